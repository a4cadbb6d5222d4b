package briletro.grafy;

import java.awt.Color;
import java.awt.Font;

/**
 * Ustawienia wyglądu grafu: czcionki, kolory i elementy ramki. Jeden egzemplarz jest globalny;
 * każdy graf dostaje jego kopię, którą nadpisuje nagłówek pliku .grf.
 */
public class Preferences implements Cloneable {
	/** Ustawienia globalne; Config.initConfig zakłada je od nowa. */
	static Preferences pref = new Preferences();

	/** Czcionka tekstu w boxach (FONT w .grf). */
	public Font input = new Font("Times New Roman", Font.PLAIN, 13);
	/** Czcionka wyjść (transdukcji) i etykiet członów (OFONT w .grf). */
	public Font output = new Font("Arial Unicode MS", Font.BOLD, 16);

	public Color backgroundColor = Color.white;
	public Color foregroundColor = Color.black;
	public Color commentColor = new Color(255);

	public boolean antialiasing = true;
	public boolean rightToLeft = false;
	public boolean frame = true;
	public boolean date = true;
	public boolean filename = true;
	public boolean pathname = false;

	public Preferences() {
	}

	/**
	 * @return kopia ustawień globalnych (nigdy null); zmiany w niej nie dotykają ustawień globalnych
	 */
	public static Preferences getCloneOfPreferences() {
		try {
			return (Preferences) pref.clone();
		} catch (CloneNotSupportedException e) {
			return new Preferences();
		}
	}
}
