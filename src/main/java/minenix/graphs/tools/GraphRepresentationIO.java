package minenix.graphs.tools;

import java.awt.Color;
import java.awt.Font;
import java.util.ArrayList;

import briletro.grafy.GenericGraphBox;
import briletro.grafy.Preferences;
import briletro.obiekty.Graf;

/**
 * Reads a graph from its .grf text: the "#Unigraph" header (size, fonts, colours, frame
 * options) ended by a "#" line, the number of boxes, then one line per box:
 * <code>"content" X Y k t1 ... tk </code>. Box 0 is the initial box, box 1 the final one.
 */
public class GraphRepresentationIO {
	public Preferences pref;
	public int width;
	public int height;
	public ArrayList<GenericGraphBox> boxes;
	public int nBoxes;

	/**
	 * @return the boxes and header values of the graph, or null if its content is not a
	 * well-formed graph (e.g. a box line or a box text with an unclosed quote)
	 */
	public static GraphRepresentationIO loadGraph(Graf graf) {
		return parse(graf.getContent());
	}

	/**
	 * @return the logical graph (one vertex per box that is not a comment), or null if the
	 * content is not a well-formed graph
	 */
	public static GraphRepresentation loadGraphRepresentation(Graf graf) {
		GraphRepresentationIO g = loadGraph(graf);
		if (g == null)
			return null;
		return new GraphRepresentation(graf.getName(), g.boxes);
	}

	public static boolean testGraphContentCorrectness(String content) {
		return parse(content) != null;
	}

	/**
	 * Any failure while reading (missing line, bad number, unclosed quote, transition to a box
	 * that does not exist) means a malformed graph.
	 */
	private static GraphRepresentationIO parse(String content) {
		try {
			String[] lines = content.split("\r?\n");
			if (!lines[0].equals("#Unigraph"))
				return null;
			GraphRepresentationIO g = new GraphRepresentationIO();
			g.pref = Preferences.getCloneOfPreferences();
			int i = 1;
			for (; !lines[i].equals("#"); i++)
				g.readHeaderLine(lines[i]);
			g.nBoxes = Integer.parseInt(lines[++i].trim());
			g.boxes = new ArrayList<GenericGraphBox>(g.nBoxes);
			int[][] transitions = new int[g.nBoxes][];
			for (int b = 0; b < g.nBoxes; b++)
				transitions[b] = g.readBoxLine(lines[++i], b);
			boolean[] entered = new boolean[g.nBoxes];
			for (int b = 0; b < g.nBoxes; b++) {
				for (int t : transitions[b]) {
					g.boxes.get(b).getTransitions().add(g.boxes.get(t));
					entered[t] = true;
				}
			}
			for (int b = 0; b < g.nBoxes; b++) {
				GenericGraphBox box = g.boxes.get(b);
				box.comment = box.type == GenericGraphBox.NORMAL && !entered[b] && transitions[b].length == 0;
			}
			return g;
		} catch (RuntimeException e) {
			return null;
		}
	}

	/**
	 * Header lines are "KEY value"; keys the program does not use are skipped.
	 * Fonts are "name:SS size", SS being "  ", "B ", " I" or "BI", size in points.
	 */
	private void readHeaderLine(String line) {
		String key = line.split(" ")[0];
		String value = line.substring(key.length() + 1);
		switch (key) {
		case "SIZE":
			String[] size = value.trim().split(" +");
			width = Integer.parseInt(size[0]);
			height = Integer.parseInt(size[1]);
			break;
		case "FONT":
		case "OFONT":
			int colon = value.indexOf(':');
			int points = Integer.parseInt(value.substring(colon + 3).trim());
			int style = (value.charAt(colon + 1) == 'B' ? Font.BOLD : 0) | (value.charAt(colon + 2) == 'I' ? Font.ITALIC : 0);
			Font font = new Font(value.substring(0, colon), style, (int) (points / 0.72));
			if (key.equals("FONT"))
				pref.input = font;
			else
				pref.output = font;
			break;
		case "BCOLOR": pref.backgroundColor = new Color(Integer.parseInt(value.trim())); break;
		case "FCOLOR": pref.foregroundColor = new Color(Integer.parseInt(value.trim())); break;
		case "CCOLOR": pref.commentColor = new Color(Integer.parseInt(value.trim())); break;
		case "DFRAME": pref.frame = value.trim().equals("y"); break;
		case "DDATE": pref.date = value.trim().equals("y"); break;
		case "DFILE": pref.filename = value.trim().equals("y"); break;
		case "DDIR": pref.pathname = value.trim().equals("y"); break;
		case "DRIG": pref.rightToLeft = value.trim().equals("y"); break;
		default:
		}
	}

	/**
	 * Reads box number b (an optional leading 's' is skipped) and adds it to boxes.
	 * In the quoted text \" stands for ", \\\" for \" and any other \x stays as it is.
	 * @return the numbers of the boxes the transitions lead to
	 */
	private int[] readBoxLine(String line, int b) {
		int i = line.startsWith("s") ? 1 : 0;
		if (line.charAt(i++) != '"')
			throw new IllegalArgumentException(line);
		StringBuilder text = new StringBuilder();
		while (line.charAt(i) != '"') {
			if (line.startsWith("\\\\\\\"", i)) {
				text.append("\\\"");
				i += 4;
			} else if (line.startsWith("\\\"", i)) {
				text.append('"');
				i += 2;
			} else if (line.charAt(i) == '\\') {
				text.append(line, i, i + 2);
				i += 2;
			} else {
				text.append(line.charAt(i++));
			}
		}
		String[] numbers = line.substring(i + 1).trim().split(" +");
		int type = (b == 0) ? GenericGraphBox.INITIAL : (b == 1) ? GenericGraphBox.FINAL : GenericGraphBox.NORMAL;
		GenericGraphBox box = new GenericGraphBox(Integer.parseInt(numbers[0]), Integer.parseInt(numbers[1]), type, null);
		box.setContent(text.toString());
		int k = Integer.parseInt(numbers[2]);
		if (numbers.length != 3 + k)
			throw new IllegalArgumentException(line);
		int[] transitions = new int[k];
		for (int j = 0; j < k; j++)
			transitions[j] = Integer.parseInt(numbers[3 + j]);
		boxes.add(box);
		return transitions;
	}
}
