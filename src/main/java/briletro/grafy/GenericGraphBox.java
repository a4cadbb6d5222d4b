package briletro.grafy;

import java.util.ArrayList;

import minenix.graphs.tools.GraphPreview;

/**
 * Box grafu: położenie, typ, treść rozbita na linie i wyjście (transdukcję) oraz przejścia
 * do innych boxów.
 */
public class GenericGraphBox {
	public static final int INITIAL = 0;
	public static final int FINAL = 1;
	public static final int NORMAL = 2;

	/** Położenie zapisane w .grf: lewy brzeg boxu i środek jego wysokości. */
	public int X;
	public int Y;
	/** Lewy górny róg ramki boxu. */
	public int X1;
	public int Y1;
	public int type;
	/** Treść boxu: linie rozdzielone '+', po '/' wyjście. */
	public String content;
	public ArrayList<String> lines;
	public int n_lines;
	public String transduction;
	/** Box typu NORMAL bez przejść do niego i z niego jest komentarzem. */
	public boolean comment = false;
	/**
	 * Strefa, w której box jest rysowany. W tym programie jest nią podgląd grafu; box tylko
	 * wczytany z pliku ma tu null.
	 */
	public GraphPreview parentGraphicalZone;
	private ArrayList<GenericGraphBox> transitions = new ArrayList<GenericGraphBox>();

	public GenericGraphBox(int x, int y, int type, GraphPreview zone) {
		X = X1 = x;
		Y = Y1 = y;
		this.type = type;
		parentGraphicalZone = zone;
		setContent("<E>");
	}

	public ArrayList<GenericGraphBox> getTransitions() {
		return transitions;
	}

	/**
	 * Ustawia treść boxu i dzieli ją na linie (znak '+') i wyjście (wszystko po znaku '/').
	 * W cudzysłowie, w &lt;...&gt; i {...} oraz po '\' oba znaki są zwykłymi znakami.
	 * Pusta treść oznacza &lt;E&gt;. Linie zachowują cudzysłowy i znaki '\'.
	 * Np. "&lt;$1:gen&gt;+a/&lt;Usage=x&gt;" daje linie "&lt;$1:gen&gt;", "a" i wyjście "&lt;Usage=x&gt;".
	 * @throws IllegalArgumentException gdy cudzysłów nie jest zamknięty
	 */
	public void setContent(String s) {
		if (s.equals(""))
			s = "<E>";
		ArrayList<String> newLines = new ArrayList<String>();
		StringBuilder line = new StringBuilder();
		String output = "";
		boolean quoted = false;
		char closing = 0;
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '\\' && i + 1 < s.length()) {
				line.append(c).append(s.charAt(++i));
				continue;
			}
			if (c == '"') {
				quoted = !quoted;
			} else if (!quoted) {
				if (closing != 0) {
					if (c == closing)
						closing = 0;
				} else if (c == '<') {
					closing = '>';
				} else if (c == '{') {
					closing = '}';
				} else if (c == '+') {
					newLines.add(line.toString());
					line.setLength(0);
					continue;
				} else if (c == '/') {
					output = s.substring(i + 1);
					break;
				}
			}
			line.append(c);
		}
		if (quoted)
			throw new IllegalArgumentException("No closing quote in box: " + s);
		newLines.add(line.toString());
		content = s;
		lines = newLines;
		n_lines = lines.size();
		transduction = output;
	}
}
