package siema.freeland.screens;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.equations.Quad;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import siema.freeland.base.Screen;
import siema.freeland.main.Freeland;
import siema.freeland.main.InputHandler;
import siema.freeland.main.Navigation;
import siema.freeland.main.SpriteAccessor;
import siema.freeland.res.Audio;
import siema.freeland.res.ImageCache;

/**
 * Splash screen that fades a centred sprite in and out, then goes to the main menu after 4 s or
 * when ok, jump, action, cancel or pause is released or a touch ends.
 */
public class Splash extends Screen implements InputHandler.ControlsListener {
	
	private SpriteBatch sb;
	private Sprite siemaSprite;
	private TweenManager tweenEngine;
	
	private float elapsedTime = 0f;
	private boolean ended;

	public Splash(Freeland game) {
		super(game);
	}

	@Override
	public void createScreen() {
		sb = new SpriteBatch();
		sb.setProjectionMatrix(Freeland.screenCamera.combined);
		
		siemaSprite = new Sprite(ImageCache.getTextureRegion("siema"));
		// Centres the region on the Freeland.WIDTH by HEIGHT screen; for example, a 200-wide
		// region on an 800-wide screen starts at x = 300.
		siemaSprite.setPosition(Freeland.WIDTH*0.5f-ImageCache.getTextureRegion("siema").getRegionWidth()*0.5f, (Freeland.HEIGHT)*0.5f-ImageCache.getTextureRegion("siema").getRegionHeight()*0.5f);
		
		Color color = siemaSprite.getColor();
	    // Alpha starts at 0 so nothing shows before the fade-in tween has run.
	    color.a = 0;
	    siemaSprite.setColor(color);
	    
		Tween.registerAccessor(Sprite.class, new SpriteAccessor());
		tweenEngine = new TweenManager();
		// fade in, then fade out after a delay
		Tween.to(siemaSprite, SpriteAccessor.ALPHA, 1f).target(1).ease(Quad.OUT).start(tweenEngine);
		// The fade-in runs from 0 to 1 s and the fade-out from 3 to 4 s, which matches the 4 s
		// cutoff in update.
		Tween.to(siemaSprite, SpriteAccessor.ALPHA, 1f).target(0).ease(Quad.IN).delay(3f).start(tweenEngine);
		
		InputHandler.getInstance(this);
		
		Audio.siema.play();
		// Reset here so a newly created splash can end again.
		ended = false;
	}

	@Override
	public void update(float dt) {
		super.update(dt);
		// Tweens advance before drawing, so this frame's alpha is the one drawn.
		tweenEngine.update(dt);

		elapsedTime+=dt;
		// On the ending frame nothing is drawn, because the screen is being left.
		if(isTouchUp() || elapsedTime>4f) {
			endSplash();
		} else {		
			GL20 gl = Gdx.gl;
			gl.glClearColor(0, 0, 0, 1);
			gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
			// Blending is needed, or the sprite's alpha would not fade against the black clear.
			gl.glEnable(GL20.GL_BLEND);
			gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
			sb.begin();
			siemaSprite.draw(sb);
			sb.end();
		}
	}

	private void endSplash() {
		// keys mapped to two controls (Enter is ok and pause) end the splash once
		if (ended) return;
		ended = true;
		Audio.siema.stop();
		// Reset so a later run of this screen times from zero.
		elapsedTime = 0;
		Navigation.goToMainMenu();
		dispose();
	}

	/**
	 * Must only run after createScreen, which creates sb.
	 */
	@Override
	public void dispose() {
		super.dispose();
		sb.dispose();
	}

	@Override
	public void okButtonUp() {
		endSplash();
	}

	@Override
	public void jumpButtonUp() {
		endSplash();
	}

	@Override
	public void touchUp(float x, float y, int pointer, int button) {
		endSplash();
	}
	
	@Override
	public void actionButtonUp() {
		endSplash();
	}

	@Override
	public void cancelButtonUp() {
		endSplash();
	}
	
	@Override
	public void upButtonUp() {
	}

	@Override
	public void downButtonUp() {
	}

	@Override
	public void rightButtonUp() {
	}

	@Override
	public void leftButtonUp() {
	}

	@Override
	public void moveRightButtonDown() {
	}

	@Override
	public void moveRightButtonUp() {
	}

	@Override
	public void moveLeftButtonDown() {
	}

	@Override
	public void moveLeftButtonUp() {
	}

	@Override
	public void jumpButtonDown() {
	}

	@Override
	public void actionButtonDown() {
	}

	@Override
	public void touchDown(float x, float y, int pointer, int button) {
	}

	@Override
	public void touchDragged(float x, float y, int pointer) {
	}

	@Override
	public void pauseButtonUp() {
		endSplash();
	}

	@Override
	public void unlockDistroButtonUp() {
	}

	@Override
	public void unlockLevelsButtonUp() {
	}

	@Override
	public void changeLanguageButtonUp() {
	}

	@Override
	public void skipLevelButtonUp() {
	}

	@Override
	public void switchManualCameraControlButtonUp() {
	}

	@Override
	public void resetPositionCameraButtonUp() {
	}

	@Override
	public void resetZoomCameraButtonUp() {
	}

	@Override
	public void zoomInCameraButtonDown() {
	}

	@Override
	public void zoomOutCameraButtonDown() {
	}

	@Override
	public void leftCameraButtonDown() {
	}

	@Override
	public void rightCameraButtonDown() {
	}

	@Override
	public void upCameraButtonDown() {
	}

	@Override
	public void downCameraButtonDown() {
	}

	@Override
	public void zoomInCameraButtonUp() {
	}

	@Override
	public void zoomOutCameraButtonUp() {
	}

	@Override
	public void leftCameraButtonUp() {
	}

	@Override
	public void rightCameraButtonUp() {
	}

	@Override
	public void upCameraButtonUp() {
	}

	@Override
	public void downCameraButtonUp() {
	}

	@Override
	public void switchManualPlayerControlButtonUp() {
	}

	@Override
	public void manualPlayerControlLeftButtonDown() {
	}

	@Override
	public void manualPlayerControlUpButtonDown() {
	}

	@Override
	public void manualPlayerControlDownButtonDown() {
	}

	@Override
	public void manualPlayerControlRightButtonDown() {
	}

	@Override
	public void manualPlayerControlLeftButtonUp() {
	}

	@Override
	public void manualPlayerControlUpButtonUp() {
	}

	@Override
	public void manualPlayerControlDownButtonUp() {
	}

	@Override
	public void manualPlayerControlRightButtonUp() {
	}
	@Override
	public void frameAdvanceButtonUp() {
	}
}
