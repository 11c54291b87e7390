/*
 * Base for objects backed by Box2D physics. It holds the World and the worldPosition that
 * BaseGameObject's culling reads, and refreshes that position on each update through the
 * updateWorldPosition hook, which does nothing here.
 */
package siema.freeland.base;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;

public abstract class BaseBox2DGameObject extends BaseGameObject {
    private World world;
    protected Vector2 worldPosition = new Vector2(0,0);

    public BaseBox2DGameObject(World world) {
        this.world = world;
    }

    public World getWorld() {
        return world;
    }

    @Override
    protected Vector2 getWorldPosition() {
        return worldPosition;
    }

    @Override
    public void onUpdate(float deltaTime) {
        updateWorldPosition();
    }

    @Override
    public void onRender(SpriteBatch sb) {

    }

    public void updateWorldPosition() {

    }
}
