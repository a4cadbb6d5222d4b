package briletro.obiekty;

import java.util.Vector;

/**
 * Węzeł hierarchii obiektów miejskich. Kolejność dzieci to kolejność w drzewie.
 */
public class Klasyfikacja {
	private String nazwa;
	private Vector<Klasyfikacja> dzieci = new Vector<Klasyfikacja>();

	/**
	 * Tworzy węzeł i dołącza go na końcu dzieci rodzica (o ile rodzic nie jest null).
	 */
	public Klasyfikacja(String nazwa, Klasyfikacja rodzic) {
		this.nazwa = nazwa;
		if (rodzic != null)
			rodzic.add(this);
	}

	/**
	 * Dołącza dziecko, jeśli jeszcze go nie ma.
	 */
	public void add(Klasyfikacja dziecko) {
		if (!dzieci.contains(dziecko))
			dzieci.add(dziecko);
	}

	/**
	 * @return wektor dzieci (nie kopia)
	 */
	public Vector<Klasyfikacja> getChildren() {
		return dzieci;
	}

	public Klasyfikacja getChildAt(int i) {
		return dzieci.elementAt(i);
	}

	public void setText(String nazwa) {
		this.nazwa = nazwa;
	}

	/**
	 * Szuka w głąb (zaczynając od tego węzła) węzła o podanej nazwie.
	 * @return znaleziony węzeł albo null
	 */
	public Klasyfikacja findNode(String szukana) {
		if (szukana != null && szukana.equals(nazwa))
			return this;
		for (Klasyfikacja dziecko : dzieci) {
			Klasyfikacja k = dziecko.findNode(szukana);
			if (k != null)
				return k;
		}
		return null;
	}

	public String toString() {
		return nazwa;
	}

	/**
	 * Poddrzewo jako elementy node, po jednym w linii ("\"" zapisany jako "\\\"").
	 */
	String toXML() {
		String xml = "<node name=\"" + nazwa.replace("\"", "\\\"") + "\"";
		if (dzieci.size() == 0)
			return xml + "/>";
		xml += ">\n";
		for (Klasyfikacja dziecko : dzieci)
			xml += dziecko.toXML() + "\n";
		return xml + "</node>";
	}
}
