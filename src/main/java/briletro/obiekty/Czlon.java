package briletro.obiekty;

import java.util.Vector;

/**
 * Człon nazwy: pojedynczy wyraz ({@link Wyraz}) albo osadzona nazwa ({@link NazwaJakoCzlon}).
 * Człony są porównywane przez tożsamość.
 */
public abstract class Czlon {
	/**
	 * Odmienność członu w haśle; SPACJA oznacza człon będący spacją.
	 */
	public static enum Odmiennosc {
		ODMIENNY,
		NIEODMIENNY,
		SPACJA
	}

	/**
	 * Wybrany lemat (null - brak).
	 */
	protected String lemat;

	/**
	 * Wybrany tag, bez lematu (null - brak).
	 */
	protected String tag;

	/**
	 * Numer członu w nazwie, liczony od 1.
	 */
	protected int numerKolejny;

	/**
	 * Odmienność członu (null - nieustalona).
	 */
	protected Odmiennosc odmienny;

	public abstract String getLemma();

	public abstract String getConstituent();

	public abstract Vector<String> getTags();

	public abstract String getTag();

	public abstract void setTag(int indexTaga);

	/**
	 * @return indeks wybranego tagu albo -1
	 */
	public abstract int getSelectedTagIndex();

	public abstract String toDLC();

	public abstract void setLemat(String _lemat);

	public abstract void setConstituent(String constituent);

	public abstract void setTags(Vector<String> tags_);

	/**
	 * @return atrybut(y) XML właściwe dla rodzaju członu, zaczynające się od spacji
	 */
	protected abstract String specificXMLattribute();

	/**
	 * @return element tags w XML-u albo "" gdy nie ma tagów
	 */
	protected abstract String tagsToXML();

	public void setTag(String _tag) {
		tag = _tag;
	}

	/**
	 * @return numer członu w nazwie, liczony od 1
	 */
	public int getNumer() {
		return numerKolejny;
	}

	/**
	 * @param numer numer członu w nazwie, liczony od 1
	 */
	public void setNumer(int numer) {
		numerKolejny = numer;
	}

	public Odmiennosc getOdmienny() {
		return odmienny;
	}

	public void setOdmienny(Odmiennosc _odmienny) {
		odmienny = _odmienny;
	}

	/**
	 * Człon jest odmieniony (zinterpretowany), gdy wybrano lemat i tag.
	 */
	public boolean czyOdmieniony() {
		return lemat != null && tag != null;
	}

	/**
	 * Lemat w postaci DELAC: każda kropka zapisana jako ".". Dla braku lematu null.
	 */
	public String getDLCLemma() {
		if (lemat == null)
			return null;
		return lemat.replace(".", "\".\"");
	}

	/**
	 * Element constituent w XML-u (każdy element w osobnej linii), odczytywany przez
	 * XMLtoDictionary.handleConstituents.
	 */
	public String toXML() {
		String xml = "<constituent type=\"" + ((this instanceof Wyraz) ? "word" : "embedded-entry") + "\"";
		xml += " index=\"" + numerKolejny + "\"";
		if (odmienny != null) {
			xml += " declinable=\"";
			switch (odmienny) {
			case ODMIENNY:
				xml += "YES";
				break;
			case SPACJA:
				xml += "SPACE";
				break;
			default:
				xml += "NO";
			}
			xml += "\"";
		}
		xml += " text=\"" + getConstituent().replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;") + "\"";
		if (lemat != null)
			xml += " lemma=\"" + getDLCLemma().replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;") + "\"";
		if (tag != null)
			xml += " tag=\"" + tag + "\"";
		xml += specificXMLattribute();
		String tagsXML = tagsToXML();
		if (tagsXML.length() == 0)
			return xml + "/>";
		return xml + ">\n" + tagsXML + "\n</constituent>";
	}
}
