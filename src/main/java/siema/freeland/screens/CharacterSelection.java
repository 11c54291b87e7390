/*
 * Draws the character selection menu and turns touches into a chosen character. createScreen
 * rebuilds every render resource, sets the button graphics from GameData's distro flag, and starts
 * tweens that slide the title in from the right, fade a black overlay out and raise the four
 * buttons from below the screen one after another. update advances those tweens, then draws the
 * cached background, the title, the buttons and the overlay, in that order. touchDown and
 * touchDragged record which enabled button is under the pointer; touchUp acts on that record. The
 * cancel button and the distro and language toggles are handled through the same listener.
 */
package siema.freeland.screens;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.equations.Elastic;
import aurelienribon.tweenengine.equations.Quad;
import aurelienribon.tweenengine.primitives.MutableFloat;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.SpriteCache;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

import siema.freeland.base.Screen;
import siema.freeland.main.Freeland;
import siema.freeland.main.GameData;
import siema.freeland.main.InputHandler;
import siema.freeland.main.Navigation;
import siema.freeland.main.SpriteAccessor;
import siema.freeland.res.Audio;
import siema.freeland.res.ImageCache;

public class CharacterSelection extends Screen implements InputHandler.ControlsListener {

	private BitmapFont font;
	private SpriteBatch sb;
	/**
	 * Holds only the full-screen background, built once in createScreen; scIdx is the cache id
	 * returned by endCache and redrawn each frame.
	 */
	private SpriteCache sc;
	private int scIdx;
	private ShapeRenderer sr;
	
	private Sprite tuxButton;
	private TextureRegion gnuButtonLocked;
	private Sprite gnuButton;
	private TextureRegion distroButtonLocked;
	private TextureRegion distroButtonUnlocked;
	private Sprite distroButton;
	private TextureRegion andoButtonLocked;
	private TextureRegion andoButtonUnlocked;
	private Sprite andoButton;
	/**
	 * Receives the Color returned by a sprite's getColor, so only its alpha is edited before being
	 * set back on the sprite.
	 */
	private Color colorBuffer;
	private GameData gd;
	
	/**
	 * X of the title text, tweened from WIDTH+10, just off the right edge, to 0.
	 */
	private MutableFloat titlePositionX;
	/**
	 * Alpha of the black overlay drawn over the whole screen, tweened from 1 to 0 so the menu
	 * fades in.
	 */
	private MutableFloat fadeFactor;
	private TweenManager tweenEngine;
	
	/**
	 * Set on touch down or drag and read on touch up; null when the last touch hit no enabled
	 * button.
	 */
	private GameData.Character selected;
	/**
	 * True when GameData has no freeland1 stats; it decides where the cancel button leads.
	 */
	private boolean isNewGame;
	
	public CharacterSelection(Freeland game) {
		super(game);
	}

	@Override
	public void createScreen() {
		font = ImageCache.fontList.get("characterSelection");
		// When the screen is created again, the previous renderers are disposed first; all three
		// are created together, so sb not being null means sc and sr exist too.
		if(sb != null){
			sb.dispose();
			sc.dispose();
			sr.dispose();
		}
		sb = new SpriteBatch();
		sc = new SpriteCache();
		sr = new ShapeRenderer();
		gd = GameData.getInstance();
		isNewGame = gd.getFreeland1Stats() == null;
		titlePositionX = new MutableFloat(Freeland.WIDTH+10);
		fadeFactor = new MutableFloat(1.0f);

		TextureRegion tuxTexture = ImageCache.getTextureRegion("charSelTux");
		gnuButtonLocked = ImageCache.getTextureRegion("charSelGnuBlocked");
		distroButtonLocked = ImageCache.getTextureRegion("charSelDistroBlocked");
		distroButtonUnlocked = ImageCache.getTextureRegion("charSelDistro");
		andoButtonLocked = ImageCache.getTextureRegion("charSelAndoBlocked");
		andoButtonUnlocked = ImageCache.getTextureRegion("charSelAndo");
		TextureRegion bgTexture = ImageCache.getTextureRegion("charSelBG");
		
		tuxButton = new Sprite(tuxTexture);
		gnuButton = new Sprite(gnuButtonLocked);
		distroButton = new Sprite(distroButtonLocked);
		andoButton = new Sprite(andoButtonLocked);
		
		// Origin 0,0 makes the half scale shrink each sprite toward its bottom-left corner, which
		// is also the point setPosition places; a y of -(HEIGHT+20) puts each button wholly below
		// the screen until its tween raises it.
		tuxButton.setOrigin(0, 0);
		tuxButton.setScale(0.5f);
		tuxButton.setPosition(Freeland.WIDTH*-0.025f, -(Freeland.HEIGHT + 20));
		gnuButton.setOrigin(0, 0);
		gnuButton.setPosition(Freeland.WIDTH*0.15f, -(Freeland.HEIGHT + 20));
		gnuButton.setScale(0.5f);
		distroButton.setOrigin(0, 0);
		distroButton.setScale(0.5f);
		distroButton.setPosition(Freeland.WIDTH*0.45f, -(Freeland.HEIGHT + 20));
		andoButton.setOrigin(0, 0);
		andoButton.setScale(0.5f);
		// The x leaves 90% of the scaled width on screen: for a 400 px wide texture, scaled width
		// is 200, x is WIDTH-180, and the last 20 px hang past the right edge.
		andoButton.setPosition(Freeland.WIDTH-andoButton.getWidth()*andoButton.getScaleX()*0.9f, -(Freeland.HEIGHT + 20));
		
		// Runs before the tweens start, so the buttons already show locked or unlocked graphics
		// while rising.
		updateLocks();
		
		sc.beginCache();
		sc.add(bgTexture, 0, 0, Freeland.WIDTH, Freeland.HEIGHT);
		scIdx = sc.endCache();
		
		// All three renderers share the screen camera, so the background, sprites and overlay line
		// up in the same coordinates.
		sc.setProjectionMatrix(Freeland.screenCamera.combined);
		sb.setProjectionMatrix(Freeland.screenCamera.combined);
		sr.setProjectionMatrix(Freeland.screenCamera.combined);
		InputHandler.getInstance(this);
		
		// Needed so the SpriteAccessor.POSITIONY tweens below can move the button sprites.
		Tween.registerAccessor(Sprite.class, new SpriteAccessor());
		tweenEngine = new TweenManager();
		// The title waits 0.5 s and then takes 1.5 s with an elastic overshoot, while the overlay
		// fades out over the first 0.5 s.
		Tween.to(titlePositionX, 0, 1.5f).target(0.0f).delay(0.5f).ease(Elastic.OUT).start(tweenEngine);
		Tween.to(fadeFactor, 0, 0.5f).target(0.0f).ease(Quad.INOUT).start(tweenEngine);
		
		// the buttons move up into view
		Tween.to(tuxButton, SpriteAccessor.POSITIONY, 2.5f).target(-50).ease(Elastic.OUT).delay(1.0f).start(tweenEngine);
		// Delays are 0.4 s apart, so the buttons arrive in order tux, gnu, distro, ando; each
		// takes 2.5 s to reach y = -50, the last settling 4.7 s after creation.
		Tween.to(gnuButton, SpriteAccessor.POSITIONY, 2.5f).target(-50).ease(Elastic.OUT).delay(1.4f).start(tweenEngine);
		Tween.to(distroButton, SpriteAccessor.POSITIONY, 2.5f).target(-50).ease(Elastic.OUT).delay(1.8f).start(tweenEngine);
		Tween.to(andoButton, SpriteAccessor.POSITIONY, 2.5f).target(-50).ease(Elastic.OUT).delay(2.2f).start(tweenEngine);
	}

	@Override
	public void update(float dt) {
		super.update(dt);
		
		// Tweens advance before drawing, so each frame shows this step's title x, overlay alpha
		// and button heights.
		tweenEngine.update(dt);
		
		sc.begin();
		sc.draw(scIdx);
		sc.end();
		
		sb.begin();
		font.draw(sb, Freeland.i18n.getString("characterSelectionTitle"), titlePositionX.floatValue(), Freeland.HEIGHT);
		// Drawn from right to left, so where scaled buttons overlap, tux ends up on top.
		andoButton.draw(sb);
		distroButton.draw(sb);
		gnuButton.draw(sb);
		tuxButton.draw(sb);
		sb.end();
		
		//Draw transparency
		if(fadeFactor.floatValue() > 0){
			Gdx.gl.glEnable(GL20.GL_BLEND);
			Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);

			sr.begin(ShapeRenderer.ShapeType.Filled);	
			sr.setColor(0.0f, 0.0f, 0.0f, fadeFactor.floatValue());
			sr.rect(0.0f, 0.0f, Freeland.WIDTH, Freeland.HEIGHT);
			sr.end();
		}
	}
	
	/**
	 * Nothing happens unless the last touch down or drag ended on an enabled button; otherwise
	 * menu music stops, the ok sound plays, a level starts and this screen is disposed.
	 */
	private void goToSelected(){
		if(selected != null){
			Audio.mainMenu.stop();
			gd.setSelectedCharacter(GameData.Character.tux); //TDOO: Change me!
			Audio.ok.play();
			Navigation.startLevel();
			this.dispose();
		}
	}
	
	private void updateSelected(float screenX, float screenY){
		// Buttons are tested in order tux, gnu, distro, ando and the first hit wins; distro and
		// ando count only when GameData has the distro, so dragging off every button clears the
		// selection and the release does nothing.
		if(isContained(tuxButton, screenX, screenY))
			selected = GameData.Character.tux;
		else if(isContained(gnuButton, screenX, screenY))
			selected = GameData.Character.gnu;
		else if(isContained(distroButton, screenX, screenY) && gd.hasDistro())
			selected = GameData.Character.distro;
		else if(isContained(andoButton, screenX, screenY) && gd.hasDistro())
			selected = GameData.Character.andokun;
		else
			selected = null;
	}
	
	/**
	 * Unlocked buttons get full alpha and their normal region, locked ones the blocked region at
	 * 0.85 alpha; gnu keeps 0.85 in either case.
	 */
	private void updateLocks(){
		if(gd.hasDistro()){
			distroButton.setRegion(distroButtonUnlocked);
			
			colorBuffer = distroButton.getColor();
			colorBuffer.a = 1.0f;
			distroButton.setColor(colorBuffer);
			
			andoButton.setRegion(andoButtonUnlocked);
			colorBuffer = andoButton.getColor();
			colorBuffer.a = 1.0f;
			andoButton.setColor(colorBuffer);
		}
		else
		{
			distroButton.setRegion(distroButtonLocked);
			colorBuffer = distroButton.getColor();
			colorBuffer.a = 0.85f;
			distroButton.setColor(colorBuffer);
			
			andoButton.setRegion(andoButtonLocked);
			colorBuffer = andoButton.getColor();
			colorBuffer.a = 0.85f;
			andoButton.setColor(colorBuffer);
		}
		
		colorBuffer = gnuButton.getColor();
		colorBuffer.a = 0.85f;
		gnuButton.setColor(colorBuffer);
	}

	@Override
	public void touchUp(float screenX, float screenY, int pointer,
			int button) {
		// The release position is ignored; it acts on the selection left by the preceding down or
		// drag.
		goToSelected();
	}

	@Override
	public void touchDown(float screenX, float screenY, int pointer,
			int button) {
		updateSelected(screenX, screenY);
	}

	@Override
	public void touchDragged(float screenX, float screenY, int pointer) {
		updateSelected(screenX, screenY);
	}

	@Override
	public void upButtonUp() {
		// Nothing
	}

	@Override
	public void downButtonUp() {
		//Nothing
	}

	@Override
	public void rightButtonUp() {
		// Nothing
	}

	@Override
	public void leftButtonUp() {
		// Nothing
	}

	@Override
	public void okButtonUp() {
		// Nothing
	}

	@Override
	public void cancelButtonUp() {
		// A new game goes back to the main menu with the cancel sound, otherwise to level
		// selection with no sound.
		if(isNewGame){
			Audio.cancel.play();
			Navigation.goToMainMenu();
		}
		else
		{
			Navigation.goToLevelSelection();
		}
	}

	@Override
	public void moveRightButtonDown() {
		//Nothing
	}

	@Override
	public void moveRightButtonUp() {
		//Nothing
	}

	@Override
	public void moveLeftButtonDown() {
		//Nothing
	}

	@Override
	public void moveLeftButtonUp() {
		//Nothing
	}

	@Override
	public void jumpButtonDown() {
		//Nothing
	}

	@Override
	public void jumpButtonUp() {
		//Nothing
	}

	@Override
	public void actionButtonDown() {
		//Nothing
	}

	@Override
	public void actionButtonUp() {
		//Nothing
	}

	@Override
	public void pauseButtonUp() {
		//Nothing
	}

	@Override
	public void unlockDistroButtonUp() {
		// Refreshing right after the toggle keeps the button graphics in step with the flag that
		// updateSelected also reads.
		gd.switchDistro();
		updateLocks();
	}

	@Override
	public void unlockLevelsButtonUp() {
		//Nothing
	}

	@Override
	public void changeLanguageButtonUp() {
		// Any language other than "en" switches to "en"; the title is looked up every frame, so
		// the change shows on the next update.
		if(Freeland.i18n.getLanguage().equals("en"))
			Freeland.i18n.loadLanguage("es_AR");
		else
			Freeland.i18n.loadLanguage("en");
	}

	@Override
	public void skipLevelButtonUp() {
		//Nothing
	}

	@Override
	public void switchManualCameraControlButtonUp() {
		//Nothing
	}

	@Override
	public void resetPositionCameraButtonUp() {
		//Nothing
	}

	@Override
	public void resetZoomCameraButtonUp() {
		//Nothing
	}

	@Override
	public void zoomInCameraButtonDown() {
		//Nothing
	}

	@Override
	public void zoomOutCameraButtonDown() {
		//Nothing
	}

	@Override
	public void leftCameraButtonDown() {
		//Nothing
	}

	@Override
	public void rightCameraButtonDown() {
		//Nothing
	}

	@Override
	public void upCameraButtonDown() {
		//Nothing
	}

	@Override
	public void downCameraButtonDown() {
		//Nothing
	}

	@Override
	public void zoomInCameraButtonUp() {
		//Nothing
	}

	@Override
	public void zoomOutCameraButtonUp() {
		//Nothing
	}

	@Override
	public void leftCameraButtonUp() {
		//Nothing
	}

	@Override
	public void rightCameraButtonUp() {
		//Nothing
	}

	@Override
	public void upCameraButtonUp() {
		//Nothing
	}

	@Override
	public void downCameraButtonUp() {
		//Nothing
	}

	@Override
	public void switchManualPlayerControlButtonUp() {
		//Nothing
	}

	@Override
	public void manualPlayerControlLeftButtonDown() {
		//Nothing
	}

	@Override
	public void manualPlayerControlUpButtonDown() {
		//Nothing
	}

	@Override
	public void manualPlayerControlDownButtonDown() {
		//Nothing
	}

	@Override
	public void manualPlayerControlRightButtonDown() {
		//Nothing
	}

	@Override
	public void manualPlayerControlLeftButtonUp() {
		//Nothing
	}

	@Override
	public void manualPlayerControlUpButtonUp() {
		//Nothing
	}

	@Override
	public void manualPlayerControlDownButtonUp() {
		//Nothing
	}

	@Override
	public void manualPlayerControlRightButtonUp() {
		//Nothing
	}

	@Override
	public void frameAdvanceButtonUp() {
		//Nothing
	}

}
