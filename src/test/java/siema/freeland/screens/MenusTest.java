/*
 * Walks the menus of the running game with clicks and keys: main menu, options, the two
 * input-testing screens reached from the top corners, character selection and level selection.
 * Before each test GameData is cleared and the main menu set straight on the game thread, with 300
 * ms before the first input. Results are read from GameData, the current screen's name and private
 * screen fields on the game thread.
 */
package siema.freeland.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static siema.freeland.main.RunningGame.*;

import com.badlogic.gdx.controllers.ControllerListener;
import com.badlogic.gdx.controllers.Controllers;
import com.badlogic.gdx.graphics.g2d.Sprite;

import java.util.HashMap;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import siema.freeland.main.Freeland;
import siema.freeland.main.GameData;
import siema.freeland.main.IIntentLauncher;
import siema.freeland.main.Navigation.Stage;
import siema.freeland.main.StageStats;

public class MenusTest {

    // buttons and areas of the main menu, in game coordinates
    private static final float[] PLAY = { 149, 96 };
    /**
     * Near the bottom left; the two below sit near the right and left edges at the top.
     */
    private static final float[] OPTIONS = { 30, 30 };
    private static final float[] TOP_RIGHT = { 411, 225 };
    private static final float[] TOP_LEFT = { 16, 225 };

    @BeforeClass
    public static void startTheGame() throws Exception {
        start();
    }

    @Before
    public void inTheMainMenu() throws Exception {
        onGame(GameData::clear);
        setScreen("MainMenu");
        Thread.sleep(300);
    }

    private static void playANewGame() throws Exception {
        touch(PLAY[0], PLAY[1]);
        waitForScreen("CharacterSelection", 5);
    }

    @Test
    public void playStartsANewGameInCharacterSelection() throws Exception {
        playANewGame();
        // A new game always starts at openisland1.
        assertEquals(Stage.openisland1, GameData.getInstance().getCurrentStage());
    }

    @Test
    public void cancelWithNoIntentLauncherLeavesTheMainMenuAsItIs() throws Exception {
        // Saves the launcher so the finally block puts it back for the other tests that share this
        // game.
        IIntentLauncher intent = Freeland.intent;
        Freeland.intent = null;
        try {
            // With no launcher, Escape must neither close the game nor leave the main menu within
            // 300 ms.
            press("Escape");
            Thread.sleep(300);
            assertTrue(running());
            assertEquals("MainMenu", screen());
        } finally {
            Freeland.intent = intent;
        }
    }

    @Test
    public void optionsOpensOptionsAndBackReturns() throws Exception {
        touch(OPTIONS[0], OPTIONS[1]);
        waitForScreen("Options", 5);
        press("Escape");
        waitForScreen("MainMenu", 5);
        touch(OPTIONS[0], OPTIONS[1]);
        waitForScreen("Options", 5);
        // A touch at (200, 120) in Options returns to the main menu, as Escape did above.
        touch(200, 120);
        waitForScreen("MainMenu", 5);
        assertTrue(running());
    }

    @Test
    public void theTopRightCornerOpensInputTestingWhichShowsControllerButtonsAndAxes() throws Exception {
        touch(TOP_RIGHT[0], TOP_RIGHT[1]);
        waitForScreen("InputTesting", 5);
        Object screen = currentScreen();
        onGame(() -> {
            // Calls every registered controller listener directly, with a null controller, as a
            // pad would.
            for (ControllerListener listener : Controllers.getListeners()) {
                listener.buttonDown(null, 7);
                listener.axisMoved(null, 2, 0.5f);
                // a pad with more axes than the screen shows
                listener.axisMoved(null, 6, 0.5f);
            }
        });
        HashMap<Integer, Boolean> buttons = field(screen, "buttons");
        float[] axis = field(screen, "axis");
        assertEquals(Boolean.TRUE, onGame(() -> buttons.get(7)));
        // Axis 2 holds 0.5; axis 6 lies beyond the screen's axes, and any exception it caused
        // would have failed the onGame call above.
        assertEquals(0.5f, axis[2], 0f);
        onGame(() -> {
            for (ControllerListener listener : Controllers.getListeners()) {
                listener.buttonUp(null, 7);
            }
        });
        // buttonUp stores false for the button rather than removing it.
        assertEquals(Boolean.FALSE, onGame(() -> buttons.get(7)));
        press("Escape");
        waitForScreen("MainMenu", 5);
    }

    @Test
    public void theTopLeftCornerOpensFreelandInputTestingWhichShowsKeysAndTouches() throws Exception {
        touch(TOP_LEFT[0], TOP_LEFT[1]);
        waitForScreen("FreelandInputTesting", 5);
        // Maps each command's name to true while held and false once released.
        HashMap<String, Boolean> commands = field(currentScreen(), "command");
        keyDown("w");
        waitUntil("zoom in held", 3, () -> Boolean.TRUE.equals(onGame(() -> commands.get("ZoomIn"))));
        keyUp("w");
        waitUntil("zoom in released", 3, () -> Boolean.FALSE.equals(onGame(() -> commands.get("ZoomIn"))));
        press("v");
        press("z");
        // v and z need only have been recorded, whatever their current value.
        assertTrue(onGame(() -> commands.containsKey("Skip") && commands.containsKey("Language")));
        // the touch areas, left to right: move left, move right, action, jump
        String[] areas = { "MoveLeft", "MoveRight", "Action", "Jump" };
        // The x of each area at y 120; the lambda below takes area, since i changes while the loop
        // runs.
        float[] xs = { 40, 120, 300, 390 };
        for (int i = 0; i < areas.length; i++) {
            String area = areas[i];
            touchDown(xs[i], 120);
            waitUntil(area + " touched", 3, () -> Boolean.TRUE.equals(onGame(() -> commands.get(area))));
            touchUp();
            waitUntil(area + " released", 3, () -> Boolean.FALSE.equals(onGame(() -> commands.get(area))));
        }
    }

    @Test
    public void tuxStartsTheStage() throws Exception {
        playANewGame();
        Thread.sleep(1000);
        // A touch at (30, 100) picks Tux and starts the stage.
        touch(30, 100);
        waitForScreen("Gameplay", 10);
        assertEquals(GameData.Character.tux, GameData.getInstance().getSelectedCharacter());
    }

    @Test
    public void cUnlocksAndLocksDistroAndAndokun() throws Exception {
        playANewGame();
        Object screen = currentScreen();
        // Both button sprites are taken once; their colors are read on the game thread after each
        // press.
        Sprite distro = field(screen, "distroButton");
        Sprite ando = field(screen, "andoButton");
        // c unlocks the two characters, shown at full alpha, and a second c locks them again,
        // shown at 0.85.
        press("c");
        assertTrue(onGame(() -> GameData.getInstance().hasDistro()));
        assertEquals(1f, onGame(() -> distro.getColor().a), 0f);
        assertEquals(1f, onGame(() -> ando.getColor().a), 0f);
        press("c");
        assertFalse(onGame(() -> GameData.getInstance().hasDistro()));
        assertEquals(0.85f, onGame(() -> distro.getColor().a), 0.01f);
        assertEquals(0.85f, onGame(() -> ando.getColor().a), 0.01f);
    }

    @Test
    public void zSwitchesTheLanguageAndBack() throws Exception {
        playANewGame();
        press("z");
        assertEquals("es_AR", onGame(() -> Freeland.i18n.getLanguage()));
        assertEquals("Elegí tu personaje", onGame(() -> Freeland.i18n.getString("characterSelectionTitle")));
        press("z");
        assertEquals("en", onGame(() -> Freeland.i18n.getLanguage()));
    }

    @Test
    public void cancelReturnsToMainMenuOnANewGameAndToLevelSelectionOtherwise() throws Exception {
        playANewGame();
        press("Escape");
        waitForScreen("MainMenu", 5);
        // Once freeland1 has stats the game is no longer new, so cancelling leads to level
        // selection instead.
        onGame(() -> GameData.getInstance().setFreeland1Stats(new StageStats(100, 1, 50, 1, GameData.Character.tux)));
        setScreen("CharacterSelection");
        press("Escape");
        waitForScreen("LevelSelection", 5);
    }

    @Test
    public void levelSelectionOpensAStageOnceTheOneBeforeHasStatsAndXUnlocksThemAll() throws Exception {
        setScreen("LevelSelection");
        touch(80, 85); // freeland2: freeland1 has no stats yet
        // After 300 ms the locked stage must still not have opened.
        Thread.sleep(300);
        assertEquals("LevelSelection", screen());
        touch(80, 155); // freeland1 is always open
        waitForScreen("CharacterSelection", 5);
        assertEquals(Stage.freeland1, GameData.getInstance().getCurrentStage());

        setScreen("LevelSelection");
        // x unlocks every stage, so the same touch now opens freeland2.
        press("x");
        touch(80, 85);
        waitForScreen("CharacterSelection", 5);
        assertEquals(Stage.freeland2, GameData.getInstance().getCurrentStage());

        setScreen("LevelSelection");
        press("Escape");
        waitForScreen("MainMenu", 5);
    }
}
