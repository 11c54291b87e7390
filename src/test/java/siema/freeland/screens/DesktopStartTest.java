/*
 * Starts the game through RunningGame and follows its first run: resolution selection, splash,
 * main menu, and then Escape, which must end the game thread.
 */
package siema.freeland.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static siema.freeland.main.RunningGame.*;

import org.junit.BeforeClass;
import org.junit.Test;

public class DesktopStartTest {

    @BeforeClass
    public static void startTheGame() throws Exception {
        start();
    }

    @Test
    public void theStartShowsResolutionSplashAndMainMenuAndEscapeEndsTheGame() throws Exception {
        assertEquals("ResolutionSelection", screen());
        keyDown("Return");
        waitForScreen("Splash", 5);
        keyUp("Return");
        waitForScreen("MainMenu", 5);
        press("Escape");
        // waitForExit gives up after 10 s; running() decides whether the game really ended.
        waitForExit(10);
        assertFalse(running());
    }
}
