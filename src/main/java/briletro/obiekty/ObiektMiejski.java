package briletro.obiekty;

import java.util.Vector;

import minenix.MinenixConfig;

/**
 * Obiekt miejski z nazwą główną, klasyfikacjami i relacjami z nazwami.
 *
 */
public class ObiektMiejski implements Comparable<ObiektMiejski> {
    Nazwa nazwaGlowna = null;
    String komentarz = null;
	Klasyfikacja [] klasyfikacje;
	
	/**
	 * Wektor z relacjami z nazwami, dla których rolę "domyślną"
	 * (nienależącą do termu relacji) odgrywa ten obiekt
	 */
	private Vector<Relacja> relacjeZNazwami = null;
	
	public ObiektMiejski(Nazwa nazwa) {
		// There is one classification slot, so ktora must be 0. Any other index throws
		// ArrayIndexOutOfBoundsException.
		klasyfikacje = new Klasyfikacja[1];
		nazwaGlowna = nazwa;
		relacjeZNazwami = new Vector<Relacja>();
	}
	
	/**
	 * Tworzy obiekt bez nazwy głównej.
	 */
	public ObiektMiejski() {
		this(null);
	}
	
	/**
	 * Dodaje relację z nazwą
	 * @param r Relacja do dodania.
	 *
	 */
	public void dodajRelacje(Relacja r) {
		// Unlike Nazwa.dodajRelacje, this changes no description level.
		relacjeZNazwami.addElement(r);
	}
	
	/**
	 * Zwraca relacje z nazwami dla tego obiektu.
	 * @return Vector z relacjami (prawdopodobnie powinien być read-only).
	 *
	 */
	public Vector<Relacja> getRelacje() {
		return relacjeZNazwami;
	}
	
	/**
	 * Usuwa z obiektu podaną relację.
	 * Nie sprawdza, czy relacja powinna być usunięta - to po stronie użytkownika.
	 * @param r Relacja do usunięcia
	 *
	 */
	public void usunRelacje(Relacja r) {
		relacjeZNazwami.removeElement(r);
	}

	/**
	 * Zwraca nazwę główną lub "<brak>", gdy jej nie ustawiono.
	 */
	public String toString() {
		if (nazwaGlowna == null)
			return "<brak>";
		else
			return nazwaGlowna.getNazwa();
	}

	public String klasyfikacjaString(int ktora) {
		if (klasyfikacje[ktora] == null)
			return null;
		else
			return klasyfikacje[ktora].toString();
	}
	
	public Klasyfikacja getKlasyfikacja(int ktora) {
		return klasyfikacje[ktora];
	}
	
	public void setKlasyfikacja(Klasyfikacja k, int ktora) {
		klasyfikacje[ktora] = k;
	}
	
	public void setKomentarz(String komentarz) {
		this.komentarz = komentarz;
	}
	
	public String getKomentarz() {
		return komentarz;
	}

	/**
	 * If either object has no main name, the comparison prints a warning. Such objects sort
	 * after the named ones and as equal to each other.
	 */
	public int compareTo(ObiektMiejski o) {
		if (nazwaGlowna != null && o.nazwaGlowna != null)
			return MinenixConfig.getCollator().compare((nazwaGlowna.getNazwa()).toLowerCase(),
					(o.nazwaGlowna.getNazwa()).toLowerCase());
		else {
			System.err.println("Comparing a concept without a name.");
			return (nazwaGlowna == null ? 1 : 0) - (o.nazwaGlowna == null ? 1 : 0);
		}
	}

	public String toXML(int i) {
		String xml = "";
		xml += "<city-concept id=\"" + i + "\"";
		if (nazwaGlowna != null) {
			// The main entry is referenced by its list position from getId, which is -1 if the
			// entry is not on the list.
			String mainEntryId = Integer.toString(nazwaGlowna.getId());
			xml += " main-entry=\"" + mainEntryId + "\"";
		}
		xml += ">\n";
		// An empty classification slot is written with hierarchy-node-name="null", because string
		// concatenation turns null into that text.
		for (int j = 0; j < klasyfikacje.length; j++) /* Obecnie jest tylko jedna hierarchia. */
			xml += "<hierarchy-place hierarchy-id=\"" + j + "\" hierarchy-node-name=\"" +
					klasyfikacjaString(j) + "\"/>" + "\n";
		if (komentarz != null)
			xml += "<comment>\n" + komentarz.replace("&", "&amp;").replace("<", "&lt;") + "\n" + "</comment>" + "\n";
		xml +="</city-concept>";
		return xml;
	}
	
	public void setMainEntry(Nazwa entry) {
		nazwaGlowna = entry;
	}
	
	/**
	 * The returned vector holds one element per slot, including null for an unset slot.
	 */
	public Vector<Klasyfikacja> getHierarchyNodes() {
		Vector<Klasyfikacja> hierarchyNodes = new Vector<Klasyfikacja>();
		for (int i = 0; i < klasyfikacje.length; i++) {
			hierarchyNodes.add(klasyfikacje[i]);
		}
		return hierarchyNodes;
	}

}
