package briletro.obiekty;

/**
 * Graf odmiany hasła: nazwa i treść pliku .grf. Grafy są porównywane przez tożsamość,
 * a sortowane według nazwy.
 */
public class Graf implements Comparable<Graf> {
	/**
	 * Nazwa grafu, np. "NC-N_O_NNN-OSOBA".
	 */
	private String name;

	/**
	 * Treść pliku .grf (null, dopóki nie zostanie ustawiona).
	 */
	private String content = null;

	public Graf(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * Część DLC po klasie morfologicznej; zamyka nawias otwarty przez Nazwa.getDLC.
	 */
	public String getDLC() {
		return name + ")";
	}

	/**
	 * Treść jest zapisywana z &lt; i &gt; w miejscu nawiasów ostrych, a po niej "\n" (jak komentarz
	 * w Nazwa.toXML; MinenixXMLParser.gatherContent go zdejmuje).
	 */
	public String toXML() {
		String xmlContent = content.replace("<", "&lt;").replace(">", "&gt;");
		return "<graph name=\"" + name + "\">\n<graph-content>\n" + xmlContent + "\n</graph-content>\n</graph>";
	}

	public int compareTo(Graf o) {
		return name.compareTo(o.getName());
	}

	public String toString() {
		return name;
	}
}
