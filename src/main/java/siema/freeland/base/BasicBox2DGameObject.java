/*
 * Pairs a Box2D body with an optional sprite. Each constructor creates the body, may add a
 * rectangular fixture or sensor, stores this object as the body's user data, computes the pixel
 * position and allocates the pending-move vector. Rendering copies the converted body position and
 * angle onto the sprite. setNextWorldPosition stores a target and queues this object with
 * Box2DManager; moveToNextPosition applies the target.
 */
package siema.freeland.base;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.World;

public class BasicBox2DGameObject extends BaseBox2DGameObject implements Box2DManager.Box2DManaged {
    protected Sprite sprite;
    protected Body body;
    protected Fixture fixture;
    protected Vector2 nextWorldPosition;
    protected float nextAngle = 0;
    /**
     * Pixel offset from the body center to the sprite's lower-left corner. It stays null only with
     * the first constructor and is zero with the untextured rectangle constructor.
     */
    protected Vector2 box2worldOffset;

    public BasicBox2DGameObject(World world, BodyDef.BodyType type, Vector2 worldPos, float angle) {
        super(world);
        body = Box2DHelper.createBody(world, type, worldPos, angle);
        worldPosition = new Vector2();
        // No offset exists yet, so the position is simply the scaled body position.
        updateWorldPosition();
        body.setUserData(this);
        init();
    }

    public BasicBox2DGameObject(World world, BodyDef.BodyType type, Vector2 worldPos, float angle,
                                float bWidth, float bHeight, float density, float restitution) {
        super(world);
        body = Box2DHelper.createBody(world, type, worldPos, angle);
        fixture = Box2DHelper.makeRectFixture(body, bWidth, bHeight,  density, restitution);
        worldPosition = new Vector2();
        box2worldOffset = new Vector2();
        // The offset is set to zero before updateWorldPosition, so the offset branch runs but adds
        // nothing.
        updateWorldPosition();
        body.setUserData(this);
        init();
    }

    public BasicBox2DGameObject(World world, BodyDef.BodyType type, Vector2 worldPos, float angle,
                                float bWidth, float bHeight, float density, float restitution, TextureRegion texture) {
        super(world);
        body = Box2DHelper.createBody(world, type, worldPos, angle);
        fixture = Box2DHelper.makeRectFixture(body, bWidth, bHeight, density, restitution);
        worldPosition = new Vector2();
        // initSprite must come before updateWorldPosition so that the half-size offset applies to
        // the first computed position.
        initSprite(texture);
        body.setUserData(this);
        updateWorldPosition();
        init();
    }

    public BasicBox2DGameObject(World world, BodyDef.BodyType type, Vector2 worldPos, float density, float restitution, TextureRegion texture) {
        super(world);
        body = Box2DHelper.createBody(world, type, worldPos, 0);
        fixture = Box2DHelper.makeRectFixture(body, texture.getRegionWidth(), texture.getRegionHeight(), density, restitution);
        worldPosition = new Vector2();
        initSprite(texture);
        body.setUserData(this);
        updateWorldPosition();
        init();
    }

    public BasicBox2DGameObject(World world, BodyDef.BodyType type, Vector2 worldPos, float density, float restitution, TextureRegion texture, float widthFactor, float heightFactor) {
        super(world);
        body = Box2DHelper.createBody(world, type, worldPos, 0);
        // The factors scale the collision box relative to the region. For example, a 64x32 region
        // with factors 0.5 and 1 passes a 32x32 rectangle.
        fixture = Box2DHelper.makeRectFixture(body, texture.getRegionWidth() * widthFactor, texture.getRegionHeight() * heightFactor, density, restitution);
        worldPosition = new Vector2();
        initSprite(texture);
        body.setUserData(this);
        updateWorldPosition();
        init();
    }


    public BasicBox2DGameObject(World world, BodyDef.BodyType type, Vector2 worldPos, float width, float height, TextureRegion texture, boolean makeSensor) {
        super(world);
        body = Box2DHelper.createBody(world, type, worldPos, 0);
        fixture = Box2DHelper.makeRectSensor(body, width, height);
        worldPosition = new Vector2();
        initSprite(texture);
        body.setUserData(this);
        updateWorldPosition();
        init();
    }

    public BasicBox2DGameObject(World world, BodyDef.BodyType type, Vector2 worldPos, TextureRegion texture, float widthFactor, float heightFactor) {
        super(world);
        body = Box2DHelper.createBody(world, type, worldPos, 0);
        fixture = Box2DHelper.makeRectSensor(body, texture.getRegionWidth() * widthFactor, texture.getRegionHeight() * heightFactor);
        worldPosition = new Vector2();
        initSprite(texture);
        body.setUserData(this);
        updateWorldPosition();
        init();
    }

    private void init() {
        // init runs last in every constructor, so nextWorldPosition is null until then.
        nextWorldPosition = new Vector2(0, 0);
    }

    public void initSprite(TextureRegion texture) {
        // A 64x32 region gives an offset of (-32, -16), which places the sprite's lower-left
        // corner half its size left of and below the body center.
        box2worldOffset = new Vector2(-texture.getRegionWidth() * 0.5f, -texture.getRegionHeight() * 0.5f);
        sprite = new Sprite(texture);
        // The origin is the region center, so setRotation turns the sprite about the body center.
        sprite.setOrigin(-box2worldOffset.x, -box2worldOffset.y);
    }

    // Box2D meters to world pixels (1 m = 100 px)
    public void updateWorldPosition() {
        // The body position is scaled by BOX_TO_WORLD and then shifted by the offset, so the
        // result is the sprite's corner rather than the body center.
        if (box2worldOffset != null) {
            worldPosition.x = body.getPosition().x * Box2DHelper.BOX_TO_WORLD + box2worldOffset.x;
            worldPosition.y = body.getPosition().y * Box2DHelper.BOX_TO_WORLD + box2worldOffset.y;
        } else {
            worldPosition.x = body.getPosition().x * Box2DHelper.BOX_TO_WORLD;
            worldPosition.y = body.getPosition().y * Box2DHelper.BOX_TO_WORLD;
        }
    }

    @Override
    public void onUpdate(float deltaTime) {
        super.onUpdate(deltaTime);
    }

    @Override
    public void onRender(SpriteBatch sb) {
        sprite.setPosition(worldPosition.x, worldPosition.y);
        // The body angle is in radians, while Sprite rotation expects degrees.
        sprite.setRotation(body.getAngle() * MathUtils.radiansToDegrees);
        sprite.draw(sb);
    }

    @Override
    public void selfDestroy() {
        // Removes the body, and with it its fixtures, from the world; the body field still refers
        // to it afterwards.
        getWorld().destroyBody(body);
    }

    public void moveToNextPosition() {
        // The target goes straight to setTransform, so nextWorldPosition uses body units, not the
        // pixel units of worldPosition.
        body.setTransform(nextWorldPosition, nextAngle);
    }

    public void setNextWorldPosition(Box2DManager box2DManager, Vector2 nextPosition, float nextAngle) {
        // The components are copied, so later changes to the caller's vector do not alter the
        // pending move.
        nextWorldPosition.x = nextPosition.x;
        nextWorldPosition.y = nextPosition.y;
        this.nextAngle = nextAngle;
        box2DManager.addObjectsToMove(this);
    }

    public void setNextWorldPosition(Box2DManager box2DManager, Vector2 nextMoveTo) {
        // This overload sets the angle to zero radians rather than keeping the body's current
        // angle.
        setNextWorldPosition(box2DManager, nextMoveTo, 0);
    }
}
