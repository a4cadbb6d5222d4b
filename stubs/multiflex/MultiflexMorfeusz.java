/*
 * Plain stand-in for the external program Multiflex/multiflex-morfeusz (inflection of multi-word
 * entries, not available here). It does NOT inflect words. Usage:
 *   multiflex-morfeusz [-d] <input dlc> <output dlcf> <alphabet> <inflection dir> <embedded dlc>
 * For each DLC line of the input ("units,class(graph)") it walks the compiled graph
 * <inflection dir>/<graph>.fst2 and writes one form per path from the initial state to a final
 * one, as "form,lemma.class" (lemma = the entry's text). A form is made of the texts the path's
 * tags give: <$n...> gives the text of unit n (an embedded unit {..} referred to with ':' gives
 * each form of its own entry from the embedded dlc, if found there), <E> and other <...> nothing,
 * "..." and other characters themselves; unquoted spaces separate tokens, '+' separates
 * alternatives and '/' starts an output, which is ignored. With -d each form line is followed by
 * its path "start tag state tag state ...". Files are UTF-16LE with a byte order mark.
 */
package multiflex;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;

import briletro.grafy.GenericGraphBox;
import briletro.grafy.io.UnicodeIO;

public class MultiflexMorfeusz {

	/** A unit of a DLC line: a word, a separator or an embedded entry {...}. */
	static class Unit {
		String text;
		String lemma = "";
		boolean embedded;

		Unit(String text, boolean embedded) {
			this.text = text;
			this.embedded = embedded;
		}
	}

	/** A parsed DLC line. */
	static class Entry {
		List<Unit> units = new ArrayList<Unit>();
		String text = "";
		String morphologicalClass;
		String graph;
	}

	/** A compiled graph: per state its final flag and transitions (tag, target), and the tags. */
	static class Fst2 {
		List<Boolean> isFinal = new ArrayList<Boolean>();
		List<int[]> transitions = new ArrayList<int[]>();
		List<String> tags = new ArrayList<String>();
	}

	private File inflectionDir;
	private List<Entry> embeddedEntries = new ArrayList<Entry>();
	private HashMap<String, Fst2> graphs = new HashMap<String, Fst2>();

	public static void main(String[] args) throws Exception {
		boolean paths = args[0].equals("-d");
		int a = paths ? 1 : 0;
		MultiflexMorfeusz multiflex = new MultiflexMorfeusz();
		multiflex.inflectionDir = new File(args[a + 3]);
		for (String line : readLines(new File(args[a + 4]))) {
			Entry e = parseDLC(line);
			if (e != null)
				multiflex.embeddedEntries.add(e);
		}
		List<String> input = readLines(new File(args[a]));
		FileOutputStream out = UnicodeIO.openUnicodeLittleEndianFileOutputStream(new File(args[a + 1]));
		for (String line : input) {
			Entry entry = parseDLC(line);
			if (entry == null) {
				System.err.println("Wrong DLC line (no class and graph): " + line);
				continue;
			}
			for (String[] form : multiflex.forms(entry, new HashSet<Entry>())) {
				UnicodeIO.writeString(out, escape(form[0]) + "," + escape(entry.text) + "." + entry.morphologicalClass + "\n");
				if (paths)
					UnicodeIO.writeString(out, form[1] + "\n");
			}
		}
		out.close();
		System.out.println("Done.");
	}

	/** @return the non-empty lines of the file */
	static List<String> readLines(File f) throws Exception {
		List<String> lines = new ArrayList<String>();
		for (String line : UnicodeIO.readFile(UnicodeIO.openUnicodeLittleEndianFileInputStream(f)).split("\n"))
			if (!line.equals(""))
				lines.add(line);
		return lines;
	}

	/** A DLCF form or lemma: '\' and ',' are protected by '\'. */
	static String escape(String s) {
		return s.replace("\\", "\\\\").replace(",", "\\,");
	}

	/**
	 * Parses "units,class(graph)". Units are embedded entries "{text}(lemma:tag)", words with
	 * a lemma "word(lemma:tag)" (\ protects \ , ( and ) in the word), and plain text, which is cut
	 * into runs of letters and digits and single other characters (e.g. spaces).
	 * @return null if the line has no ",class(graph)" part
	 */
	static Entry parseDLC(String line) {
		int open = line.lastIndexOf('(');
		int comma = line.lastIndexOf(',', open);
		if (!line.endsWith(")") || comma < 0)
			return null;
		Entry entry = new Entry();
		entry.morphologicalClass = line.substring(comma + 1, open);
		entry.graph = line.substring(open + 1, line.length() - 1);
		String s = line.substring(0, comma);
		StringBuilder raw = new StringBuilder();
		int wordStart = 0;
		int i = 0;
		while (i < s.length()) {
			char c = s.charAt(i);
			if (c == '{') {
				addPlainUnits(entry, raw.toString());
				raw.setLength(0);
				wordStart = 0;
				int end = s.indexOf('}', i);
				Unit unit = new Unit(s.substring(i + 1, end), true);
				i = readLemma(s, end + 1, unit);
				entry.units.add(unit);
			} else if (c == '(' && raw.length() > 0) {
				int start = (wordStart < raw.length()) ? wordStart : raw.length() - 1;
				addPlainUnits(entry, raw.substring(0, start));
				Unit unit = new Unit(raw.substring(start), false);
				i = readLemma(s, i, unit);
				entry.units.add(unit);
				raw.setLength(0);
				wordStart = 0;
			} else if (c == '\\' && i + 1 < s.length()) {
				raw.append(s.charAt(i + 1));
				i += 2;
			} else {
				raw.append(c);
				if (!Character.isLetterOrDigit(c))
					wordStart = raw.length();
				i++;
			}
		}
		addPlainUnits(entry, raw.toString());
		for (Unit unit : entry.units)
			entry.text += unit.text;
		return entry;
	}

	private static void addPlainUnits(Entry entry, String s) {
		int i = 0;
		while (i < s.length()) {
			int end = i + 1;
			if (Character.isLetterOrDigit(s.charAt(i)))
				while (end < s.length() && Character.isLetterOrDigit(s.charAt(end)))
					end++;
			entry.units.add(new Unit(s.substring(i, end), false));
			i = end;
		}
	}

	/**
	 * Reads "(lemma:tag)" at position i, if there is one, into the unit's lemma.
	 * @return the position after it
	 */
	private static int readLemma(String s, int i, Unit unit) {
		if (i >= s.length() || s.charAt(i) != '(')
			return i;
		StringBuilder lemma = new StringBuilder();
		boolean inLemma = true;
		int j = i + 1;
		while (s.charAt(j) != ')') {
			char c = s.charAt(j);
			if (c == '\\')
				c = s.charAt(++j);
			else if (c == ':')
				inLemma = false;
			if (inLemma)
				lemma.append(c);
			j++;
		}
		unit.lemma = lemma.toString();
		return j + 1;
	}

	/**
	 * @return {form, path} for every path of the entry's graph; none if the graph cannot be read
	 */
	List<String[]> forms(Entry entry, HashSet<Entry> inProgress) {
		List<String[]> result = new ArrayList<String[]>();
		Fst2 fst = graph(entry.graph);
		if (fst == null || fst.isFinal.isEmpty())
			return result;
		inProgress.add(entry);
		List<String> start = new ArrayList<String>();
		start.add("");
		walk(fst, entry, 0, "0", start, new HashSet<Integer>(), result, inProgress);
		inProgress.remove(entry);
		return result;
	}

	/** Follows every transition from the state, never visiting a state twice on one path. */
	private void walk(Fst2 fst, Entry entry, int state, String path, List<String> partialForms,
			HashSet<Integer> onPath, List<String[]> result, HashSet<Entry> inProgress) {
		if (fst.isFinal.get(state))
			for (String form : partialForms)
				result.add(new String[] { form, path });
		onPath.add(state);
		int[] transitions = fst.transitions.get(state);
		for (int j = 0; j < transitions.length; j += 2) {
			int tag = transitions[j];
			int target = transitions[j + 1];
			if (onPath.contains(target))
				continue;
			List<String> texts = tagTexts(fst.tags.get(tag), entry, inProgress);
			List<String> next = new ArrayList<String>();
			for (String form : partialForms)
				for (String text : texts)
					next.add(form + text);
			walk(fst, entry, target, path + " " + tag + " " + target, next, onPath, result, inProgress);
		}
		onPath.remove(state);
	}

	/** @return the texts a tag can add: one or more per alternative line of the tag */
	private List<String> tagTexts(String tag, Entry entry, HashSet<Entry> inProgress) {
		GenericGraphBox box = new GenericGraphBox(0, 0, GenericGraphBox.NORMAL, null);
		box.setContent(tag);
		List<String> texts = new ArrayList<String>();
		for (String line : box.lines) {
			List<String> lineTexts = new ArrayList<String>();
			lineTexts.add("");
			int i = 0;
			while (i < line.length()) {
				char c = line.charAt(i);
				List<String> pieces = new ArrayList<String>();
				int end = i + 1;
				if (c == '<' && line.indexOf('>', i) > 0) {
					end = line.indexOf('>', i) + 1;
					pieces.addAll(tokenTexts(line.substring(i, end), entry, inProgress));
				} else if (c == '"') {
					StringBuilder quoted = new StringBuilder();
					while (line.charAt(end) != '"') {
						if (line.charAt(end) == '\\')
							end++;
						quoted.append(line.charAt(end++));
					}
					end++;
					pieces.add(quoted.toString());
				} else if (c == '\\' && i + 1 < line.length()) {
					end = i + 2;
					pieces.add(line.substring(i + 1, end));
				} else if (c != ' ') {
					pieces.add(String.valueOf(c));
				} else {
					pieces.add("");
				}
				List<String> next = new ArrayList<String>();
				for (String text : lineTexts)
					for (String piece : pieces)
						next.add(text + piece);
				lineTexts = next;
				i = end;
			}
			texts.addAll(lineTexts);
		}
		return texts;
	}

	/**
	 * &lt;$n&gt; and &lt;$n:...&gt; give the text of unit n; an embedded unit referred to with ':'
	 * gives the forms of its entry instead. Other tokens in angle brackets give nothing.
	 */
	private List<String> tokenTexts(String token, Entry entry, HashSet<Entry> inProgress) {
		List<String> texts = new ArrayList<String>();
		if (!token.matches("<\\$[0-9]+(:.*)?>")) {
			texts.add("");
			return texts;
		}
		int n = Integer.parseInt(token.replaceAll("<\\$([0-9]+).*", "$1"));
		if (n < 1 || n > entry.units.size()) {
			System.err.println("No unit " + n + " in entry " + entry.text + " (graph " + entry.graph + ")");
			texts.add("");
			return texts;
		}
		Unit unit = entry.units.get(n - 1);
		if (unit.embedded && token.contains(":")) {
			Entry embedded = findEmbeddedEntry(unit);
			if (embedded != null && !inProgress.contains(embedded)) {
				LinkedHashSet<String> forms = new LinkedHashSet<String>();
				for (String[] form : forms(embedded, inProgress))
					forms.add(form[0]);
				texts.addAll(forms);
			}
		}
		if (texts.isEmpty())
			texts.add(unit.text);
		return texts;
	}

	/** The embedded entry whose text is the unit's text, or else its lemma. */
	private Entry findEmbeddedEntry(Unit unit) {
		for (Entry e : embeddedEntries)
			if (e.text.equals(unit.text))
				return e;
		for (Entry e : embeddedEntries)
			if (e.text.equalsIgnoreCase(unit.lemma))
				return e;
		return null;
	}

	/**
	 * Reads &lt;inflection dir&gt;/&lt;name&gt;.fst2 as GraphCompiler writes it: two header lines, one
	 * line per state (":" or "t" for a final state, then tag and target pairs) up to "f ", then
	 * one "%tag" line per tag up to "f".
	 * @return null (after a message on stderr) if it cannot be read
	 */
	private Fst2 graph(String name) {
		if (graphs.containsKey(name))
			return graphs.get(name);
		Fst2 fst = new Fst2();
		try {
			File f = new File(inflectionDir, name + ".fst2");
			String[] lines = UnicodeIO.readFile(UnicodeIO.openUnicodeLittleEndianFileInputStream(f)).split("\n");
			int i = 2;
			for (; !lines[i].trim().equals("f"); i++) {
				String[] numbers = lines[i].trim().split(" +");
				fst.isFinal.add(numbers[0].equals("t"));
				int[] transitions = new int[numbers.length - 1];
				for (int j = 1; j < numbers.length; j++)
					transitions[j - 1] = Integer.parseInt(numbers[j]);
				fst.transitions.add(transitions);
			}
			for (i++; !lines[i].equals("f"); i++)
				fst.tags.add(lines[i].substring(1));
		} catch (Exception e) {
			System.err.println("Cannot read graph " + name + ": " + e);
			fst = null;
		}
		graphs.put(name, fst);
		return fst;
	}
}
