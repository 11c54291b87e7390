/*
 * The main menu screen: createScreen loads the menu images, builds and places the sprites, and
 * queues tweens that drop in the title, pop in the buttons and fade out a white overlay. update
 * then advances those tweens, scrolls a two-copy background and draws everything each frame. Touch
 * down and touch drag hit-test the buttons and store the result in selected, and touch up acts on
 * that stored choice and then disposes the screen. Because touch up reads only that field, a press
 * that slides off every button before release does nothing but dispose.
 */
package siema.freeland.screens;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.equations.Bounce;
import aurelienribon.tweenengine.equations.Cubic;
import aurelienribon.tweenengine.equations.Elastic;
import aurelienribon.tweenengine.equations.Quad;
import aurelienribon.tweenengine.primitives.MutableFloat;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Rectangle;

import java.util.HashMap;
import java.util.Map;

import siema.freeland.base.Screen;
import siema.freeland.main.Config;
import siema.freeland.main.Freeland;
import siema.freeland.main.InputHandler;
import siema.freeland.main.Navigation;
import siema.freeland.main.SpriteAccessor;
import siema.freeland.res.Audio;
import siema.freeland.res.ImageCache;

public class MainMenu extends Screen implements InputHandler.ControlsListener {
	
	/**
	 * Six options have a sprite in mapOfButtons; inputTest and freelandInputTest are picked
	 * through the two corner rectangles instead.
	 */
	private enum MenuOptions {
		play,
		options,
		inputTest,
		freelandInputTest,
		goToGooglePlus,
		goToFacebook,
		goToTwitter,
        goToyouTube
	}
	
	private TextureRegion backGround;
	private TextureRegion titleTexture;	
	private TextureRegion playTexture;
    private TextureRegion optionsTexture;
    private TextureRegion siemaTexture;
    private TextureRegion youtubeTexture;
    private TextureRegion facebookTexture;
    private TextureRegion twitterTexture;
    private TextureRegion googleTexture;
    private Sprite title;
    private Sprite siemaSprite;
    private Sprite playButton;
    private Sprite optionsButton;
    private Sprite googleButton;
    private Sprite twitterButton;
    private Sprite facebookButton;
    private Sprite youtubeButton;
    private BitmapFont demoLabelFont;
    
    /**
     * X of the right edge of the left background copy; it starts at the region width, drops 10
     * units per second and wraps at 1 or less.
     */
    private float backgroundScrollOffset;
    
    private SpriteBatch spriteBatch;
    private ShapeRenderer shapeRenderer;
    
    private TweenManager tweenEngine;
    /**
     * Alpha of the white overlay drawn in update, tweened from 1 to 0.
     */
    private MutableFloat fadeToSceneFactor;
    
    /**
     * Written by updateSelected on touch down and drag, read by goToSelected on touch up; null
     * means the last touch hit no option.
     */
    private MenuOptions selected;
    private Rectangle inputTestButton;
	private Rectangle freelandInputTestButton;
    
    /**
     * Created with the object, so a second createScreen reuses this map, and put replaces the
     * sprite stored under each key.
     */
    private Map<MenuOptions, Sprite> mapOfButtons = new HashMap<MenuOptions, Sprite>();

    public MainMenu(Freeland game) {
        super(game);
    }

	@Override
	public void createScreen() {
        backGround = ImageCache.getTextureRegion("mainMenuBackground");
		titleTexture = ImageCache.getTextureRegion("mainMenuTitle");
        siemaTexture = ImageCache.getTextureRegion("mainMenuSIEMA");
        playTexture = ImageCache.getTextureRegion("mainMenuPlay");
        optionsTexture = ImageCache.getTextureRegion("mainMenuOptions");
        youtubeTexture = ImageCache.getTextureRegion("mainMenuYoutube");
        facebookTexture = ImageCache.getTextureRegion("mainMenuFacebook");
        twitterTexture = ImageCache.getTextureRegion("mainMenuTwitter");
        googleTexture = ImageCache.getTextureRegion("mainMenuGoogle");
        demoLabelFont = ImageCache.fontList.get("levelEndingScore");
        // Starting at the full width puts the left copy at 0 and the right copy at width - 1.
        backgroundScrollOffset = backGround.getRegionWidth();
        // If createScreen runs again, the earlier batch and renderer are disposed before being
        // replaced. Both are always created together below, so checking the batch alone covers the
        // renderer too.
        if (spriteBatch != null) {
            spriteBatch.dispose();
            shapeRenderer.dispose();
        }
        spriteBatch = new SpriteBatch();
        shapeRenderer = new ShapeRenderer();
        spriteBatch.setProjectionMatrix(Freeland.screenCamera.combined);
        shapeRenderer.setProjectionMatrix(Freeland.screenCamera.combined);
		// titleTexture is used only for its size when the title is placed.
		title = new Sprite(ImageCache.getTextureRegion("mainMenuTitle"));
        siemaSprite = new Sprite(siemaTexture);
        playButton = new Sprite(playTexture);
        optionsButton = new Sprite(optionsTexture);
        youtubeButton = new Sprite(youtubeTexture);
        facebookButton = new Sprite(facebookTexture);
        twitterButton = new Sprite(twitterTexture);
        googleButton = new Sprite(googleTexture);

        // 30 by 30 hit areas in the top-right and top-left corners, with nothing drawn for them.
        inputTestButton = new Rectangle(Freeland.WIDTH - 30, Freeland.HEIGHT - 30, 30, 30);
		freelandInputTestButton = new Rectangle(1, Freeland.HEIGHT - 30, 30, 30);
        
        mapOfButtons.put(MenuOptions.play, playButton);
        mapOfButtons.put(MenuOptions.options, optionsButton);
        mapOfButtons.put(MenuOptions.goToyouTube, youtubeButton);
        mapOfButtons.put(MenuOptions.goToFacebook, facebookButton);
        mapOfButtons.put(MenuOptions.goToTwitter, twitterButton);
        mapOfButtons.put(MenuOptions.goToGooglePlus, googleButton);
        
    	// The Sprite accessor must be registered before any Tween.to or Tween.from call below
    	// targets a Sprite.
    	Tween.registerAccessor(Sprite.class, new SpriteAccessor());
		tweenEngine = new TweenManager();
		fadeToSceneFactor = new MutableFloat(1);

        // Centred by its region width and placed one region height above the top edge at 0.8
        // scale. The tweens below drop it to HEIGHT - 80 and grow it to full size.
        title.setPosition((float) (Freeland.WIDTH * 0.5 - titleTexture.getRegionWidth() * 0.5f), Freeland.HEIGHT + titleTexture.getRegionHeight());
        title.setScale(0.8f, 0.8f);
        // The logo is fixed bottom-right with a 10-unit margin and has no tween.
        siemaSprite.setPosition(Freeland.WIDTH - siemaTexture.getRegionWidth() - 10, 10);
        // Centred at 35% of the width and 40% of the height. For example, with WIDTH 800 and a
        // 100-wide region, x = 280 - 50 = 230.
        playButton.setPosition(Freeland.WIDTH * 0.35f - playButton.getRegionWidth() * 0.5f, Freeland.HEIGHT * 0.4f - playButton.getRegionHeight() * 0.5f);
        // Each button starts at scale 0 and alpha 0, so it stays invisible until its tweens run.
        // Changing the Color that getColor returns does not update a Sprite's vertices, so
        // setColor must apply it.
        playButton.setScale(0);
        Color colorBuffer = playButton.getColor();
        colorBuffer.a = 0;
        playButton.setColor(colorBuffer);
        optionsButton.setPosition(10, 10);
        optionsButton.setScale(0);
        colorBuffer = optionsButton.getColor();
        colorBuffer.a = 0;
        optionsButton.setColor(colorBuffer);
        // The social buttons form a 2 by 2 grid. YouTube is centred at 80% of the width and 55% of
        // the height, Facebook sits below it, Twitter sits left of it and Google diagonally. Each
        // step is 1.75 times the unscaled sprite height, so scale 0 does not shrink the spacing.
        youtubeButton.setPosition(Freeland.WIDTH - Freeland.WIDTH * 0.2f - youtubeButton.getRegionWidth() * 0.5f, Freeland.HEIGHT * 0.55f - youtubeButton.getRegionHeight() * 0.5f);
        youtubeButton.setScale(0);
        colorBuffer = youtubeButton.getColor();
        colorBuffer.a = 0;
        youtubeButton.setColor(colorBuffer);
        facebookButton.setPosition(youtubeButton.getX(), youtubeButton.getY() - 1.75f * youtubeButton.getHeight());
        facebookButton.setScale(0);
        colorBuffer = facebookButton.getColor();
        colorBuffer.a = 0;
        facebookButton.setColor(colorBuffer);
        twitterButton.setPosition(youtubeButton.getX() - 1.75f * youtubeButton.getHeight(), youtubeButton.getY());
        twitterButton.setScale(0);
        colorBuffer = twitterButton.getColor();
        colorBuffer.a = 0;
        twitterButton.setColor(colorBuffer);
        googleButton.setPosition(twitterButton.getX(), facebookButton.getY());
        googleButton.setScale(0);
        colorBuffer = googleButton.getColor();
        colorBuffer.a = 0;
        googleButton.setColor(colorBuffer);

        // The title bounces down over 1.5 s. Tween.from makes the rotation start at 20 and settle
        // back to its current value. The scale then grows from 0.8 to 1 after a 1 s delay.
        Tween.to(title, SpriteAccessor.POSITIONY, 1.5f)
                .target(Freeland.HEIGHT - 80)
                .ease(Bounce.OUT).start(tweenEngine);
        Tween.from(title, SpriteAccessor.ROTATION, 1.5f)
                .target(20)
                .ease(Bounce.OUT).start(tweenEngine);
        Tween.to(title, SpriteAccessor.SCALEXY, 1.5f)
                .target(1f, 1f)
                .delay(1f)
                .ease(Elastic.INOUT).start(tweenEngine);
        // MutableFloat is tweened directly, so the type argument 0 picks no accessor. It goes from
        // 1 to 0 over 3 s after a 0.25 s delay.
        Tween.to(fadeToSceneFactor, 0, 3f)
                .target(0)
                .delay(0.25f)
                .ease(Cubic.OUT).start(tweenEngine);
        // Every button gets the same pair. Alpha rises from 1 s to 1.3 s, but the button stays
        // scale 0 until the elastic scale tween starts at 1.5 s, so it appears with a pop.
        Tween.to(playButton, SpriteAccessor.SCALEXY, 0.5f)
                .target(1f, 1f)
                .delay(1.5f)
                .ease(Elastic.OUT).start(tweenEngine);
        Tween.to(playButton, SpriteAccessor.ALPHA, 0.3f)
                .target(1f, 1f)
                .delay(1f)
                .ease(Quad.OUT).start(tweenEngine);
        Tween.to(optionsButton, SpriteAccessor.SCALEXY, 0.5f)
                .target(1f, 1f)
                .delay(1.5f)
                .ease(Elastic.OUT).start(tweenEngine);
        Tween.to(optionsButton, SpriteAccessor.ALPHA, 0.3f)
                .target(1f, 1f)
                .delay(1f)
                .ease(Quad.OUT).start(tweenEngine);
        Tween.to(googleButton, SpriteAccessor.SCALEXY, 0.5f)
                .target(1f, 1f)
                .delay(1.5f)
                .ease(Elastic.OUT).start(tweenEngine);
        Tween.to(googleButton, SpriteAccessor.ALPHA, 0.3f)
                .target(1f, 1f)
                .delay(1f)
                .ease(Quad.OUT).start(tweenEngine);
        Tween.to(facebookButton, SpriteAccessor.SCALEXY, 0.5f)
                .target(1f, 1f)
                .delay(1.5f)
                .ease(Elastic.OUT).start(tweenEngine);
        Tween.to(facebookButton, SpriteAccessor.ALPHA, 0.3f)
                .target(1f, 1f)
                .delay(1f)
                .ease(Quad.OUT).start(tweenEngine);
        Tween.to(twitterButton, SpriteAccessor.SCALEXY, 0.5f)
                .target(1f, 1f)
                .delay(1.5f)
                .ease(Elastic.OUT).start(tweenEngine);
        Tween.to(twitterButton, SpriteAccessor.ALPHA, 0.3f)
                .target(1f, 1f)
                .delay(1f)
                .ease(Quad.OUT).start(tweenEngine);
        Tween.to(youtubeButton, SpriteAccessor.SCALEXY, 0.5f)
                .target(1f, 1f)
                .delay(1.5f)
                .ease(Elastic.OUT).start(tweenEngine);
        Tween.to(youtubeButton, SpriteAccessor.ALPHA, 0.3f)
                .target(1f, 1f)
                .delay(1f)
                .ease(Quad.OUT).start(tweenEngine);
        
		// Guarded so that returning to the menu does not restart music that is still playing.
		if(!Audio.mainMenu.isPlaying()) {
			Audio.mainMenu.play();
		}
	}

	@Override
	public void update(float dt) {
		super.update(dt);
		
		// Called every frame with this screen, which implements ControlsListener through the
		// callbacks below.
		InputHandler.getInstance(this);
		// Tweens advance before drawing, so this frame shows the values for this dt.
		tweenEngine.update(dt);
		backgroundScrollOffset -= 10 * dt;
		// When the offset reaches 1, the right copy sits at 0 and the left copy is fully
		// off-screen. Resetting to the width moves the left copy to 0, so the same image sits
		// there and the jump is not seen.
		if(backgroundScrollOffset <= 1) {
			backgroundScrollOffset = backGround.getRegionWidth();
		}
		spriteBatch.begin();
		// The two copies overlap by one pixel, so no gap shows between them.
		spriteBatch.draw(backGround, backgroundScrollOffset - backGround.getRegionWidth(), 0);
		spriteBatch.draw(backGround, backgroundScrollOffset - 1, 0);
		// Drawing order is layering: background first, then the title, logo, buttons and the demo
		// label on top.
		title.draw(spriteBatch);
        siemaSprite.draw(spriteBatch);
        playButton.draw(spriteBatch);
        optionsButton.draw(spriteBatch);
        facebookButton.draw(spriteBatch);
        googleButton.draw(spriteBatch);
        youtubeButton.draw(spriteBatch);
        twitterButton.draw(spriteBatch);
		demoLabelFont.draw(spriteBatch, "Demo Jul-2014", 10, 30);
		spriteBatch.end();
			
		// white overlay that fades out when the menu appears
		if(fadeToSceneFactor.floatValue() > 0) {
			// ShapeRenderer does not switch on blending itself; without this the overlay would
			// draw as solid white. The branch is skipped once the fade reaches 0.
			Gdx.gl.glEnable(GL20.GL_BLEND);
	        Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
			shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
	        shapeRenderer.setColor(1, 1, 1, fadeToSceneFactor.floatValue());
	        shapeRenderer.rect(0, 0, Freeland.WIDTH, Freeland.HEIGHT);
			shapeRenderer.end();
		}
	}

	/**
	 * Runs on every touch up. It dispatches on the option stored by the last touch down or drag,
	 * and dispose runs afterwards whether or not an option was hit.
	 */
	private void goToSelected() {
		if(selected != null) {
			switch(selected) {
			case play:
				Audio.ok.play();
				Navigation.startNewGame();
				break;
            case options:
            	Navigation.goToOptions();
            	break;
            case inputTest:
            	game.setScreen("InputTesting");
            	break;
            case freelandInputTest:
            	game.setScreen("FreelandInputTesting");
            	break;
            case goToFacebook:
                Audio.ok.play();
                // Links open only when Freeland.intent is set. On Android, the app link from
                // Config is used if the Facebook app is available; every other case opens the web
                // page.
                if(Freeland.intent != null) {
                    if (Gdx.app.getType() == Application.ApplicationType.Android) {
                        if(Freeland.intent.isFBAppAvailable()) {
                            Freeland.intent.launchURL(Config.FACEBOOK_APP_INTENT);
                        } else {
                            Freeland.intent.launchURL("https://www.facebook.com/samplestudio");
                        }
                    } else {
                        Freeland.intent.launchURL("https://www.facebook.com/samplestudio");
                    }
                }


                break;
            case goToGooglePlus:
                Audio.ok.play();
                if(Freeland.intent != null)
                    Freeland.intent.launchURL(Config.GOOGLEPLUS_INTENT);
                break;
            case goToTwitter:
                Audio.ok.play();
                if(Freeland.intent != null)
                    Freeland.intent.launchURL("https://twitter.com/samplestudio");
                break;
            case goToyouTube:
                Audio.ok.play();
                if(Freeland.intent != null)
                    Freeland.intent.launchURL("https://www.youtube.com/user/samplestudio");
                break;
			}
		}
		this.dispose();
	}

	/**
	 * Edges are inclusive and use the unscaled width and height, so buttons can be hit while still
	 * at scale 0 during the intro. For example, a button at x 230 and 100 wide takes x 230 to 330
	 * inclusive. The first match in key-set order wins, and a corner rectangle hit then overrides
	 * it.
	 */
	private void updateSelected(float screenX, float screenY) {
		selected = null;
		for(MenuOptions key : mapOfButtons.keySet()) {
			Sprite button = mapOfButtons.get(key);
			if(button.getX() <= screenX &&
					button.getX() + button.getWidth() >= screenX &&
					button.getY() <= screenY &&
					button.getY() + button.getHeight() >= screenY) {
				selected = key;
				break;
			}
		}
		if(inputTestButton.contains(screenX, screenY)) {
			selected = MenuOptions.inputTest;
		} else if(freelandInputTestButton.contains(screenX, screenY)) {
			selected = MenuOptions.freelandInputTest;
		}
	}
	
	@Override
	public void touchUp(float screenX, float screenY, int pointer, int button) {
		goToSelected();
	}

	@Override
	public void touchDown(float screenX, float screenY, int pointer, int button) {
		updateSelected(screenX, screenY);
	}

	@Override
	public void touchDragged(float screenX, float screenY, int pointer) {
		updateSelected(screenX, screenY);
	}

	/**
	 * The back or cancel button leaves the app through the intent object, when one is set.
	 */
	@Override
	public void cancelButtonUp() {
		if(Freeland.intent != null)
			Freeland.intent.exit();
	}

	/**
	 * The menu reacts only to touch and cancel; this and the directional, OK and action callbacks
	 * below do nothing here.
	 */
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
	public void okButtonUp() {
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
	public void jumpButtonUp() {
	}

	@Override
	public void actionButtonDown() {
	}

	@Override
	public void actionButtonUp() {
	}

	@Override
	public void pauseButtonUp() {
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

	/**
	 * The camera, manual player control and frame-advance callbacks below are also empty on this
	 * screen.
	 */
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
