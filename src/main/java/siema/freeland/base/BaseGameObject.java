/*
 * Base for game objects with two separate switches: active gates updating and render gates
 * drawing. update calls onUpdate only when Freeland.isNearScreen accepts the subclass's position;
 * otherwise it calls the overridable cancelAllAction hook.
 */
package siema.freeland.base;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;

import siema.freeland.main.Freeland;

public abstract class BaseGameObject {
    public boolean active = true;
    public boolean render = true;

    protected abstract Vector2 getWorldPosition();

    public void update(float deltaTime) {
        if (!active) {
            return;
        }
        if (Freeland.isNearScreen(getWorldPosition())) {
            onUpdate(deltaTime);
        } else {
            cancelAllAction();
        }
    }

    public void render(SpriteBatch sb) {
        if (render) {
            onRender(sb);
        }
    }

    protected void cancelAllAction() {

    }

    public abstract void onUpdate(float deltaTime);
    public abstract void onRender(SpriteBatch sb);
}
