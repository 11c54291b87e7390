package siema.freeland.main;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.I18NBundle;

import java.util.Locale;

/**
 * Translation manager: the strings of the loaded language, from
 * data/i18n/strings_LANGUAGE.properties.
 */
public class LanguagesManager {

	private static LanguagesManager instance = null;

	private String language;
	private I18NBundle bundle;

	public static LanguagesManager getInstance() {
		if (instance == null) {
			instance = new LanguagesManager();
			instance.loadLanguage("en");
		}
		return instance;
	}

	/**
	 * Loads a language by name, as "en" or "es_AR".
	 */
	public void loadLanguage(String name) {
		String[] parts = name.split("_");
		Locale locale = parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(parts[0]);
		bundle = I18NBundle.createBundle(Gdx.files.internal("data/i18n/strings"), locale);
		language = name;
	}

	public String getLanguage() {
		return language;
	}

	/**
	 * The string under that key, with its {0}, {1}... replaced by the arguments.
	 */
	public String getString(String key, Object... args) {
		return bundle.format(key, args);
	}
}
