/*
 * Floating score label over an explosion. It shows the score alone, or for a combo above 1 the
 * score followed by x and the combo, such as "100x3". The constructor starts two tweens on the
 * label's own TweenManager: the height offset rises from 0 to 100 with Circ.OUT while the alpha
 * falls linearly from 1 to 0, both over 2 seconds. update advances the tweens and showTime, and
 * init must load the shared font before any render.
 */
package siema.freeland.objects;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.equations.Circ;
import aurelienribon.tweenengine.equations.Linear;
import aurelienribon.tweenengine.primitives.MutableFloat;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import siema.freeland.res.ImageCache;

public class ScoreDisplay {

	private static final float ANIMATION_TIME = 2f;
	private static final float VERTICAL_OFFSET = 100;
	private static BitmapFont scoreFont;
	private BoomFactory.Explodable origin;
	private int score;
	private int combo;
	private MutableFloat verticalPosition;
	private MutableFloat alpha;
	private float showTime;
	private String buffer;
	private TweenManager tweenEngine;

	public static void init() {
		scoreFont = ImageCache.fontList.get("scoreDisplay");
	}
	
	public ScoreDisplay(BoomFactory.Explodable origin, int score, int combo) {
		this.origin = origin;
		this.score = score;
		this.combo = combo;
		verticalPosition = new MutableFloat(0);
		alpha = new MutableFloat(1);
		showTime = 0;
		if (this.combo > 1) {
			buffer = this.score + "x" + this.combo;
		} else {
			buffer = String.valueOf(this.score);
		}
		
		tweenEngine = new TweenManager();
		Tween.to(verticalPosition, 0, ANIMATION_TIME).target(VERTICAL_OFFSET).ease(Circ.OUT).start(tweenEngine);

		Tween.to(alpha, 1, ANIMATION_TIME).target(0).ease(Linear.INOUT).start(tweenEngine);
		
	}
	
	public void update(float dt) {
		tweenEngine.update(dt);
		showTime += dt;
	}
	
	/**
	 * Draws at the origin's current explosion center, so the label follows it. It returns false
	 * once the animation time has passed, which tells the caller the label can be dropped.
	 */
	public boolean render(SpriteBatch batch) {
		if (showTime <= ANIMATION_TIME) {
			// the font is shared: it fades for this score only
			scoreFont.setColor(1, 1, 1, alpha.floatValue());
			scoreFont.draw(batch, buffer, origin.getExplosionCenter().x, origin.getExplosionCenter().y + verticalPosition.floatValue());
			scoreFont.setColor(1, 1, 1, 1);
			return true;
		} else {
			return false;
		}
	}
	
}
