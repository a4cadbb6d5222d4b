package minenix.localisation;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Language dictionary for Minenix. The dictionary used is determined by the system default locale.<br>
 * If the dictionary does not contain <code>localeImplemented</code> key, english is used instead.
 */
public class Localisation {
	public static final String ResourceLocation = "minenix.localisation.Minenix";

	/**
	 * Created eagerly when the class loads, so the default locale in effect at that moment decides
	 * the first bundle.
	 */
	private static Localisation instance = new Localisation();

	private ResourceBundle resources;

	public static Localisation getDictionary() {
		return instance;
	}

	/**
	 * Replaces the bundle shared by every caller and does not apply the English fallback.
	 */
	public static Localisation getDictionary(Locale locale) {
		instance.changeLocale(locale);
		return getDictionary();
	}

	private Localisation() {
		Locale locale = Locale.getDefault();
		// First try to load the bundle for the system language.
		resources = ResourceBundle.getBundle(ResourceLocation, locale);
		if (!resources.containsKey("localeImplemented")) {
			// Otherwise, use English.
			resources = ResourceBundle.getBundle(ResourceLocation,
					new Locale("en"));
		}
	}

	private void changeLocale(Locale locale) {
		resources = ResourceBundle.getBundle(ResourceLocation, locale);
	}

	/**
	 * ResourceBundle.getString throws MissingResourceException when the key is absent.
	 */
	public String get(String key) {
		return resources.getString(key);
	}

	public static String getString(String key) {
		return getDictionary().get(key);
	}

	public String get(String key, Locale locale) {
		return ResourceBundle.getBundle(ResourceLocation, locale).getString(key);
	}

}
