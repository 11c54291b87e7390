/*
 * Defines a gravity-bound enemy that patrols left and right on a timer and periodically fires a
 * long ray to its left. Each onUpdate advances the movement, fire and animation timers, sets the
 * horizontal velocity, lets the base class update, then repositions the explosion centre and the
 * ray sprite. The firing flag ties rendering and contacts together: the ray is drawn, and is
 * hazardous, only while that flag is set.
 */
package siema.freeland.objects.enemies;

import com.badlogic.gdx.graphics.g2d.Sprite;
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

public class Database extends BasicBox2DGameObject implements BaseEnemy, BoomFactory.Explodable {

    /**
     * Timer lengths in seconds of update time: the ray fires every FIRE_TIME and stays on for
     * FIRE_DURATION, and the patrol direction reverses every MOVEMENT_TIME.
     */
    private static float ANIMATION_TIME = 0.5f;
    private static float FIRE_TIME = 3f;
    private static float FIRE_DURATION = 1f;
    private static float SPEED = 0.5f;
    private static float MOVEMENT_TIME = 5f;
    /**
     * Ray sprite offset from the object's world position; the large negative x places the ray to
     * the left, over roughly the same span as the sensor polygon built in the constructor.
     */
    private static int FIRE_OFFSET_X = -844;
    private static int FIRE_OFFSET_Y = 43;

    private float animationTime = 0f;
    /**
     * Holds +1 or -1 and multiplies SPEED, so the body starts moving right and reverses every
     * MOVEMENT_TIME.
     */
    private float speedfactor = 1f;
    private Animation animation;
    private float fireTime = 0f;
    private float firingTime = 0f;
    private boolean firing = false;
    private float movementTime = 0f;
    private Vector2 explosionCenter;
    private Vector2 explosionCenterOffset;
    private Sprite fireSprite;
    private Vector2 fireSpriteWorldPosition;

    public Database(Vector2 pos, World world) {
        // The spawn point is shifted half the texture width right and half its height down to give
        // the body centre; for example, a 100x60 region at (200, 300) yields (250, 270).
        super(world, BodyDef.BodyType.DynamicBody,
                new Vector2(
                        pos.x + ImageCache.getTextureRegion("database").getRegionWidth() * 0.5f,
                        pos.y - ImageCache.getTextureRegion("database").getRegionHeight() * 0.5f),
                1f, 0.25f, ImageCache.getTextureRegion("database"), 0.8f, 1f);
        // Keeps the body upright while gravity and collisions act on it.
        this.body.setFixedRotation(true);


        this.animation = new Animation(ANIMATION_TIME,
                ImageCache.getFrame("database", 0),
                ImageCache.getFrame("database", 1));

        // Adds a sensor fixture to the left of the body, separate from this.fixture, so the
        // interaction methods treat contacts on it as the ray.
        Box2DHelper.makePolySensor(
                this.body,
                new Vector2[]{
                        new Vector2(-850, 8),
                        new Vector2(-15, 18),
                        new Vector2(-15, 23),
                        new Vector2(-850, 33)
                });


        this.fireSprite = new Sprite(ImageCache.getTextureRegion("dbray"));

        this.explosionCenter = new Vector2();
        this.explosionCenterOffset = new Vector2(
                -ImageCache.getTextureRegion("database").getRegionWidth() * 0.5f,
                -ImageCache.getTextureRegion("database").getRegionHeight() * 0.5f);

        this.fireSpriteWorldPosition = new Vector2();
        Box2DHelper.setCategoryBits(this.fixture, Box2DHelper.DATABASE);
    }

    @Override
    public void onUpdate(float dt) {
        this.fireTime += dt;
        this.movementTime += dt;

        if (movementTime >= MOVEMENT_TIME) {
            movementTime = 0f;
            speedfactor *= -1;
        }

        // fireTime keeps counting while the ray is on, so each shot starts FIRE_TIME seconds after
        // the previous start: on at 3 s, off near 4 s, on again at 6 s.
        if (fireTime >= FIRE_TIME) {
            fireTime = 0f;
            firingTime = dt;
            firing = true;
        }

        if (firing) {
            firingTime += dt;
            if (firingTime >= FIRE_DURATION) {
                firing = false;
                firingTime = 0f;
            }
        }

        // Only x is driven; y keeps the current velocity so gravity still applies.
        this.body.setLinearVelocity(SPEED * speedfactor, this.body.getLinearVelocity().y);

        this.animationTime += dt;
        this.sprite.setRegion(this.animation.getKeyFrame(this.animationTime, true));

        // The explosion centre and ray position are computed after the base update so they follow
        // this frame's world position.
        super.onUpdate(dt);
        this.explosionCenter.x = getWorldPosition().x + explosionCenterOffset.x;
        this.explosionCenter.y = getWorldPosition().y + explosionCenterOffset.y;

        updateFireSpriteWorldPosition();

        this.fireSprite.setPosition(this.fireSpriteWorldPosition.x, this.fireSpriteWorldPosition.y);

    }

    private void updateFireSpriteWorldPosition(){
          this.fireSpriteWorldPosition.set(
                 getWorldPosition().x + FIRE_OFFSET_X,
                 getWorldPosition().y + FIRE_OFFSET_Y
         );
    }


    @Override
    protected void cancelAllAction() {
        this.firing = false;
        this.body.setLinearVelocity(0f, this.body.getLinearVelocity().y);
    }

    @Override
    public InteractionMode interactionOnAttack(Contact contact) {
        // The main fixture is always vulnerable; a contact on any other fixture is treated as the
        // ray and resolved by interactionWithFire.
        return contact.getFixtureA() == this.fixture ||
                contact.getFixtureB() == this.fixture ?
                InteractionMode.vulnerable :
                interactionWithFire(contact);
    }

    @Override
    public InteractionMode interactionOnContact(Contact contact) {
        return contact.getFixtureA() == this.fixture ||
                contact.getFixtureB() == this.fixture ?
                InteractionMode.hazardous :
                interactionWithFire(contact);
    }

    /**
     * The contact is not inspected: the ray is hazardous only while firing and neutral otherwise.
     */
    private InteractionMode interactionWithFire(Contact contact) {
        return firing ? InteractionMode.hazardous : InteractionMode.neutral;
    }


    @Override
    public void onRender(SpriteBatch sb) {

        // The ray is drawn after the body so it appears on top.
        super.onRender(sb);

        if (this.firing) {
            this.fireSprite.draw(sb);
        }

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
    public void die() {
        BoomFactory.explode(this);
        Audio.enemyDie.play();
    }

    @Override
    public boolean isAlive() {
        return this.active;
    }
}
