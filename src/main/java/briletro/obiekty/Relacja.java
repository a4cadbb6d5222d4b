package briletro.obiekty;

/**
 * Relacja między nazwą a obiektem miejskim, z charakterystyką nazwy (null - nieustalona).
 * Konstruktor nie dodaje relacji do żadnej ze stron.
 */
public class Relacja {
	/**
	 * Rodzaj nazwy obiektu miejskiego.
	 */
	public static enum CharakterystykaNazwy {
		/** nazwa podstawowa */
		C_PODSTAWOWA,
		/** nazwa dawna */
		C_DAWNA,
		/** nazwa potoczna */
		C_POTOCZNA,
		/** inna nazwa */
		C_INNA
	}

	/**
	 * Liczba rodzajów nazw.
	 */
	public static final int ileRoznychCharakterystyk = CharakterystykaNazwy.values().length;

	/**
	 * Etykiety rodzajów, w kolejności stałych.
	 */
	private static final String[] etykiety = { "basic", "former", "colloquial", "other" };

	private Nazwa nazwa;
	private ObiektMiejski obiekt;
	private CharakterystykaNazwy charakterystyka;

	public Relacja(Nazwa nazwa, ObiektMiejski obiekt) {
		this(nazwa, obiekt, null);
	}

	public Relacja(Nazwa nazwa, ObiektMiejski obiekt, CharakterystykaNazwy charakterystyka) {
		this.nazwa = nazwa;
		this.obiekt = obiekt;
		this.charakterystyka = charakterystyka;
	}

	public Nazwa getNazwa() {
		return nazwa;
	}

	public ObiektMiejski getObiekt() {
		return obiekt;
	}

	public CharakterystykaNazwy getCharakterystyka() {
		return charakterystyka;
	}

	public void setCharakterystyka(CharakterystykaNazwy charakterystyka) {
		this.charakterystyka = charakterystyka;
	}

	/**
	 * @return etykieta i-tego rodzaju nazwy
	 */
	public static String charakterystykaString(int i) {
		return etykiety[i];
	}

	public static String charakterystykaString(CharakterystykaNazwy c) {
		return etykiety[c.ordinal()];
	}

	public static CharakterystykaNazwy charakterystykaZNumeru(int i) {
		return CharakterystykaNazwy.values()[i];
	}

	/**
	 * @return numer rodzaju nazwy albo -1 dla null
	 */
	public static int numerCharakterystyki(CharakterystykaNazwy c) {
		if (c == null)
			return -1;
		return c.ordinal();
	}

	/**
	 * Odwrotność atrybutu type z toXML; nieznany napis daje null.
	 */
	public static CharakterystykaNazwy charakterystykaZeStringa(String s) {
		for (CharakterystykaNazwy c : CharakterystykaNazwy.values())
			if (c.name().equals(s))
				return c;
		return null;
	}

	/**
	 * @param entryIdx numer nazwy na liście haseł
	 * @param conceptIdx numer obiektu na liście obiektów miejskich
	 */
	public String toXML(int entryIdx, int conceptIdx) {
		String xml = "<relation entry=\"" + entryIdx + "\" city-concept=\"" + conceptIdx + "\"";
		if (charakterystyka != null)
			xml += " type=\"" + charakterystyka.name() + "\"";
		return xml + "/>";
	}
}
