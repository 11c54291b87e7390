package siema.freeland.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static siema.freeland.main.RunningGame.*;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.utils.Array;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import siema.freeland.base.Box2DManager;
import siema.freeland.main.GameData;
import siema.freeland.main.Navigation;
import siema.freeland.main.Navigation.Stage;
import siema.freeland.main.StageStats;
import siema.freeland.objects.Player;
import siema.freeland.objects.enemies.Snail;
import siema.freeland.objects.items.Wiki;

public class GameplayTest {

    private Gameplay gameplay;

    @BeforeClass
    public static void startTheGame() throws Exception {
        start();
    }

    /** A new game of openisland1, with Tux, once the player has control. */
    @Before
    public void playOpenIsland1() throws Exception {
        onGame(() -> {
            GameData.clear();
            GameData.getInstance().setCurrentStage(Stage.openisland1);
            Navigation.startLevel();
        });
        assertEquals("Gameplay", screen());
        gameplay = (Gameplay) currentScreen();
        waitUntil("control", 5, () -> onGame(() -> gameplay.userInControl));
    }

    @After
    public void releaseTheKeys() throws Exception {
        keyUp("Left");
        keyUp("Right");
        keyUp("Up");
    }

    private Map<String, Integer> objects() {
        return onGame(() -> {
            Map<String, Integer> count = new HashMap<String, Integer>();
            for (Box2DManager.Box2DManaged o : gameplay.box2DManager.getObjects()) {
                count.merge(o.getClass().getSimpleName(), 1, Integer::sum);
            }
            return count;
        });
    }

    private Object enemy(String kind) {
        return onGame(() -> {
            for (Box2DManager.Box2DManaged o : gameplay.box2DManager.getObjects()) {
                if (o.getClass().getSimpleName().equals(kind)) return o;
            }
            return null;
        });
    }

    private boolean levelEnded() {
        return onGame(() -> (Boolean) field(gameplay, "levelEnded"));
    }

    @Test
    public void theLevelBuildsItsBodies() {
        Map<String, Integer> count = objects();
        for (String kind : new String[] { "Tux", "MetalGuy", "Butterfly", "Jellyfish", "Bigjellyfish", "Database",
                "Snail", "Turtle", "Spikes", "Bridge", "Spring", "LevelEndTrigger", "PhysicsLevelOneSided" }) {
            assertEquals(kind, Integer.valueOf(1), count.get(kind));
        }
        // the ground and the wall at its end
        assertEquals(Integer.valueOf(2), count.get("PhysicsLevel"));
        // the level's wiki and the ten that the player drops when hit
        assertEquals(Integer.valueOf(1 + Player.WIKI_MAX_COUNT), count.get("Wiki"));
        int water = onGame(() -> {
            Array<Body> bodies = new Array<Body>();
            gameplay.box2DManager.world.getBodies(bodies);
            int sensors = 0;
            for (Body body : bodies) {
                if (body.getUserData() instanceof float[]
                        && body.getFixtureList().get(0).getFilterData().categoryBits == 16) {
                    sensors++;
                }
            }
            return sensors;
        });
        assertEquals(1, water);
    }

    @Test
    public void holdingRightWalksTuxToTheEndAndTheGameGoesOnToTheNextStage() throws Exception {
        keyDown("Right");
        waitUntil("the end of the level", 15, () -> levelEnded());
        keyUp("Right");
        StageStats stats = GameData.getInstance().getOpenisland1Stats();
        assertNotNull(stats);
        int total = Stage.openisland1.calculateFinalScore(stats);
        Object ending = field(gameplay, "levelEnding");
        waitUntil("the total score counted", 15, () -> onGame(() ->
                ((Number) field(ending, "totalScoreCount")).intValue() == total));
        waitUntil("openisland2", 15, () -> GameData.getInstance().getCurrentStage() == Stage.openisland2
                && onGame(() -> !(Boolean) field(gameplay, "levelEnded")));
        assertEquals("Gameplay", screen());
    }

    @Test
    public void touchingAWikiCountsItAndScoresAHundred() throws Exception {
        keyDown("Left");
        waitUntil("a wiki", 5, () -> onGame(() -> gameplay.wikiCount == 1));
        keyUp("Left");
        assertTrue(onGame(() -> gameplay.score >= 100));
    }

    @Test
    public void jumpingOntoTheSnailKillsItAndScores() throws Exception {
        Snail snail = (Snail) enemy("Snail");
        Body snailBody = field(snail, "body");
        // the snail crawls left along the platform above Tux: jump as it comes near
        waitUntil("the snail near", 5, () -> onGame(() ->
                snailBody.getPosition().x - gameplay.player.body.getPosition().x < 0.35f));
        keyDown("Up");
        waitUntil("the snail gone", 5, () -> !objects().containsKey("Snail"));
        keyUp("Up");
        assertEquals(100, (int) onGame(() -> gameplay.score));
    }

    @Test
    public void anEnemyTakesTheWikisAndThenTuxDiesAndTheLevelStartsAgain() throws Exception {
        Player tux = gameplay.player;
        keyDown("Left");
        waitUntil("a wiki", 5, () -> onGame(() -> gameplay.wikiCount == 1));
        waitUntil("Tux hurt", 5, () -> onGame(() -> (Boolean) field(tux, "isHurt")));
        keyUp("Left");
        assertEquals(0, (int) onGame(() -> gameplay.wikiCount));
        Wiki[] dropped = field(tux, "wikis");
        assertTrue(onGame(() -> dropped[0].render));
        waitUntil("Tux well again", 5, () -> onGame(() -> !(Boolean) field(tux, "isHurt")));
        // back into the enemy until Tux, with no wikis left, dies
        Body aol = field(enemy("MetalGuy"), "body");
        long end = System.currentTimeMillis() + 30000;
        while (!onGame(() -> (Boolean) field(tux, "isDying"))) {
            assertTrue("Tux dying", System.currentTimeMillis() < end);
            boolean left = onGame(() -> aol.getPosition().x < tux.body.getPosition().x);
            keyDown(left ? "Left" : "Right");
            Thread.sleep(100);
            keyUp(left ? "Left" : "Right");
        }
        waitUntil("the level again", 10, () -> onGame(() -> gameplay.player != tux));
        assertNotSame(tux, gameplay.player);
        assertEquals(0, (int) onGame(() -> gameplay.wikiCount));
    }

    @Test
    public void pauseThenCancelReturnsToTheMainMenu() throws Exception {
        press("Return");
        assertTrue(onGame(() -> (Boolean) field(gameplay, "pause")));
        press("Escape");
        waitForScreen("MainMenu", 5);
        Thread.sleep(300);
        touch(149, 96);
        waitForScreen("CharacterSelection", 5);
    }

    @Test
    public void theSkipKeyEndsTheLevel() throws Exception {
        assertFalse(levelEnded());
        press("v");
        assertTrue(levelEnded());
    }
}
