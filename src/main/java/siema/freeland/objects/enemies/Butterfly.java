/*
 * A kinematic enemy that flutters by moving its body directly rather than through forces. Each
 * update animates two frames, steps 0.5 per second along both axes, flips x every 3 s and y every
 * 0.5 s, and then recomputes where an explosion would be centred. Contact hurts, but any attack is
 * fatal: die calls BoomFactory.explode and plays the enemy death sound.
 */
package siema.freeland.objects.enemies;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.World;

import siema.freeland.base.Animation;
import siema.freeland.base.BasicBox2DGameObject;
import siema.freeland.base.Box2DHelper;
import siema.freeland.objects.BoomFactory;
import siema.freeland.res.Audio;
import siema.freeland.res.ImageCache;

public class Butterfly extends BasicBox2DGameObject implements BaseEnemy, BoomFactory.Explodable{

	/**
	 * Static, so shared by all butterflies: distance moved per second on each axis.
	 */
	private static float SPEED_X = 0.5f, SPEED_Y = 0.5f;
	/**
	 * Seconds per leg on each axis before the direction flips.
	 */
	private static float TRAVEL_TIME_X = 3f, TRAVEL_TIME_Y = 0.5f;
	private static float ANIMATION_TIME = 0.5f;
	private float
		deltaX, deltaY,
		directionTimeAccumulatorX = 0f, directionTimeAccumulatorY = 0f;
	private int
		directionX = 1, directionY = 1;
	private float animationTime = 0;
	private Animation animation = new Animation(ANIMATION_TIME, 
			ImageCache.getFrame("butterfly", 0), ImageCache.getFrame("butterfly", 1));
	/**
	 * One instance reused each frame; getExplosionCenter hands out this same object.
	 */
	private Vector2 explosionCenter = new Vector2();
	private Vector2 explosionCenterOffset = new Vector2(-ImageCache.getTextureRegion("butterfly").getRegionWidth() * 0.5f,
			-ImageCache.getTextureRegion("butterfly").getRegionHeight() * 0.5f);
	
	public Butterfly(Vector2 p, World world) {
		// Turns p into the body centre by adding half the frame width and subtracting half the
		// frame height.
		super(world, BodyDef.BodyType.KinematicBody, new Vector2(
				p.x + ImageCache.getTextureRegion("butterfly").getRegionWidth() * 0.5f,
				p.y - ImageCache.getTextureRegion("butterfly").getRegionHeight() * 0.5f), 
				ImageCache.getTextureRegion("butterfly"), 0.8f, 0.8f);
		Box2DHelper.setCategoryBits(fixture, Box2DHelper.BUTTERFLY);
	}
	
	@Override
	public void onUpdate(float dt) {
		animationTime += dt;
		sprite.setRegion(animation.getKeyFrame(animationTime, true));
		
		directionTimeAccumulatorX += dt;
		// Uses the direction from before this frame's flip, so a reversal shows up one frame
		// later; e.g. at dt 1/60 the step is about 0.0083.
		deltaX = SPEED_X * dt * directionX;
		
		if (directionTimeAccumulatorX > TRAVEL_TIME_X){
			directionTimeAccumulatorX = 0;
			directionX *= -1;
		}
		
		directionTimeAccumulatorY += dt;
		deltaY = SPEED_Y * dt * directionY;
		
		if (directionTimeAccumulatorY > TRAVEL_TIME_Y){
			directionTimeAccumulatorY = 0;
			directionY *= -1;
		}
		// Position is written directly onto the kinematic body; the angle is left as it is.
		body.setTransform(body.getPosition().x + deltaX, body.getPosition().y + deltaY, body.getAngle());
		
		super.onUpdate(dt);
		// Placed after super.onUpdate so it follows the position as that call leaves it, offset
		// back by half the sprite size.
		explosionCenter.x = getWorldPosition().x + explosionCenterOffset.x;
		explosionCenter.y = getWorldPosition().y + explosionCenterOffset.y;		
	}

	@Override
	public Vector2 getExplosionCenter() {
		return explosionCenter;
	}

	@Override
	public int getScorePerHit() {
		return BaseEnemy.DEFAULT_SCORE_PER_HIT;
	}

	@Override
	public int getScorePerDeath() {
		return DEFAULT_SCORE_PER_DEATH;
	}

	@Override
	public HitResult hit() {
		// Every hit kills it, so hit always answers die.
		die();
		return HitResult.die;
	}

	@Override
	public InteractionMode interactionOnContact(Contact contact) {
		return InteractionMode.hazardous;
	}

	@Override
	public InteractionMode interactionOnAttack(Contact contact) {
		return InteractionMode.vulnerable;
	}

	@Override
	public void die() {
		BoomFactory.explode(this);
		Audio.enemyDie.play();
	}

	@Override
	public boolean isAlive() {
		// Reports the active flag inherited from the base object.
		return active;
	}

}
