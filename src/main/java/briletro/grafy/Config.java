package briletro.grafy;

/**
 * Konfiguracja części grafowej programu.
 */
public class Config {

	/**
	 * Zakłada od nowa globalne ustawienia grafów, z których kopie dostają wczytywane grafy.
	 */
	public static void initConfig() {
		Preferences.pref = new Preferences();
	}
}
