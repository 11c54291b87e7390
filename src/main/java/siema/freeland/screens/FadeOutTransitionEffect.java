package siema.freeland.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

import siema.freeland.base.TransitionEffect;
import siema.freeland.main.Freeland;

public class FadeOutTransitionEffect extends TransitionEffect {

	/** Duracion por defecto de la transicion */
	public static final float DURATION_FADE = 1.5f;

	/** El tiempo transcurrido desde el comienzo de la transicion */
	protected float time = 0.0f;

	/** Si el efecto de transicion ha terminado */
	protected boolean end = false;

	/** Color usado por el efecto */
	Color color = new Color();

	/** El renderizador para dibujar */
	protected ShapeRenderer sr = new ShapeRenderer();

	protected FadeOutTransitionEffect(float duration) {
		super(duration);
		sr.setProjectionMatrix(Freeland.screenCamera.combined);
	}

	@Override
	public float getAlpha() {
		// Not clamped, so it passes 1 after the duration ends. With 1.5 s, time 0.75 gives 0.5.
		return time/duration;
	}

	@Override
	public void update(float dt) {
		time += dt;
		// Finishes only when time strictly exceeds the duration.
		if(time > duration)
			end = true;
	}

	@Override
	public boolean isFinished() {
		return end;
	}

	@Override
	public void render(float dt) {
		Gdx.gl.glEnable(GL20.GL_BLEND);
		Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
		sr.begin(ShapeRenderer.ShapeType.Filled);
		float a = getAlpha();
		// The black rectangle never goes past full opacity.
		if(a>1.0f) a=1.0f;
		sr.setColor(0, 0, 0, a);
		sr.rect(0, 0, Freeland.WIDTH, Freeland.HEIGHT);
		sr.end();
	}

	/**
	 * Resets the same instance so the fade can run again.
	 */
	public void start() {
		end = false;
		time = 0.0f;
	}

	public void dispose() {
		sr.dispose();
	}

}
