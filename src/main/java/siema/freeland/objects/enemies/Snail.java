/*
 * Defines a gravity-bound enemy that crawls slowly and turns around on a timer, mirroring its
 * sprite each time. Each update advances the animation and movement timers, drives the horizontal
 * velocity, sets the explosion centre, then calls the base update. It is hazardous to touch,
 * vulnerable to attacks, and one hit destroys it with an explosion and the death sound.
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

public class Snail extends BasicBox2DGameObject implements BaseEnemy, BoomFactory.Explodable {

    private static float ANIMATION_TIME = 0.5f;
    /**
     * Negative, so with speedfactor 1 the snail first moves left at 0.25 per second.
     */
    private static float SPEED = -0.25f;
    private static float MOVEMENT_TIME = 5f;

    private float animationTime = 0f;
    private float movementTime;
    private Animation animation = new Animation(
            ANIMATION_TIME,
            ImageCache.getFrame("snail", 0),
            ImageCache.getFrame("snail", 1));
    /**
     * Alternates between 1 and -1 every MOVEMENT_TIME seconds.
     */
    private int speedfactor = 1;

    private Vector2 explosionCenter;
    private Vector2 explosionCenterOffset;


    /**
     * worldPos is shifted half the texture width right and half its height down to get the body
     * centre.
     */
    public Snail(Vector2 worldPos, World world) {

        super(world,
                BodyDef.BodyType.DynamicBody,
                new Vector2(
                        worldPos.x + ImageCache.getTextureRegion("snail").getRegionWidth() * 0.5f,
                        worldPos.y - ImageCache.getTextureRegion("snail").getRegionHeight() * 0.5f),
                1f,
                0f,
                ImageCache.getTextureRegion("snail"), // texture
                0.8f,
                0.8f

        );
        this.explosionCenter = new Vector2();
        this.explosionCenterOffset = new Vector2(
                -ImageCache.getTextureRegion("snail").getRegionWidth() * 0.5f,
                -ImageCache.getTextureRegion("snail").getRegionHeight() * 0.5f
        );

       Box2DHelper.setCategoryBits(this.fixture, Box2DHelper.SNAIL);
    }

    @Override
    public void onUpdate(float dt) {

        this.animationTime += dt;

        this.movementTime += dt;
        // Every 5 s the direction reverses and the sprite is mirrored horizontally; the velocity
        // then goes from -0.25 to +0.25, or back.
        if (movementTime >= MOVEMENT_TIME) {
            movementTime = 0f;
            speedfactor *= -1;
            this.sprite.flip(true, false);
        }

        // Only x is set; the current y velocity is kept so the body still falls under gravity.
        this.body.setLinearVelocity(SPEED * speedfactor, this.body.getLinearVelocity().y);
        this.sprite.setRegion(this.animation.getKeyFrame(this.animationTime, true));
        // Computed before super.onUpdate, so it uses the world position as it stood before this
        // update.
        this.explosionCenter.x = getWorldPosition().x + explosionCenterOffset.x;
        this.explosionCenter.y = getWorldPosition().y + explosionCenterOffset.y;

        super.onUpdate(dt);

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
