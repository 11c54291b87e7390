/*
 * Player subclass holding no state of its own. Its constructor forwards position, world and
 * Gameplay screen to Player. Each overridden hook returns null or zero, or does nothing, and
 * onRender draws nothing.
 */
package siema.freeland.objects;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.World;

import siema.freeland.screens.Gameplay;

public class Gnu extends Player {
    public Gnu(Vector2 worldPos, World box2DWorld, Gameplay game) {
        super(worldPos, box2DWorld, game);
    }

    @Override
    protected void onInit() {

    }

    @Override
    protected Vector2 getHurtVector() {
        return null;
    }

    @Override
    protected Fixture getMainFixture() {
        return null;
    }

    @Override
    protected Fixture getSensorFixture() {
        return null;
    }

    @Override
    protected Vector2 getBox2DWorldOffset() {
        return null;
    }

    @Override
    protected float getStandWalkDeadZone() {
        return 0;
    }

    @Override
    protected float getMinRunSpeed() {
        return 0;
    }

    @Override
    public void onRender(SpriteBatch spriteBatch) {

    }

    /**
     * Returns 0 on x regardless of the body, as getPositionY does below on y.
     */
    @Override
    public float getPositionX() {
        return 0;
    }

    @Override
    public float getPositionY() {
        return 0;
    }
}
