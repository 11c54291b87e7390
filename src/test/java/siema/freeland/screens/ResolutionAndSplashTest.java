/*
 * Tests screen flow in the running game: key 0 on ResolutionSelection must reach Splash and size
 * the window to the first display mode, and Splash must turn into MainMenu by itself.
 */
package siema.freeland.screens;

import static org.junit.Assert.assertEquals;
import static siema.freeland.main.RunningGame.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics.DisplayMode;

import org.junit.BeforeClass;
import org.junit.Test;

public class ResolutionAndSplashTest {

    @BeforeClass
    public static void startTheGame() throws Exception {
        start();
    }

    @Test
    public void aNumberKeyAppliesThatDisplayModesSizeBeforeSplash() throws Exception {
        setScreen("ResolutionSelection");
        DisplayMode mode = onGame(() -> Gdx.graphics.getDisplayModes()[0]);
        press("0");
        waitForScreen("Splash", 5);
        waitUntil("the window at " + mode, 5, () -> onGame(() -> Gdx.graphics.getWidth() == mode.width
                && Gdx.graphics.getHeight() == mode.height));
    }

    @Test
    public void splashGoesOnToMainMenuByItselfAfterFourSeconds() throws Exception {
        setScreen("Splash");
        // Sleeping 3 s, then waiting up to 3 more, brackets the four-second switch: an early
        // switch fails the assert.
        Thread.sleep(3000);
        assertEquals("Splash", screen());
        waitForScreen("MainMenu", 3);
    }
}
