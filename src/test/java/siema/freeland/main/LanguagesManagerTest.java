/*
 * Loads the real translation bundles from data/i18n through Lwjgl3Files and checks that the
 * singleton starts in English, that loadLanguage swaps the whole bundle to "es_AR" and back, and
 * that getString fills placeholders, for example 7 into "Max combo x7".
 */
package siema.freeland.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Files;

import org.junit.Test;

public class LanguagesManagerTest {

    private static final String[] KEYS = { "resume", "characterSelectionTitle", "common_area",
            "levelEnding_legend", "levelEnding_license_apache", "levelEnding_license_gpl2",
            "levelEnding_license_gpl3", "levelEnding_currentScore", "levelEnding_maxComboScore",
            "levelEnding_timeBonus", "levelEnding_wikiBonus", "levelEnding_totalScore" };

    @Test
    public void englishFirstThenSpanishAndBack() {
        // getInstance reads the English bundle through Gdx.files on its first call, so the file
        // system must be set before it.
        Gdx.files = new Lwjgl3Files();
        LanguagesManager i18n = LanguagesManager.getInstance();
        // Holds only while no earlier test in this JVM has loaded another language, since the
        // instance is static and "en" is loaded only when it is first created.
        assertEquals("en", i18n.getLanguage());
        assertEquals("Choose your character", i18n.getString("characterSelectionTitle"));
        assertEquals("Max combo x7", i18n.getString("levelEnding_maxComboScore", 7));

        i18n.loadLanguage("es_AR");
        assertEquals("es_AR", i18n.getLanguage());
        assertEquals("Elegí tu personaje", i18n.getString("characterSelectionTitle"));
        assertEquals("Combo máximo x7", i18n.getString("levelEnding_maxComboScore", 7));
        for (String key : KEYS) {
            // The key is the failure message, so a missing or empty translation names itself; the
            // argument 7 is passed to every key alike.
            assertFalse(key, i18n.getString(key, 7).isEmpty());
        }

        i18n.loadLanguage("en");
        assertEquals("Choose your character", i18n.getString("characterSelectionTitle"));
        for (String key : KEYS) {
            assertFalse(key, i18n.getString(key, 7).isEmpty());
        }
    }
}
