/*
 * Defines a stationary kinematic enemy that only loops a four-frame animation and keeps its
 * explosion centre at its current position. Touching it is hazardous, attacks find it vulnerable,
 * and a single hit makes it explode and play the enemy death sound.
 */
package siema.freeland.objects.enemies;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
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

public class MetalGuy extends BasicBox2DGameObject implements BaseEnemy, BoomFactory.Explodable {

    private static float ANIMATION_TIME = 0.5f;

    private float animationTime = 0f;
    /**
     * Looped by onUpdate using the accumulated animationTime, so the frames cycle indefinitely.
     */
    private Animation animation = new Animation(ANIMATION_TIME,
            ImageCache.getFrame("guy", 0),
            ImageCache.getFrame("guy", 1),
            ImageCache.getFrame("guy", 2),
            ImageCache.getFrame("guy", 3)
    );

    private Vector2 explosionCenter;
    private Vector2 explosionCenterOffset;

    public MetalGuy(Vector2 pos, World world) {


        // The body centre is half the texture size right and down from pos, plus 5 units further
        // down.
        super(world,
                BodyDef.BodyType.KinematicBody,
                new Vector2(
                        pos.x + ImageCache.getTextureRegion("guy").getRegionWidth() * 0.5f,
                        pos.y - ImageCache.getTextureRegion("guy").getRegionHeight() * 0.5f - 5),
                ImageCache.getTextureRegion("guy"), 0.8f,
                0.8f
        );
        // Adds back the 5 units subtracted from the spawn y, so the two shifts cancel in whatever
        // the base class derives from box2worldOffset.
        this.box2worldOffset.y += 5f;
        this.explosionCenter = new Vector2();
        // Half the texture size to the left and down; this is added to the world position on each
        // update.
        this.explosionCenterOffset =
                new Vector2(-ImageCache.getTextureRegion("guy").getRegionWidth() * 0.5f,
                        -ImageCache.getTextureRegion("guy").getRegionHeight() * 0.5f);
        Box2DHelper.setCategoryBits(this.fixture, Box2DHelper.AOL);
    }

    @Override
    public void onUpdate(float dt) {
        // The base update runs first here, so the explosion centre below uses the position that
        // update leaves.
        super.onUpdate(dt);
        this.animationTime += dt;
        this.sprite.setRegion(this.animation.getKeyFrame(this.animationTime, true));
        this.explosionCenter.x = getWorldPosition().x + explosionCenterOffset.x;
        this.explosionCenter.y = getWorldPosition().y + explosionCenterOffset.y;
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
    public Vector2 getExplosionCenter() {
        return this.explosionCenter;
    }

    @Override
    public boolean isAlive() {
        return this.active;
    }

    @Override
    public void onRender(SpriteBatch sb) {
        super.onRender(sb);
    }

}
