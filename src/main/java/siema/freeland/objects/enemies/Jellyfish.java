/*
 * Defines a kinematic enemy that drifts in a zigzag, stepping horizontally and reversing every
 * TRAVEL_TIME_X seconds while bobbing vertically and reversing every TRAVEL_TIME_Y seconds.
 * Movement is applied by setting the body position directly with setTransform on each update
 * rather than through velocity; then the base class updates and the explosion centre is
 * re-derived. Touching it is hazardous, any attack contact finds it vulnerable, and one hit
 * destroys it with an explosion and the death sound.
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

public class Jellyfish extends BasicBox2DGameObject implements BaseEnemy, BoomFactory.Explodable {

    private static float SPEED_X = 0.5f;
    private static float SPEED_Y = 0.5f;
    private static float TRAVEL_TIME_X = 3f;
    private static float TRAVEL_TIME_Y = 0.5f;
    private static float ANIMATION_TIME = 0.5f;


    /**
     * Per-update displacement, recomputed every frame from speed, dt and the current direction.
     */
    private float deltaX;
    private float deltaY;
    private float directionTimeAccumulatorX = 0f;
    private float directionTimeAccumulatorY = 0f;
    /**
     * Each direction is +1 or -1 per axis, and both start positive.
     */
    private int directionX = 1;
    private int directionY = 1;
    private float animationTime = 0f;
    private Animation animation = new Animation(
            ANIMATION_TIME,
            ImageCache.getFrame("jellyfish", 0),
            ImageCache.getFrame("jellyfish", 1));

    private Vector2 explosionCenter;
    private Vector2 explosionCenterOffset;

    public Jellyfish(Vector2 pos, World world) {

        super(world,
                BodyDef.BodyType.KinematicBody,
                new Vector2(
                        pos.x + ImageCache.getTextureRegion("jellyfish").getRegionWidth() * 0.5f,
                        pos.y - ImageCache.getTextureRegion("jellyfish").getRegionHeight() * 0.5f),
                ImageCache.getTextureRegion("jellyfish"),
                0.8f,
                0.8f
        );
        this.explosionCenter = new Vector2();
        this.explosionCenterOffset = new Vector2(
                -ImageCache.getTextureRegion("jellyfish").getRegionWidth() * 0.5f,
                -ImageCache.getTextureRegion("jellyfish").getRegionHeight() * 0.5f
        );
        Box2DHelper.setCategoryBits(this.fixture, Box2DHelper.JELLYFISH);
    }

    @Override
    public void onUpdate(float dt) {


        this.animationTime += dt;
        this.sprite.setRegion(this.animation.getKeyFrame(this.animationTime, true));

        this.directionTimeAccumulatorX += dt;
        // The step is computed before the reversal check, so the frame that crosses the threshold
        // still moves the old way. At 60 updates per second each step is 0.5 * 1/60, about 0.0083
        // units, or about 1.5 units per 3-second leg.
        this.deltaX = SPEED_X * dt * directionX;

        if (this.directionTimeAccumulatorX > TRAVEL_TIME_X) {
            this.directionTimeAccumulatorX = 0f;
            this.directionX *= -1;
        }

        this.directionTimeAccumulatorY += dt;
        this.deltaY = SPEED_Y * dt * directionY;

        // With only 0.5 s per leg, y travels about 0.25 units before reversing, which gives a
        // short bob.
        if (this.directionTimeAccumulatorY > TRAVEL_TIME_Y) {
            this.directionTimeAccumulatorY = 0f;
            this.directionY *= -1;
        }

        // Kinematic bodies are not moved by gravity, so the position is written directly and the
        // current angle is kept.
        this.body.setTransform(this.body.getPosition().x + deltaX, this.body.getPosition().y + deltaY, this.body.getAngle());

        super.onUpdate(dt);
        this.explosionCenter.x = getWorldPosition().x + explosionCenterOffset.x;
        this.explosionCenter.y = getWorldPosition().y + explosionCenterOffset.y;
    }

    @Override
    public Vector2 getExplosionCenter() {
        return this.explosionCenter;
    }

    @Override
    public int getScorePerHit() {
        return DEFAULT_SCORE_PER_HIT;
    }

    @Override
    public int getScorePerDeath() {
        return DEFAULT_SCORE_PER_DEATH;
    }

    @Override
    public HitResult hit() {
        die();
        return HitResult.die;
    }

    @Override
    public InteractionMode interactionOnAttack(Contact contact) {
        return InteractionMode.vulnerable;
    }

    @Override
    public InteractionMode interactionOnContact(Contact contact) {
        return InteractionMode.hazardous;
    }


    @Override
    public void die() {
        BoomFactory.explode(this);
        Audio.enemyDie.play();
    }

    @Override
    public boolean isAlive() {
        return this.active;
    }
}
