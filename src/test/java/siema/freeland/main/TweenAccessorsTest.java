package siema.freeland.main;

import static org.junit.Assert.assertEquals;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.equations.Linear;

import com.badlogic.gdx.graphics.g2d.Sprite;

import org.junit.Test;

/**
 * Tweens a DummyObject and a Sprite with each accessor's ALL type, six values at once, and checks
 * them halfway through a one-second linear tween.
 */
public class TweenAccessorsTest {

    @Test
    public void theAllTypeTweensEveryValueAndTheAlphaWithThem() {
        // six values a tween, over the engine's default of three
        Tween.setCombinedAttributesLimit(6);
        Tween.registerAccessor(DummyObject.class, new DummyAccessor());
        Tween.registerAccessor(Sprite.class, new SpriteAccessor());
        TweenManager tweens = new TweenManager();
        DummyObject dummy = new DummyObject();
        Sprite sprite = new Sprite();
        Tween.to(dummy, DummyAccessor.ALL, 1).target(10, 20, 30, 2, 4, 1).ease(Linear.INOUT).start(tweens);
        Tween.to(sprite, SpriteAccessor.ALL, 1).target(10, 20, 30, 2, 4, 0).ease(Linear.INOUT).start(tweens);

        // Half of the one-second duration, so each value sits midway between its start and its
        // target.
        tweens.update(0.5f);

        // The dummy starts from zero: 0 toward 10 gives 5, toward 4 gives 2, toward 1 gives 0.5.
        assertEquals(5, dummy.x, 1e-4);
        assertEquals(2, dummy.scaleY, 1e-4);
        assertEquals(0.5f, dummy.alpha, 1e-4);
        // The sprite starts at scale 1 and alpha 1: scale 1 toward 4 gives 2.5, and alpha 1 toward
        // 0 gives 0.5.
        assertEquals(5, sprite.getX(), 1e-4);
        assertEquals(2.5f, sprite.getScaleY(), 1e-4);
        assertEquals(0.5f, sprite.getColor().a, 0.01f);
    }
}
