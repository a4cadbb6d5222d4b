package briletro.obiekty;

import java.util.Iterator;
import java.util.Vector;

import minenix.MinenixConfig;
import minenix.model.ListOfEntriesModel;

/**
 * Klasa Nazwa reprezentuje nazwę w toposławie.
 */
public class Nazwa implements Comparable<Nazwa> {
  /**
   * Klasa PoziomOpisania reprezentuje poziom zaawansowania w opracowywaniu danego hasła.
   * Stany, w jakich może znaleźć się hasło, to:
   * 
   * BRAK - hasło nie zostało jeszcze w żaden sposób opracowane, c.z. jest nienaruszone
   * CZESCIOWY - hasło zostało wyznaczone logicznie, ale nie zostało zakończone wpisywanie wszystkich członów
   * KONIEC - hasło jest kompletne i nie będzie zmieniane (chyba że zostanie ze stanu tego wyprowadzone)
   *
   */
  public static enum PoziomOpisania
  {
    /**
     * Hasło nie zostało wyznaczone logicznie
     */
    P_BRAK,
    /**
     * Hasło zostało wyznaczone logicznie, ale nie wszystkie człony zostały odmienione
     */
    P_CZESCIOWY,
    /**
     * Hasło zostało wyznaczone logicznie i jest skończone
     */
    P_KONIEC
  }

	/**
	 * Wektor z relacjami obiektowymi, dla których rolę "domyślną"
	 * (nienależącą do termu relacji) odgrywa ta nazwa
	 */
	private Vector<Relacja> relacjeZObiektami = null;
	/**
	 * Graf powiązany z nazwą (lub null)
	 */
	private Graf graf = null;

	/**
	 * Opis kolejnych członów nazwy (lub null)
	 */
	private Vector<Czlon> opisCzlonow = null;

	/**
	 * Dodatkowy komentarz
	 */
	private String komentarz = null;
	/**
	 * Nazwa haseł jako ciąg znaków
	 */
	private String nazwa;

	/**
	 * Kategoria tematyczna nazwy
	 */
	private String kategoriaTematyczna = null;

	/**
	 * Czy opracowanie hasła zostało zakończone
	 */
	private boolean finished = false;

	private String morphologicalClass;

	/**
	 * Poziom opisania hasła
	 */
	private PoziomOpisania poziomOpisania = PoziomOpisania.P_BRAK;

	/**
	 * Konstruktor.
	 * @param nazwa wyraz lub ciąg wyrazów oddzielonych spacjami
	 * @param kategoria
	 */
	public Nazwa(String nazwa, String kategoria, String klasaMorfologiczna) {
		// Both vectors start empty rather than null, so nienaruszona(), the constituent loops and
		// toXML can read them at once.
		this.nazwa = nazwa;
		this.kategoriaTematyczna = kategoria;
		relacjeZObiektami = new Vector<Relacja>(0);
		opisCzlonow = new Vector<Czlon>(0);
		this.morphologicalClass = klasaMorfologiczna;
	}

	/**
	 * Without an explicit morphological class the entry defaults to "subst", which getDLC writes
	 * before the graph.
	 */
	public Nazwa(String _nazwa, String kategoria) {
		this(_nazwa, kategoria, "subst");
	}

	/**
	 * Dodaje relację z obiektem
	 * @param r Relacja do dodania.
	 *
	 */
	public void dodajRelacje(Relacja r) {
		// Adding a relation counts as an edit: touch() moves P_BRAK to P_CZESCIOWY and P_KONIEC
		// back to P_CZESCIOWY.
		this.touch();
		relacjeZObiektami.addElement(r);
	}

	/**
	 * Zwraca relacje z obiektami dla tej nazwy.
	 * @return Vector z relacjami (prawdopodobnie powinien być read-only).
	 *
	 */
	public Vector<Relacja> getRelacje() {
		return relacjeZObiektami;
	}

	/**
	 * Usuwa z hasła podaną relację.
	 * Nie sprawdza, czy relacja powinna być usunięta - to po stronie użytkownika.
	 * @param r Relacja do usunięcia
	 *
	 */
	public void usunRelacje(Relacja r) {
		// Unlike dodajRelacje, removal does not call touch(), so the description level stays as it
		// was.
		relacjeZObiektami.removeElement(r);
	}

	/**
	 * Any edit leaves the entry at P_CZESCIOWY, whether it started at P_BRAK or P_KONIEC. The
	 * finished flag is left as is.
	 */
	public void touch() {
		if (poziomOpisania == Nazwa.PoziomOpisania.P_BRAK)
			poziomOpisania = Nazwa.PoziomOpisania.P_CZESCIOWY;
		invalidate();
	}

	public void setMorphologicalClass(String morphologicalClass) {
		this.morphologicalClass = morphologicalClass;
	}

	public String getMorphologicalClass() {
		return morphologicalClass;
	}

	/**
	 * Only a finished entry is downgraded. P_BRAK stays P_BRAK, so setCzlony alone does not mark
	 * an untouched entry as started.
	 */
	private void invalidate() {
		if (poziomOpisania == Nazwa.PoziomOpisania.P_KONIEC)
			poziomOpisania = Nazwa.PoziomOpisania.P_CZESCIOWY;
	}

	/**
	 * @return Poziom opisania hasła
	 *
	 */
	public PoziomOpisania getPoziomOpisania() {
		return poziomOpisania;
	}

	/**
	 * Only relations, the graph and the comment count here. Constituents and poziomOpisania are
	 * not checked.
	 */
	public boolean nienaruszona() {
		if (
				(relacjeZObiektami.size() == 0) &&
				(graf == null) &&
				(komentarz == null)
		)
				return true;
		else
			return false;
	}

	public boolean czesciowoOpracowana() {
		if (!nienaruszona() && !czyOpracowana())
			return true;
		else
			return false;
	}

	/**
	 * True if either the finished flag or the P_KONIEC level is set, so both must be cleared to
	 * reopen the entry.
	 */
	public boolean czyOpracowana() {
		if ((!finished) && (poziomOpisania != Nazwa.PoziomOpisania.P_KONIEC))
			return false;
		else
			return true;
	}

	/**
	 * Sprawdza, czy wszytkie człony są odmienione.
	 * @return true, jeśli wszytkie są odmienione
	 *
	 */
	public boolean areConstituentsMorphoanalysed() {
		// An empty constituent list counts as fully inflected.
		Iterator<Czlon> i = opisCzlonow.iterator();
		while (i.hasNext()) {
			Czlon c = i.next();
			if (!c.czyOdmieniony())
				return false;
		}
		return true;
	}

	/**
	 * Passing false gives P_CZESCIOWY even if the entry was P_BRAK before.
	 */
	public void zakonczOpracowanie(boolean zakoncz) {
		finished = zakoncz;
		if (zakoncz)
			poziomOpisania = Nazwa.PoziomOpisania.P_KONIEC;
		else
			poziomOpisania = Nazwa.PoziomOpisania.P_CZESCIOWY;
	}

	public String toString() {
		return nazwa;
	}

	/**
	 * Sprawdza, czy określono człony nazwy.
	 */
	public boolean czyOkreslonoCzlony() {
		if ((opisCzlonow == null) || (opisCzlonow.size() == 0)) {
			return false;
		} else {
			return true;
		}
	}

	public void setCzlony(Vector<Czlon> czlony) {
		this.invalidate();
		opisCzlonow = czlony;
	}

	public Vector<Czlon> getCzlony() {
		return opisCzlonow;
	}

	/**
	 * touch() runs first, so the level changes even when elementAt throws for an index out of
	 * range.
	 */
	public void setTag(int indexCzlonu, int indexTagu) {
		touch();
		opisCzlonow.elementAt(indexCzlonu).setTag(indexTagu);
	}

	/**
	 * Returns null for an index past the end, but a negative index throws. The result has the form
	 * "lemma;tag".
	 */
	public String getTagWithLemma(int index) {
		if (index >= opisCzlonow.size())
			return null;
		Czlon czlon = opisCzlonow.elementAt(index);
		return czlon.getLemma() + ";" + czlon.getTag();
	}

	/**
	 * A null nowyCzlon replaces the given constituents with nothing, which removes them.
	 */
	public void zastapCzlonyJednym(Vector<Czlon> czlony, Czlon nowyCzlon, int index) {
		Vector<Czlon> newConstituents = new Vector<Czlon>(1);
		if (nowyCzlon != null)
			newConstituents.add(nowyCzlon);
		zastapCzlony(czlony, newConstituents, index);
	}

	public void zastapCzlonWieloma(Czlon staryCzlon, Vector<Czlon> noweCzlony, int index) {
		Vector<Czlon> oldConstituents = new Vector<Czlon>(1);
		oldConstituents.add(staryCzlon);
		zastapCzlony(oldConstituents, noweCzlony, index);
	}

	/**
	 * The first index constituents are copied unchanged with their numbers. The new ones follow,
	 * then the remaining ones minus oldConstituents, all renumbered from index+1. With A B C D,
	 * index 1, old [B, C] and new [X], the result is A, X(2), D(3).
	 */
	public void zastapCzlony(Vector<Czlon> oldConstituents, Vector<Czlon> newConstituents, int index) {
		Vector<Czlon> newConstituentDescription = new Vector<Czlon>();
		Iterator<Czlon> it = opisCzlonow.iterator();
		int i = 0;

		while (it.hasNext() && i < index) {
			Czlon czlon = it.next();
			newConstituentDescription.add(czlon);
			++i;
		}
		Iterator<Czlon> newit = newConstituents.iterator();
		while (newit.hasNext()) {
			Czlon czlon = newit.next();
			czlon.setNumer(i+1);
			newConstituentDescription.add(czlon);
			++i;
		}

		while (it.hasNext()) {
			Czlon czlon = it.next();
			if (!oldConstituents.contains(czlon)) {
				czlon.setNumer(i+1);
				newConstituentDescription.add(czlon);
				++i;
			}
		}

		// The field gets a fresh vector, so a vector obtained earlier from getCzlony no longer
		// reflects the entry.
		opisCzlonow = newConstituentDescription;
		touch();
	}


	/**
	 * Constituent DLC strings are joined with no separator. A graph adds ",class(" followed by the
	 * graph's own DLC.
	 */
	public String getDLC() {
		String dlc = "";
		Iterator<Czlon> i = opisCzlonow.iterator();
		while (i.hasNext())
			dlc = dlc.concat((i.next()).toDLC());
		if (graf != null) {
			dlc += "," + morphologicalClass + "(" + graf.getDLC();
		}
		return dlc;
	}

	public String getNazwa() {
		return nazwa;
	}

	public void setNazwa(String nazwa) {
		this.nazwa = nazwa;
	}

	public Graf getGraph() {
		return graf;
	}

	public void setGraf(Graf graf) {
		touch();
		this.graf = graf;
	}

	public Vector<Czlon> getOpisCzlonow() {
		return opisCzlonow;
	}

	/**
	 * Unlike setCzlony, this setter leaves the description level untouched.
	 */
	public void setOpisCzlonow(Vector<Czlon> opisCzlonow) {
		this.opisCzlonow = opisCzlonow;
	}

	public String getKomentarz() {
		return komentarz;
	}

	public void setKomentarz(String komentarz) {
		touch();
		this.komentarz = komentarz;
	}


	public String getKategoria() {
		return kategoriaTematyczna;
	}

	public void setKategoriaTematyczna(String kategoriaTematyczna) {
		this.kategoriaTematyczna = kategoriaTematyczna;
	}

	public void setPoziomOpisania(PoziomOpisania poziomOpisania) {
		this.poziomOpisania = poziomOpisania;
	}

	/**
	 * Comparison ignores case and uses the configured collator. A null name on either side
	 * compares as equal.
	 */
	public int compareTo(Nazwa o) {
		if (nazwa != null && o.getNazwa() != null)
			return MinenixConfig.getCollator().compare(nazwa.toLowerCase(), o.getNazwa().toLowerCase());
		else
			return 0;
	}

	/**
	 * P_BRAK is written as lowercase "none", the other levels in uppercase. An entry with no
	 * comment and no constituents becomes self-closing, e.g. <entry name="A" id="3"
	 * descriptionLevel="none"/>. Only then is no closing tag written.
	 */
	public String toXML(int i) {
		String xml = "";
		String nazwaXML = nazwa.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
		xml += "<entry name=\"" + nazwaXML + "\" id=\"" + i + "\"";
		xml += " descriptionLevel=\"";
		switch(poziomOpisania) {
		case P_BRAK:
			xml += "none";
			break;
		case P_CZESCIOWY:
			xml += "PARTIAL";
			break;
		case P_KONIEC:
			xml += "FINISHED";
			break;
		}
		xml += "\"";
		if (kategoriaTematyczna != null)
			xml += " category=\"" + kategoriaTematyczna + "\"";
		if (graf != null)
			xml += " graph=\"" + graf.getName() + "\"";
		if ((komentarz == null) && (!czyOkreslonoCzlony()))
			xml += "/";
		xml += ">";
		if  ((komentarz != null) || (czyOkreslonoCzlony())) {
			xml += "\n";
			if (komentarz != null)
				xml += "<comment>\n" + komentarz.replace("&", "&amp;").replace("<", "&lt;") + "\n" + "</comment>" + "\n";
			if (czyOkreslonoCzlony()) {
				xml += "<constituents>\n";
				Iterator<Czlon> it = opisCzlonow.iterator();
				while (it.hasNext()) {
					Czlon czlon = it.next();
					xml += czlon.toXML() + "\n";
				}
				xml += "</constituents>\n";
			}
			xml +="</entry>";
		}
		return xml;
	}

	/**
	 * This is the position in the full entry list, found by a linear indexOf. It is -1 when the
	 * model or list is missing or the entry is not on it.
	 */
	public int getId() {
		if ((ListOfEntriesModel.getModel() == null) || (ListOfEntriesModel.getModel().getFullListOfEntries() == null))
			return -1;
		return ListOfEntriesModel.getModel().getFullListOfEntries().indexOf(this);
	}
}
