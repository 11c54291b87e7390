/*
 * Plays openisland1 with Tux in the running desktop game. Before each test the stage is started
 * again straight from GameData, and the test waits until the player has control; afterwards the
 * movement keys are released. Tests send real key and mouse input and read the Box2D world and
 * private fields on the game thread through RunningGame, with timeouts that allow for the game's
 * own pace. All tests share the one game window started for the class.
 */
package siema.freeland.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static siema.freeland.main.RunningGame.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ScreenUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import siema.freeland.base.Box2DManager;
import siema.freeland.main.Freeland;
import siema.freeland.main.GameData;
import siema.freeland.main.LevelPresentation;
import siema.freeland.main.Navigation;
import siema.freeland.main.Navigation.Stage;
import siema.freeland.main.StageStats;
import siema.freeland.objects.BoomFactory;
import siema.freeland.objects.PhysicsLevelOneSided;
import siema.freeland.objects.Player;
import siema.freeland.objects.ScoreDisplay;
import siema.freeland.objects.enemies.Snail;
import siema.freeland.objects.items.Wiki;
import siema.freeland.objects.obstacles.Loop;
import siema.freeland.res.ImageCache;
import siema.freeland.svglevelparser.SVGLevel;
import siema.freeland.svglevelparser.SVGLevelOneSided;
import siema.freeland.svglevelparser.SVGLevelOneSidedSensor;

public class GameplayTest {

    /**
     * The Gameplay screen of the current test, taken right after the level starts.
     */
    private Gameplay gameplay;

    @BeforeClass
    public static void startTheGame() throws Exception {
        start();
    }

    /** A new game of openisland1, with Tux, once the player has control. */
    @Before
    public void playOpenIsland1() throws Exception {
        // Clearing GameData, setting the stage and starting the level all run between two frames
        // on the game thread.
        onGame(() -> {
            GameData.clear();
            GameData.getInstance().setCurrentStage(Stage.openisland1);
            Navigation.startLevel();
        });
        assertEquals("Gameplay", screen());
        gameplay = (Gameplay) currentScreen();
        // Tests send keys as soon as this returns, so the wait ensures userInControl is already
        // true, for up to 5 s.
        waitUntil("control", 5, () -> onGame(() -> gameplay.userInControl));
    }

    /**
     * Runs after every test, even a failed one, so no key stays held into the next test; releasing
     * a key that is not down costs nothing.
     */
    @After
    public void releaseTheKeys() throws Exception {
        keyUp("Left");
        keyUp("Right");
        keyUp("Up");
        keyUp("w");
    }

    /**
     * Counts managed objects by simple class name, for example {"Snail"=1, "Wiki"=11}.
     */
    private Map<String, Integer> objects() {
        return onGame(() -> {
            Map<String, Integer> count = new HashMap<String, Integer>();
            for (Box2DManager.Box2DManaged o : gameplay.box2DManager.getObjects()) {
                count.merge(o.getClass().getSimpleName(), 1, Integer::sum);
            }
            return count;
        });
    }

    /**
     * The first managed object with that simple class name, or null when there is none.
     */
    private Object enemy(String kind) {
        return onGame(() -> {
            for (Box2DManager.Box2DManaged o : gameplay.box2DManager.getObjects()) {
                if (o.getClass().getSimpleName().equals(kind)) return o;
            }
            return null;
        });
    }

    /**
     * The world's bodies are listed and tested on the game thread, between physics steps.
     */
    private int bodies(Predicate<Body> kind) {
        return onGame(() -> {
            Array<Body> bodies = new Array<Body>();
            gameplay.box2DManager.world.getBodies(bodies);
            int count = 0;
            for (Body body : bodies) {
                if (kind.test(body)) count++;
            }
            return count;
        });
    }

    /**
     * Gameplay's private levelEnded flag.
     */
    private boolean levelEnded() {
        return onGame(() -> (Boolean) field(gameplay, "levelEnded"));
    }

    @Test
    public void theLevelBuildsItsBodies() {
        Map<String, Integer> count = objects();
        for (String kind : new String[] { "Tux", "MetalGuy", "Butterfly", "Jellyfish", "Bigjellyfish", "Database",
                "Snail", "Turtle", "Spikes", "Bridge", "Spring", "LevelEndTrigger", "PhysicsLevelOneSided" }) {
            // An absent kind gives null from the map and fails this check as surely as a wrong
            // count.
            assertEquals(kind, Integer.valueOf(1), count.get(kind));
        }
        // the ground and the walls at its ends
        assertEquals(Integer.valueOf(3), count.get("PhysicsLevel"));
        // the level's wiki and the ten that the player drops when hit
        assertEquals(Integer.valueOf(1 + Player.WIKI_MAX_COUNT), count.get("Wiki"));
        assertEquals(1, bodies(body -> body.getUserData() instanceof float[]
                && body.getFixtureList().get(0).getFilterData().categoryBits == 16));
        // the two parts of the loop
        assertEquals(2, bodies(body -> body.getUserData() instanceof Loop));
    }

    @Test
    public void aOneSidedPlatformGivenASensorGetsSensorFixtures() throws Exception {
        // A platform 100 wide and 10 high, with the sensor right below it sharing its bottom edge
        // at y 500.
        ArrayList<Vector2> platform = new ArrayList<Vector2>(Arrays.asList(
                new Vector2(-1900, 500), new Vector2(-1800, 500), new Vector2(-1800, 510), new Vector2(-1900, 510)));
        ArrayList<Vector2> sensor = new ArrayList<Vector2>(Arrays.asList(
                new Vector2(-1900, 490), new Vector2(-1800, 490), new Vector2(-1800, 500), new Vector2(-1900, 500)));
        // Builds a new PhysicsLevelOneSided in the live world and returns its private body.
        Body body = onGame(() -> field(new PhysicsLevelOneSided(new SVGLevelOneSided(platform),
                new SVGLevelOneSidedSensor(sensor, null), gameplay.box2DManager.world), "body"));
        int sensors = onGame(() -> {
            int count = 0;
            for (Fixture fixture : body.getFixtureList()) {
                // Only sensor fixtures of category 6 are counted; at least one is required.
                if (fixture.isSensor() && fixture.getFilterData().categoryBits == 6) count++;
            }
            return count;
        });
        assertTrue(sensors > 0);
    }

    @Test
    public void theNextLevelReleasesThisOnesRenderersAndKeepsToItsOwnLimits() throws Exception {
        // The number of managed shaders before the switch; the same number afterwards means
        // starting freeland1 released as many as it created.
        int shaders = onGame(ShaderProgram::getNumManagedShaderPrograms);
        onGame(() -> {
            GameData.getInstance().setCurrentStage(Stage.freeland1);
            Navigation.startLevel();
        });
        assertEquals(shaders, (int) onGame(ShaderProgram::getNumManagedShaderPrograms));
        // freeland1's ground starts at -400, openisland1's further left
        assertEquals(-400f, SVGLevel.getLimitLeft(), 0f);
    }

    @Test
    public void theWaterSurfaceShowsTheWaterThroughItsTexture() throws Exception {
        // Waits until the level presentation reports done, so the pixel read below shows the level
        // itself.
        waitUntil("the stage name gone", 5, () -> onGame(() ->
                ((LevelPresentation) field(gameplay, "levelPresentation")).done()));
        Color surface = onGame(() -> {
            // the camera above the water: its surface lies from 60 to 80 up the screen
            Freeland.camera.position.set(-550, 140, 0);
            Freeland.camera.update();
            // A zero delta draws one frame without moving anything between the camera change and
            // the read.
            gameplay.render(0);
            // Reads one pixel at game point (80, 70), scaled to back-buffer pixels; 70 lies midway
            // between 60 and 80, and the framebuffer's origin is the bottom left, as in game
            // coordinates.
            Pixmap pixel = ScreenUtils.getFrameBufferPixmap(80 * Gdx.graphics.getBackBufferWidth() / Freeland.WIDTH,
                    70 * Gdx.graphics.getBackBufferHeight() / Freeland.HEIGHT, 1, 1);
            Color color = new Color(pixel.getPixel(0, 0));
            pixel.dispose();
            return color;
        });
        // the translucent white texture over the blue water, not a plain white strip
        assertTrue(surface.toString(), surface.b > surface.r + 0.1f);
    }

    @Test
    public void holdingRightWalksTuxToTheEndAndTheGameGoesOnToTheNextStage() throws Exception {
        keyDown("Right");
        // Holding Right from the start must end the level within 15 s.
        waitUntil("the end of the level", 15, () -> levelEnded());
        keyUp("Right");
        // openisland1's stats are recorded once the level ends.
        StageStats stats = GameData.getInstance().getOpenisland1Stats();
        assertNotNull(stats);
        // The expected total comes from the same Stage method and the recorded stats, so it does
        // not depend on how long the run took.
        int total = Stage.openisland1.calculateFinalScore(stats);
        Object ending = field(gameplay, "levelEnding");
        // totalScoreCount counts up on the level-ending screen; the wait ends once it reaches that
        // total.
        waitUntil("the total score counted", 15, () -> onGame(() ->
                ((Number) field(ending, "totalScoreCount")).intValue() == total));
        // Both must hold: the stage has moved on to openisland2, and the Gameplay screen has
        // cleared levelEnded for it.
        waitUntil("openisland2", 15, () -> GameData.getInstance().getCurrentStage() == Stage.openisland2
                && onGame(() -> !(Boolean) field(gameplay, "levelEnded")));
        assertEquals("Gameplay", screen());
    }

    @Test
    public void touchingAWikiCountsItAndScoresAHundred() throws Exception {
        keyDown("Left");
        // Walking left from the start reaches the level's wiki within 5 s.
        waitUntil("a wiki", 5, () -> onGame(() -> gameplay.wikiCount == 1));
        keyUp("Left");
        // At least 100: the wiki's points, with room for anything else scored on the way.
        assertTrue(onGame(() -> gameplay.score >= 100));
    }

    @Test
    public void jumpingOntoTheSnailKillsItAndScores() throws Exception {
        // the score that rises from the snail, as its font draws it
        List<String> drawn = new ArrayList<String>();
        // Keeps the original font to put back at the end, so later tests draw with it again.
        BitmapFont font = onGame(() -> ImageCache.fontList.get("scoreDisplay"));
        onGame(() -> {
            // Swaps in a font that records each string it draws; ScoreDisplay.init runs after each
            // swap so the score display takes the font from the list.
            ImageCache.fontList.put("scoreDisplay", new BitmapFont(Gdx.files.internal("data/fnt/scoreDisplay.fnt")) {
                @Override
                public GlyphLayout draw(Batch batch, CharSequence text, float x, float y) {
                    drawn.add(text.toString());
                    return super.draw(batch, text, x, y);
                }
            });
            ScoreDisplay.init();
        });
        Snail snail = (Snail) enemy("Snail");
        Body snailBody = field(snail, "body");
        // the snail crawls left along the platform above Tux: jump as it comes near
        waitUntil("the snail near", 5, () -> onGame(() ->
                snailBody.getPosition().x - gameplay.player.body.getPosition().x < 0.35f));
        keyDown("Up");
        waitUntil("the snail gone", 5, () -> !objects().containsKey("Snail"));
        keyUp("Up");
        // Exactly 100, so the snail is the only score of this run.
        assertEquals(100, (int) onGame(() -> gameplay.score));
        waitUntil("the score shown", 3, () -> onGame(() -> !drawn.isEmpty()));
        assertEquals("100", onGame(() -> drawn.get(0)));
        // BoomFactory's private static list of rising scores; once it is empty, the score drawn
        // above has been removed.
        Field scoresField = BoomFactory.class.getDeclaredField("scores");
        scoresField.setAccessible(true);
        List<?> scores = (List<?>) scoresField.get(null);
        waitUntil("the score gone", 5, () -> onGame(() -> scores.isEmpty()));
        // Puts the original font back.
        onGame(() -> {
            ImageCache.fontList.put("scoreDisplay", font);
            ScoreDisplay.init();
        });
    }

    @Test
    public void anEnemyTakesTheWikisAndThenTuxDiesAndTheLevelStartsAgain() throws Exception {
        // Keeps this Player; after Tux dies, the restarted level must hold a different one.
        Player tux = gameplay.player;
        keyDown("Left");
        waitUntil("a wiki", 5, () -> onGame(() -> gameplay.wikiCount == 1));
        // Going on left after the wiki runs Tux into an enemy, which hurts him and takes the wiki.
        waitUntil("Tux hurt", 5, () -> onGame(() -> (Boolean) field(tux, "isHurt")));
        keyUp("Left");
        assertEquals(0, (int) onGame(() -> gameplay.wikiCount));
        // The player's own Wiki objects; the first being rendered shows a wiki was dropped.
        Wiki[] dropped = field(tux, "wikis");
        assertTrue(onGame(() -> dropped[0].render));
        waitUntil("Tux well again", 5, () -> onGame(() -> !(Boolean) field(tux, "isHurt")));
        // back into the enemy until Tux, with no wikis left, dies
        Body aol = field(enemy("MetalGuy"), "body");
        long end = System.currentTimeMillis() + 30000;
        // Each 100 ms step moves Tux toward the MetalGuy's side, until Tux is dying or 30 s pass.
        while (!onGame(() -> (Boolean) field(tux, "isDying"))) {
            assertTrue("Tux dying", System.currentTimeMillis() < end);
            boolean left = onGame(() -> aol.getPosition().x < tux.body.getPosition().x);
            keyDown(left ? "Left" : "Right");
            Thread.sleep(100);
            keyUp(left ? "Left" : "Right");
        }
        // The level starts again with a new Player, and the wiki count begins from zero.
        waitUntil("the level again", 10, () -> onGame(() -> gameplay.player != tux));
        assertNotSame(tux, gameplay.player);
        assertEquals(0, (int) onGame(() -> gameplay.wikiCount));
    }

    @Test
    public void pauseThenCancelReturnsToTheMainMenu() throws Exception {
        press("Return");
        // press returns 300 ms after the key goes down, so pause must already be set by then.
        assertTrue(onGame(() -> (Boolean) field(gameplay, "pause")));
        press("Escape");
        waitForScreen("MainMenu", 5);
        Thread.sleep(300);
        // (149, 96) is the Play button of the main menu.
        touch(149, 96);
        waitForScreen("CharacterSelection", 5);
    }

    @Test
    public void theSkipKeyEndsTheLevel() throws Exception {
        assertFalse(levelEnded());
        // The level must have ended by the time press returns.
        press("v");
        assertTrue(levelEnded());
    }

    @Test
    public void inManualControlThePlayerUpKeyLiftsTux() throws Exception {
        // c switches to manual control, where w moves Tux up.
        press("c");
        float y = onGame(() -> gameplay.player.body.getPosition().y);
        keyDown("w");
        // Tux must rise more than 0.1 above where he was within 3 s.
        waitUntil("Tux higher", 3, () -> onGame(() -> gameplay.player.body.getPosition().y > y + 0.1f));
        keyUp("w");
    }
}
