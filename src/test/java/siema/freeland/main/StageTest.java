/*
 * Checks openisland1's score formulas on StageStats built by hand. With 3 combos, 60 s and 4 wikis
 * the bonuses are 3 * 500 = 1500, (90 - 60) * 100 = 3000 and 4 * 10 = 40, and the final score adds
 * them to the base score of 1000.
 */
package siema.freeland.main;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import siema.freeland.main.Navigation.Stage;

public class StageTest {

    // openisland1: par time 90 s, 10 a wiki, 100 a second under par, 500 a combo
    private final Stage stage = Stage.openisland1;

    @Test
    public void aStageFinishedUnderParEarnsItsSecondsAndTheBonusesAddUp() {
        StageStats fast = new StageStats(1000, 3, 60f, 4, GameData.Character.tux);
        assertEquals(1500, stage.calculateComboBonus(fast));
        assertEquals(3000, stage.calculateTimeBonus(fast));
        assertEquals(40, stage.calculateWikiBonus(fast));
        assertEquals(1000 + 1500 + 3000 + 40, stage.calculateFinalScore(fast));
    }

    @Test
    public void aStageFinishedOverParEarnsNoTimeBonus() {
        // 120 s is 30 s over par; the bonus is zero, not negative.
        assertEquals(0, stage.calculateTimeBonus(new StageStats(1000, 3, 120f, 4, GameData.Character.tux)));
    }
}
