/*
 * Base class for the playable character. It wraps a dynamic, fixed-rotation Box2D body, reads its
 * velocity each frame to choose an animation state and facing, and handles getting hit, scattering
 * collected wikis and dying. The constructor registers the player with the gameplay screen and
 * pools WIKI_MAX_COUNT disabled wikis with the Box2D manager. It then calls onInit before reading
 * fixtures, offsets and speed thresholds through the abstract getters, so subclasses must build
 * their fixtures inside onInit. Each frame onUpdate advances the hurt or dying timer, sets
 * gameScreen.userInControl, runs the controls and then derives the state.
 */
package siema.freeland.objects;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.World;

import siema.freeland.base.BaseGameObject;
import siema.freeland.base.Box2DHelper;
import siema.freeland.base.Box2DManager;
import siema.freeland.base.CameraFollowing;
import siema.freeland.objects.items.Wiki;
import siema.freeland.res.Audio;
import siema.freeland.screens.Gameplay;

public abstract class Player extends BaseGameObject implements CameraFollowing.FollowedObject, Box2DManager.Box2DManaged {

	public static enum PlayerState {
		standing, walking, runing, jumping, jumpingOnSpring, falling, breaking, attacking, swimming, flying, dying
	};

	private static final float GROUND_ROTATION_SPEED = 360.0f;
	private static final float AIR_ROTATION_SPEED = 45.0f;
	
	/**
	 * Seconds after a hit during which control is taken away; the hurt window itself lasts
	 * HURT_TIME.
	 */
	private static final float HURT_UNCONTOLLED_TIME = 1.5f;
	private static final float HURT_TIME = 3.0f;
	/**
	 * Length of the impulse each dropped wiki gets before it is rotated into the fan.
	 */
	public static final int WIKI_IMPULSE_DROP = 3;
	/**
	 * Size of the wiki pool and the cap on how many wikis one hit scatters.
	 */
	public static final int WIKI_MAX_COUNT = 10;
    /**
     * Seconds the death spin lasts before a level restart is requested.
     */
    private static final float DYING_TIME = 1;
	/**
	 * Box units per second the body is moved while manual movement is on.
	 */
	private static final float MANUAL_MOVEMENT_SPEED = 2.0f;
	
	public float currentNormalAngle;
	public PlayerState state = PlayerState.standing;
	private PlayerState lastState;
	
	public boolean touchingGround;
	public boolean lastJumpPressed;
	public long touchingGroundSetted;
	public boolean inWater;
	protected float currentSpeed;

	
	protected boolean isHurt = false;
	protected boolean touchedGroundSinceHurt = false;
	/**
	 * Counts the hurt window, or the death spin when dying, and is reset to 0 only when the hurt
	 * window ends, so each hit starts from 0.
	 */
	private float hurtTime = 0.0f;
	
	/**
	 * Horizontal facing, 1 or -1, kept unchanged while horizontal speed stays inside the dead
	 * zone.
	 */
	protected float currentScale = 1.0f;
	public boolean rightPressed = false;
	public boolean leftPressed = false;
	public boolean jumpPressed = false;	
	public boolean actionPressed = false;

	public boolean manualMovement = false;
	public boolean manualUpPressed = false;
	public boolean manualDownPressed = false;	
	public boolean manualLeftPressed = false;
	public boolean manualRightPressed = false;

	protected boolean evenRenderFrame = true;	
	private float maxRotationAllowed;

	/**
	 * Reused scratch vector for the knockback velocity, so no allocation happens per hit.
	 */
	protected Vector2 vector2Buffer = new Vector2(0, 0);
	public boolean fromSpring = false;
	protected Wiki[] wikis = null;
	protected boolean isDying = false;	
	private World world;
	private Gameplay gameScreen;
	protected Vector2 worldPosition;
	public Vector2 manualMovementVectorBuffer;
	public Body body;
	protected Vector2 impulseWikiDrop;
	protected Vector2 wikiDropPosition;
	protected float animationTime;
	private Fixture mainFixture;
	private Fixture sensorFixture;
	private Vector2 box2worldOffset;
	private float standWalkDeadZone;
	protected float minRunSpeed;
	private Vector2 hurtVector;

	
	public Player(Vector2 worldPos, World box2DWorld, Gameplay game) {

		world = box2DWorld;
		gameScreen = game;
		
		vector2Buffer = new Vector2(0, 0);		
		worldPosition = new Vector2();
		gameScreen.setPlayer(this);
		manualMovementVectorBuffer = new Vector2(0, 0);		
		// Fixed rotation keeps physics from tipping the body, and the death spin rotates it by
		// setTransform instead.
		body = Box2DHelper.createBody(box2DWorld, BodyDef.BodyType.DynamicBody, worldPos);
		body.setFixedRotation(true);
		
		wikis = new Wiki[WIKI_MAX_COUNT];
		for ( int i = 0; i < WIKI_MAX_COUNT; i++) {
			// Each wiki is created disabled and registered once; a hit reuses these instances by
			// re-enabling them.
			wikis[i] = new Wiki(new Vector2(0, 0), world, true);
			wikis[i].disable();
			gameScreen.box2DManager.addObject(wikis[i]);
		}
		
		impulseWikiDrop = new Vector2(0, 0);
		impulseWikiDrop.set(WIKI_IMPULSE_DROP, 0);
		wikiDropPosition = new Vector2(0, 0);		
		animationTime = 0;
				
		// onInit must run before the getters below, because they return fixtures and values the
		// subclass sets up there.
		onInit();
		mainFixture = getMainFixture();
		sensorFixture = getSensorFixture();
		box2worldOffset = getBox2DWorldOffset();
		standWalkDeadZone = getStandWalkDeadZone();
		minRunSpeed = getMinRunSpeed();
		hurtVector = getHurtVector();
		
		Box2DHelper.setCategoryBits(mainFixture, Box2DHelper.PLAYER);
		Box2DHelper.setCategoryBits(sensorFixture, Box2DHelper.PLAYERSENSOR);		
	}

	protected abstract Fixture getSensorFixture();

	protected abstract Fixture getMainFixture();

	protected abstract Vector2 getHurtVector();

	protected abstract float getStandWalkDeadZone();

	protected abstract float getMinRunSpeed();

	protected abstract Vector2 getBox2DWorldOffset();

	protected abstract void onInit();

	@Override
	public void update(float dt) {
				
		if (active) {
			onUpdate(dt);
		} else {
			cancelAllAction();
		}
		
	}

	/**
	 * Reflects a downward velocity upward with a floor of 1: y = -0.4 becomes 1 and y = -3 becomes
	 * 3, while a rising or still body is left alone.
	 */
	public void bounce() {
		if (body.getLinearVelocity().y < 0) {
			float newYSpeed = - body.getLinearVelocity().y;
			if (newYSpeed < 1) {
				newYSpeed = 1;
			}
			body.setLinearVelocity(new Vector2(body.getLinearVelocity().x, newYSpeed));			
		}		
	}

	@Override
	public void onUpdate(float dt) {

		// Magnitude of the whole velocity, so fast vertical motion also counts toward walking or
		// running.
		currentSpeed = body.getLinearVelocity().len();
		evenRenderFrame = ! evenRenderFrame;
		animationTime += dt;
		updateWorldPosition();

		// Dying takes precedence over hurt; at hurtTime 0.5 with DYING_TIME 1 the body is turned
		// 3.14 radians, and past 1 second a restart is requested.
		if (isDying) {
			hurtTime += dt;
			gameScreen.userInControl = false;
			
			if (hurtTime > DYING_TIME) {
				gameScreen.setRestatLevel(true);
			} else {
				body.setTransform(body.getPosition(), (hurtTime/DYING_TIME) * 6.28f);
			}
			
			
		} else if (isHurt) {
			hurtTime += dt;		
			if (hurtTime > HURT_TIME) {
				hurtTime = 0.0f;
				isHurt = false;
				disableDroppedWikis();
			}
			
			// Control is taken away while hurtTime is below HURT_UNCONTOLLED_TIME and handed back
			// after it.
			if (hurtTime < HURT_UNCONTOLLED_TIME) {
				gameScreen.userInControl = false;
			} else {			
				gameScreen.userInControl = true;
			}
		}

		if (gameScreen.userInControl) {
			updateControls(dt);
		}

		// Touching the ground ends any running combo.
		if (touchingGround) {
			gameScreen.cancelCombo();
		}

		// The previous state is kept so the breaking sound starts only on the frame breaking
		// begins.
		lastState = state;
		if (touchingGround) {
			if (isHurt) {
				touchedGroundSinceHurt = true;
			}
			// Breaking means pressing against the current horizontal motion on the ground and out
			// of water; otherwise the speed picks standing (below the dead zone), walking (below
			// minRunSpeed) or running.
			if ((leftPressed && body.getLinearVelocity().x > 0 || rightPressed && body.getLinearVelocity().x < 0)
					&& touchingGround && !inWater) {
				state = PlayerState.breaking;
			} else if (currentSpeed < standWalkDeadZone) {
				state = PlayerState.standing;
			} else {
				if (currentSpeed < minRunSpeed) {
					state = PlayerState.walking;
				} else {
					state = PlayerState.runing;
				}
			}
		} else if (state != PlayerState.jumping) {
			if (fromSpring && body.getLinearVelocity().y > 0) {
				state = PlayerState.jumpingOnSpring;
			} else {
				state = PlayerState.falling;
				fromSpring = false;
			}
		}

		if (lastState != PlayerState.breaking && state == PlayerState.breaking) {
			Audio.breaking.loop();
		} else if (state != PlayerState.breaking) {
			Audio.breaking.stop();
		}
		
		// Facing only changes once the horizontal speed passes the dead zone in either direction.
		if (body.getLinearVelocity().x > standWalkDeadZone) {
			currentScale = 1.0f;
		} else if (body.getLinearVelocity().x < -standWalkDeadZone) {
			currentScale = -1.0f;
		}
	}

	/**
	 * Disables every pooled wiki and queues it back at (0,0) through the Box2D manager.
	 */
	private void disableDroppedWikis() {
		for ( int i = 0; i < WIKI_MAX_COUNT; i++ ) {
			wikis[i].disable();
			wikiDropPosition.x = 0;
			wikiDropPosition.y = 0;
			wikis[i].setNextWorldPosition(gameScreen.box2DManager, wikiDropPosition);
		}
	}

	/**
	 * Fans wikiMax wikis (capped at WIKI_MAX_COUNT) out from one box unit above the body. With 5
	 * wikis the step is 34, giving angles 10, 44, 78, 112 and 146 degrees; with 20 the count is
	 * capped at 10 and the step is 17. Zero returns before the step is computed.
	 */
	private void dropWikis(int wikiMax) {
		
		if (wikiMax == 0 ) {
			return;
		}
		
		if (wikiMax >= WIKI_MAX_COUNT) {
			wikiMax = WIKI_MAX_COUNT;
		}
		
		int wikiRotation = 170;
		float angleStep = (float) wikiRotation / wikiMax;
		
		impulseWikiDrop.rotate(0);
		wikiDropPosition.x = body.getPosition().x;
		wikiDropPosition.y = body.getPosition().y + 1;
		
		
		for ( int i = 0; i<wikiMax; i++ ) {
			wikis[i].setNextWorldPosition(gameScreen.box2DManager, wikiDropPosition);
			// set() resets the vector first, so each rotation starts from the x axis instead of
			// adding up.
			impulseWikiDrop.set(WIKI_IMPULSE_DROP, 0).rotate(10 + i * angleStep );			
			wikis[i].setImpulse(impulseWikiDrop);
			wikis[i].enable();
		}
	}

	/**
	 * Converts the body position from box units to world units and adds the subclass offset.
	 */
	public void updateWorldPosition() {
		worldPosition.x = body.getPosition().x * Box2DHelper.BOX_TO_WORLD + box2worldOffset.x;
		worldPosition.y = body.getPosition().y * Box2DHelper.BOX_TO_WORLD + box2worldOffset.y;
	}

	/**
	 * Ignored while hurt, so the player cannot be hit again during HURT_TIME. Knockback uses
	 * hurtVector.x when moving left and its negation otherwise, standing still included, and it is
	 * halved in water. With no wikis held the player dies and the velocity (0,5) replaces the
	 * knockback; otherwise the count is cleared and every held wiki is scattered.
	 */
	public void hit() {
				
		if (!isHurt){
			
			Audio.playerHit.play();
			isHurt = true;
			touchingGround = false;
			touchedGroundSinceHurt = false;
			
			if (body.getLinearVelocity().x < 0) {
				vector2Buffer.x = hurtVector.x;
			} else {
				vector2Buffer.x = -hurtVector.x;
			}
			vector2Buffer.y = hurtVector.y;
			
			if (inWater) {
				vector2Buffer.x = vector2Buffer.x / 2;
				vector2Buffer.y = vector2Buffer.y / 2;
			}

			body.setLinearVelocity(vector2Buffer);
						
			if (gameScreen.wikiCount == 0 && ! isDying) {
				gameScreen.disableFollowCamera();
				gameScreen.userInControl = false;				
				isDying = true;
				state = PlayerState.dying;
				body.setLinearVelocity(0, 5);			
			} else {
				int wikiAux = gameScreen.wikiCount;
				gameScreen.wikiCount = 0;
				dropWikis(wikiAux);
			}
		}
		
	}
	
	/**
	 * In manual mode the body is moved directly by MANUAL_MOVEMENT_SPEED*dt per pressed key (0.032
	 * box units at dt 0.016) and its angle is reset to 0; opposite keys cancel out.
	 */
	protected void updateControls(float dt) {
		if (manualMovement) {
			manualMovementVectorBuffer.set(body.getPosition());
			if (manualUpPressed) {
				manualMovementVectorBuffer.y += MANUAL_MOVEMENT_SPEED * dt;
			}
			if (manualLeftPressed) {
				manualMovementVectorBuffer.x -= MANUAL_MOVEMENT_SPEED * dt;
			}
			if (manualRightPressed) {
				manualMovementVectorBuffer.x += MANUAL_MOVEMENT_SPEED * dt;
			}
			if (manualDownPressed) {
				manualMovementVectorBuffer.y -= MANUAL_MOVEMENT_SPEED * dt;
			}
			body.setTransform(manualMovementVectorBuffer, 0);
		}				
	}

	@Override
	protected Vector2 getWorldPosition() {
		return worldPosition;
	}

	@Override
	public void selfDestroy() {
		world.destroyBody(body);		
	}
}
