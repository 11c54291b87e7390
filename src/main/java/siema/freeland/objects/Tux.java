/*
 * Drives the player character Tux on top of Player. onInit loads its frames and animations, the
 * fixture and offset getters size its Box2D shapes from the standing frame, and onRender picks a
 * frame from the current state. Each update runs Player's update first, then forces the swimming
 * state in water, keeps the swimming facing, reacts to entering water and sets gravity to a
 * quarter while submerged. updateControls turns held left/right into dt-scaled impulses along the
 * body's tilt and runs a jump routine for each state. The shape getters read standing, so they
 * rely on onInit having set it first.
 */
package siema.freeland.objects;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.World;

import siema.freeland.base.Animation;
import siema.freeland.base.Box2DHelper;
import siema.freeland.res.Audio;
import siema.freeland.res.ImageCache;
import siema.freeland.screens.Gameplay;

public class Tux extends Player {
	
	/**
	 * Density passed to the main circle fixture in getMainFixture.
	 */
	private static final float DENSITY = 1f;
	
	private TextureRegion standing, hurt;
	private Animation walking, running, braking, jumping, swimming, jumpingOnSpring;
	/**
	 * Seconds counted by the jump logic: in the jumping state it resets while the button is held
	 * and grows after release; while swimming it grows while held and is zero only on the first
	 * held frame.
	 */
	private float jumpPressedTime;
	private long jumpTriggered;
	// Tells us if the player released the jump button in the middle of the jump.
	private boolean jumpUnpressedInMidJump;
	/**
	 * Reused for every draw; its region, position, rotation and horizontal scale are set again
	 * before each draw.
	 */
	private Sprite sprite;
	// Tells us if Tux was in the water on the previous update
	private boolean wasInWater;
	private float yDelta = 0;
	/**
	 * Facing kept while swimming (1 right, -1 left) so Tux does not snap back when no direction is
	 * held.
	 */
	private int lastSwimmingScale;
	
	private static final float WALK_STAND_DEADZONE = 0.1f;
	// How much velocity is needed to start a run
	private static final float MIN_RUN_SPEED = 4f;
	// The top speed
	private static final float MAX_SPEED = 7f;
	/**
	 * Horizontal impulse per second on land; updateControls multiplies it by dt, e.g. 0.5 × 1/60 ≈
	 * 0.0083 per frame.
	 */
	private static final float RUN_IMPULSE = 0.5f;
	// Max height of a jump in meters
	private static final float MAX_JUMP_HEIGHT = 0.7f;
	// How much time the player needs to hold the jump button
	private static final float MAX_JUMP_PRESSED_TIME = 0.3f;
	/**
	 * Downward impulse per second applied each frame after jump is released in the jumping state,
	 * e.g. 1 × 1/60 ≈ 0.017 per frame.
	 */
	private static final float CONTINUOS_JUMP_FORCE_FACTOR = 1f;
	// The initial force applied at the start of the jump
	private static final float INITIAL_JUMP_FORCE = 0.45f;
	// The force applied when jumping in the water
	private static final float SWIM_FORCE = 0.1f;
	// The velocity you'll get when you come into the water
	private static final float WATER_ENTER_VELOCITY = 0.5f;
	// The max speed at which you can swim
	private static final float WATER_MAX_SPEED = 3f;
	// How much you move when pressing left/right in the water
	private static final float WATER_RUN_IMPULSE = 0.1f;
	// The velocity you'll get when you get hit
	private static final float HIT_VELOCITY_X = 2f;
	/**
	 * Together with HIT_VELOCITY_X forms the vector returned by getHurtVector.
	 */
	private static final float HIT_VELOCITY_Y = 4f;
	
	public Tux(Vector2 worldPosition, World box2dWorld, Gameplay game){
		super(worldPosition, box2dWorld, game);
	}
	
	protected void onInit() {
		standing = ImageCache.getTextureRegion("tux");
		jumpPressedTime = 0;
		jumpUnpressedInMidJump = false;
		hurt = ImageCache.getFrame("tux", 34);
		
		// Walking loop: 11 frames at 0.06 s each, about 0.66 s per cycle.
		walking = new Animation(0.06f, ImageCache.getFrame("tux", 1), ImageCache.getFrame("tux", 2),
				ImageCache.getFrame("tux", 3), ImageCache.getFrame("tux", 4),
				ImageCache.getFrame("tux", 5), ImageCache.getFrame("tux", 6),
				ImageCache.getFrame("tux", 7), ImageCache.getFrame("tux", 8),
				ImageCache.getFrame("tux", 9), ImageCache.getFrame("tux", 10),
				ImageCache.getFrame("tux", 11));
		
		running = new Animation(0.06f, ImageCache.getFrame("tux", 12), ImageCache.getFrame("tux", 13),
				ImageCache.getFrame("tux", 14), ImageCache.getFrame("tux", 15));
		
		// Frame 22 alternates with 23 to 26, giving eight frames at 0.05 s, a 0.4 s loop.
		jumping = new Animation(0.05f, ImageCache.getFrame("tux", 22), ImageCache.getFrame("tux", 23),
				ImageCache.getFrame("tux", 22), ImageCache.getFrame("tux", 24),
				ImageCache.getFrame("tux", 22), ImageCache.getFrame("tux", 25),
				ImageCache.getFrame("tux", 22), ImageCache.getFrame("tux", 26));
		
		swimming = new Animation(0.1f, ImageCache.getFrame("tux", 27), ImageCache.getFrame("tux", 28), 
				ImageCache.getFrame("tux", 29), ImageCache.getFrame("tux", 30),
				ImageCache.getFrame("tux", 31), ImageCache.getFrame("tux", 32));
				
		// Braking and spring jumping are one-frame animations, so onRender can treat every state
		// the same way.
		braking = new Animation(0.1f, ImageCache.getFrame("tux", 33));
		
		jumpingOnSpring = new Animation(0.1f, ImageCache.getFrame("tux", 35));
		
		sprite = new Sprite(standing);
	}
	
	@Override
	protected Fixture getMainFixture() {
		// Circle sized at 0.4 of the standing frame height, e.g. 16 for a height of 40.
		return Box2DHelper.makeCircleFixture(body, standing.getRegionHeight() * 0.4f, DENSITY, 0);
	}

	@Override
	protected Fixture getSensorFixture() {
		// Sensor uses 0.75 of the height, e.g. 30 for a height of 40, so it reaches beyond the
		// main fixture.
		return Box2DHelper.makeCircleSensor(body, standing.getRegionHeight() * 0.75f);
	}

	@Override
	protected Vector2 getBox2DWorldOffset() {
		// Shifts by half the frame width and by half its height minus 2, e.g. (-16, -14) for a 32
		// by 32 frame.
		return new Vector2(-standing.getRegionWidth() * 0.5f, -standing.getRegionHeight() * 0.5f + 2f);
	}
	
	@Override
	protected float getStandWalkDeadZone() {
		return WALK_STAND_DEADZONE;
	}
	
	@Override
	protected float getMinRunSpeed() {
		return MIN_RUN_SPEED;
	}
	
	@Override
	protected Vector2 getHurtVector() {
		return new Vector2(HIT_VELOCITY_X, HIT_VELOCITY_Y);
	}
	
	@Override
	public void onRender(SpriteBatch spriteBatch) {
		// While hurt, only every other frame is drawn so Tux blinks
		if (!(isHurt && !evenRenderFrame)){
			switch (state){
				case standing:
					sprite.setRegion(standing);
					break;
				case walking:
					sprite.setRegion(walking.getKeyFrame(animationTime, true));
					break;
				case falling:
					// While falling, slow movement shows walking frames, and speeds from
					// minRunSpeed up show running frames.
					if (currentSpeed < minRunSpeed){
						sprite.setRegion(walking.getKeyFrame(animationTime, true));
					} else {
						sprite.setRegion(running.getKeyFrame(animationTime, true));
					}
					break;
				case runing:
					sprite.setRegion(running.getKeyFrame(animationTime, true));
					break;
				case breaking:
					sprite.setRegion(braking.getKeyFrame(animationTime, true));
					break;
				case jumping:
					sprite.setRegion(jumping.getKeyFrame(animationTime, true));
					break;
				case jumpingOnSpring:
					sprite.setRegion(jumpingOnSpring.getKeyFrame(animationTime, true));
					break;
				case swimming:
					sprite.setRegion(swimming.getKeyFrame(animationTime, true));
					break;
			}
			// Dying and airborne hurt frames are set after the switch so they override the state's
			// frame.
			if (isDying){
				sprite.setRegion(hurt);
			}
			if (isHurt && !touchedGroundSinceHurt){
				switch (state){
					case falling:
					case jumping:
					case swimming:
						sprite.setRegion(hurt);
						break;
				}
			}
			sprite.setPosition(worldPosition.x, worldPosition.y);
			sprite.setRotation(body.getAngle() * MathUtils.radiansToDegrees);
			// A currentScale of -1 mirrors Tux horizontally; the vertical scale is kept.
			sprite.setScale(currentScale, sprite.getScaleY());
			sprite.draw(spriteBatch);
		}
	}
	
	@Override
	public void onUpdate(float dt) {
		super.onUpdate(dt);
		// Any airborne moment in water becomes swimming, except a spring launch, which keeps its
		// own state.
		if (inWater && !touchingGround && state != PlayerState.jumpingOnSpring){
			state = PlayerState.swimming;
		}
		if (state == PlayerState.swimming){
			if (rightPressed){
				lastSwimmingScale = 1;
				currentScale = lastSwimmingScale;
			} else if (leftPressed){
				lastSwimmingScale = -1;
				currentScale = lastSwimmingScale;
			} else if (!wasInWater){
				lastSwimmingScale = (int) currentScale;
			} else {
				currentScale = lastSwimmingScale;
			}
		}
		// Comparing with wasInWater before it is overwritten at the end fires each handler once
		// per transition.
		if (inWater && !wasInWater){
			enteredWater();
		} else if (!inWater && wasInWater){
			exitedWater();
		}

		if (inWater){
			body.setGravityScale(0.25f);
		} else {
			body.setGravityScale(1f);
		}
		wasInWater = inWater;
	}
	
	
	
	private void enteredWater() {
		// Keeps only the direction of horizontal motion: e.g. a velocity x of 3 becomes 0.5, and
		// anything within ±0.1 becomes 0; y is set to -0.5 either way, replacing the old velocity.
		if (body.getLinearVelocity().x > 0.1f){
			vector2Buffer.x = WATER_ENTER_VELOCITY;
		} else if (body.getLinearVelocity().x < -0.1f){
			vector2Buffer.x = -WATER_ENTER_VELOCITY;
		} else {
			vector2Buffer.x = 0f;
		}
		vector2Buffer.y = -0.5f;
		body.setLinearVelocity(vector2Buffer);
	}
	
	private void exitedWater() {
	}

	@Override
	protected void updateControls(float dt) {
		super.updateControls(dt);
		// update controls
		if (!inWater){
			if (rightPressed){
				vector2Buffer.x = RUN_IMPULSE * dt;
				vector2Buffer.y = 0f;
				// Rotating by the body angle pushes along the tilt Tux is standing at rather than
				// straight sideways.
				vector2Buffer.rotate(body.getAngle() * MathUtils.radiansToDegrees);
			} else if (leftPressed){
				vector2Buffer.x = -RUN_IMPULSE * dt;
				vector2Buffer.y = 0f;
				vector2Buffer.rotate(body.getAngle() * MathUtils.radiansToDegrees);
			} 
		}  else {
			// if he is in the water
			if (rightPressed){
				vector2Buffer.x = WATER_RUN_IMPULSE * dt;
				vector2Buffer.y = 0f;
				vector2Buffer.rotate(body.getAngle() * MathUtils.radiansToDegrees);
			} else if (leftPressed){
				vector2Buffer.x = -WATER_RUN_IMPULSE * dt;
				vector2Buffer.y = 0f;
				vector2Buffer.rotate(body.getAngle() * MathUtils.radiansToDegrees);
			} 
		}
		
		// The impulse is applied only while a direction is held, since vector2Buffer otherwise
		// keeps stale values, and only below the top speed for the medium, e.g. no push on land at
		// currentSpeed 7.
		if ((rightPressed || leftPressed)
				&& ((!inWater && currentSpeed < MAX_SPEED) || (inWater && currentSpeed < WATER_MAX_SPEED))){
			body.applyLinearImpulse(vector2Buffer, body.getWorldCenter(), true);
		}
		switch (state){
			case standing:
			case walking:
			case runing:
			case breaking:
				// Jumps only on the frame the button goes down while on the ground; holding it
				// does not retrigger.
				if (jumpPressed && touchingGround && !lastJumpPressed){
					touchingGround = false;
					jumpPressedTime = 0f;
					yDelta = body.getPosition().y;
					jumpTriggered = System.currentTimeMillis();
					// A ground jump in water becomes a small silent swim stroke instead of a full
					// jump.
					if (inWater){
						state = PlayerState.swimming;
						applyJumpForce(SWIM_FORCE);
					} else {
						Audio.jump.play();
						state = PlayerState.jumping;
						applyJumpForce(INITIAL_JUMP_FORCE);
						jumpUnpressedInMidJump = false;
					}
					
				}
				break;
			case jumping:
				if (jumpPressed){
					// While the button is held no extra force is applied, so the initial impulse
					// alone sets the rise.
					jumpPressedTime = 0f;
				} else {
					// Releasing the button early pushes Tux down to cut the jump short
					jumpPressedTime += dt;
					applyJumpForce( CONTINUOS_JUMP_FORCE_FACTOR * dt * -1f);
					jumpUnpressedInMidJump = true;
				}
				break;
			case swimming:
				if (jumpPressed){
					// Gives one SWIM_FORCE stroke per press, because the counter is zero only on
					// the first held frame.
					if (jumpPressedTime == 0f){
						applyJumpForce(SWIM_FORCE);
					}
					jumpPressedTime += dt;
				} else {
					jumpPressedTime = 0f;
				}
				break;
			default:
				break;
		}
		// Stored last so the next call can detect the press edge.
		lastJumpPressed = jumpPressed;
	}
	
	private void applyJumpForce(float force){
		// Purely vertical impulse at the centre of mass, so it adds no spin; a negative force
		// pushes down.
		vector2Buffer.x = 0;
		vector2Buffer.y = force;
		body.applyLinearImpulse(vector2Buffer, body.getWorldCenter(), true);
	}

	@Override
	public float getPositionX() {
		// Both position getters return the centre of the standing frame, measured from
		// worldPosition.
		return worldPosition.x + standing.getRegionWidth() * 0.5f;
	}

	@Override
	public float getPositionY() {
		return worldPosition.y + standing.getRegionHeight() * 0.5f;
	}
}
