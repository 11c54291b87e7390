/*
 * Serves as the libGDX application entry: create loads images, audio, navigation, translations and
 * saved game data, builds the cameras, fits a low-resolution virtual screen to the window, then
 * opens a first screen chosen by platform. Screens are looked up by simple class name, built by
 * reflection on first use and cached, so each name maps to one instance. Each frame the current
 * screen is updated and then rendered with the same delta. The virtual size, ratios and both
 * cameras are static, and setResolution replaces the camera objects, so references taken earlier
 * point at discarded cameras.
 */
package siema.freeland.main;

import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;

import siema.freeland.base.GameCamera;
import siema.freeland.base.Screen;
import siema.freeland.res.Audio;
import siema.freeland.res.ImageCache;

/**
 * A class whose instance initializes and handles Screens
 * 
 */
public class Freeland implements ApplicationListener {

	/**
	 * Virtual screen size in world units; WIDTH and HEIGHT start here and are replaced by
	 * setResolution.
	 */
	public static final int DEFAULT_WIDTH = 426;
	public static final int DEFAULT_HEIGHT = 240;
	public static int WIDTH = DEFAULT_WIDTH;
	public static int HEIGHT = DEFAULT_HEIGHT;
	/**
	 * Represents initialized Device Intent Launcher
	 */
	public static IIntentLauncher intent = null;
	/**
	 * Represents naive approximation of resolution ratio
	 */
	public static float RESOLUTIONRATIOX, RESOLUTIONRATIOY;

	/**
	 * An instance of a {@link GameCamera}
	 * which works in all application.
	 */
	public static GameCamera camera;
	/**
	 * An instance of {@link GameCamera} for screen only.
	 */
	public static GameCamera screenCamera;
	/**
	 * Global access to translation manager
	 */
	public static LanguagesManager i18n;
	protected HashMap<String, Screen> screens = new HashMap<String, Screen>();

	private Screen currentScreen;

	@Override
	public void create() {
		/** Initialize and load Resources */
		ImageCache.init(); // load images in all application
		Audio.init();
		Navigation.init(this);
		Freeland.i18n = LanguagesManager.getInstance();

		GameData.load();

		// These cameras use the default size and are replaced moments later by
		// setResolutionFromViewport.
		camera = new GameCamera(WIDTH, HEIGHT, 1f, 0f, 0f);
		screenCamera = new GameCamera();

		screenCamera.setToOrtho(false, WIDTH, HEIGHT);

		// integer division, hence the approximation
		RESOLUTIONRATIOX = Gdx.graphics.getWidth() / WIDTH;
		RESOLUTIONRATIOY = Gdx.graphics.getHeight() / HEIGHT;

		this.setResolutionFromViewport(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		// Desktop starts at resolution selection, every other platform at the splash screen.
		this.setScreen(Gdx.app.getType() == ApplicationType.Desktop ? "ResolutionSelection" : "Splash");
	}
	/**
	 * Calculates resolution based on proportions of given dimensions
	 * @param deviceWidth
	 * @param deviceHeight
	 * @return smallest resolution resembling device screen.
	 */
	public int[] calculateResolution(int deviceWidth, int deviceHeight){
		int width, height;
		height = DEFAULT_HEIGHT;
		// Height is fixed at 240 and width follows the window's aspect, capped at 426: 1024x768
		// gives 320x240, while 1920x1080 gives 426.67, rounded to 427 and clamped to 426.
		width = Math.round(((float)deviceWidth/(float)deviceHeight)*height);
		// In case there is some trouble, set to default.
		if(width > DEFAULT_WIDTH){
			width = DEFAULT_WIDTH;
		}
		int[] resoArray = {width,height};
		return resoArray;
	}
	/**
	 * This method allows to set custom resolution.
	 * @param width
	 * @param height
	 */
	public void setResolution(int width, int height){
		/** Dynamic Resolution Calculations */
		WIDTH = width;
		HEIGHT = height;
		/** Calculate Approximate Ratios */
		RESOLUTIONRATIOX = Gdx.graphics.getWidth() / WIDTH;
		RESOLUTIONRATIOY = Gdx.graphics.getHeight() / HEIGHT;
		/** Recreate Camera in order to view properly */
		camera = new GameCamera(WIDTH, HEIGHT, 1f, 0f, 0f);
		screenCamera = new GameCamera();
		screenCamera.setToOrtho(false, WIDTH, HEIGHT);
	}
	
	public void setResolution(int[] resolutionArray){
		this.setResolution(resolutionArray[0], resolutionArray[1]);
	}
	
	public void setResolutionFromViewport(int deviceWidth, int deviceHeight){
		// Sets the window to the given size first, then derives the virtual size from its aspect.
		Gdx.graphics.setWindowedMode(deviceWidth, deviceHeight);
		int[] resoArray = calculateResolution(deviceWidth, deviceHeight);
		this.setResolution(resoArray);
	}

	public void setScreen(String someScreenClassname) {
		// The full class name is the cache key, so each screen is constructed only once.
		someScreenClassname = "siema.freeland.screens." + someScreenClassname;
		Screen newScreen = null;
		if (!screens.containsKey(someScreenClassname)) {
			try {
				Class<?> clazz = Class.forName(someScreenClassname);
				// Each screen class needs a public constructor taking this Freeland instance.
				Constructor<?> c = clazz.getConstructor(Freeland.class);
				newScreen = (Screen) c.newInstance(this);
				screens.put(someScreenClassname, newScreen);
			} catch (InvocationTargetException ex) {
				// Any failure is only printed; newScreen stays null and the current screen keeps
				// running.
				System.err.println(ex
						+ " Screen with Wrong args in Constructor.");
			} catch (NoSuchMethodException ex) {
				System.err.println(ex + " Screen needs a constructor taking the game.");
			} catch (ClassNotFoundException ex) {
				System.err.println(ex + " Screen Class Not Found.");
			} catch (InstantiationException ex) {
				System.err.println(ex + " Screen Must be a concrete class.");
			} catch (IllegalAccessException ex) {
				System.err.println(ex
						+ " Screen with Wrong number of args.");
			}
		} else {
			newScreen = screens.get(someScreenClassname);
		}
		if (newScreen != null) {
			if (currentScreen != null) {
				// Asking for the already active screen destroys it and then calls createScreen on
				// the same instance.
				currentScreen.destroy();
			}
			currentScreen = newScreen;
			currentScreen.createScreen();
		}
	}

	@Override
	public void render() {
		if(currentScreen != null){
			currentScreen.update(Gdx.graphics.getDeltaTime());
			currentScreen.render(Gdx.graphics.getDeltaTime());
		} else {
			// Without a screen the frame is just cleared to black.
			GL20 gl = Gdx.gl;
	        gl.glClearColor(0, 0, 0, 1);
	        gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		}
			
	}

	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void resume() {
		if (currentScreen != null) {
			currentScreen.resume();
		}
	}

	@Override
	public void pause() {
		if (currentScreen != null) {
			currentScreen.pause();
		}
	}

	@Override
	public void dispose() {
		if (currentScreen != null) {
			currentScreen.dispose();
		}
	}


	public static boolean isOnScreen(Vector2 pos) {
		return isOnScreen(pos, 0f);
	}

	public static boolean isOnScreen(Vector2 pos, float error) {
		// Visible bounds are the camera centre plus or minus half the viewport, and error widens
		// them on every side: with the camera at (213,120) and a 426x240 view, a point at x = -20
		// is off screen but within isNearScreen's 30-unit margin.
		float left = camera.position.x - camera.viewportWidth * .5f;
		float right = camera.position.x + camera.viewportWidth * .5f;
		float down = camera.position.y - camera.viewportHeight * .5f;
		float up = camera.position.y + camera.viewportHeight * .5f;
		return !(left > pos.x + error) && !(right < pos.x - error)
				&& !(up < pos.y - error) && !(down > pos.y + error);
	}

	public static boolean isNearScreen(Vector2 pos) {
		return isOnScreen(pos, 30f);
	}

}
