package minenix.graphs.tools;

import java.util.Iterator;
import java.util.TreeSet;
import java.util.Vector;

import briletro.obiekty.Czlon;

public class GraphNamePrefix {

	/** Identifies inflective pattern (list identifying whether each inflectable constituent is
	 * to be inflected) of a graph, based on graph name's prefix.
	 * 
	 * @param prefix string whose characters after the first three are the inflective marks
	 * @return vector containing the pattern
	 */
	public static Vector<Czlon.Odmiennosc> getInflectivePatternFromPrefix(String prefix) {
		// pobieram informacje o odmienności grafu
		String inflectiveMarks = prefix.substring(3, prefix.length());
		// Only marks after the first three characters count; a prefix shorter than three
		// characters throws.
		Vector<Czlon.Odmiennosc> odmiennosc = new Vector<Czlon.Odmiennosc>(inflectiveMarks.length());
		
		// tworze wektor odmienności
		for (int i=0; i<inflectiveMarks.length(); i++) {
			char c = inflectiveMarks.charAt(i);
			// Characters other than 'O', 'N' and '_' add nothing, so the vector can be shorter
			// than the marks.
			switch (c) {
			case 'O':
				odmiennosc.add(Czlon.Odmiennosc.ODMIENNY);
				break;
			case 'N':
				odmiennosc.add(Czlon.Odmiennosc.NIEODMIENNY);
				break;
			case '_':
				odmiennosc.add(Czlon.Odmiennosc.SPACJA);
				break;
			}
		}
		return odmiennosc;
	}
	
	/**
	 * Get number of constituents the given graph should contain.
	 * @param graphName name of the graph
	 * @return size of the inflective pattern read from the graph name
	 */
	public static int getConstituentCount(String graphName) {
		// The count includes SPACJA entries, e.g. 7 for "NC-N_O_NNN-OSOBA".
		return getInflectivePattern(graphName).size();
	}
	
	public static Vector<Czlon.Odmiennosc> getInflectivePattern(String graphName) {
		String prefix = "";
		
		// pierwsze 3 znaki prefixu graphname
		prefix += graphName.substring(0, 3);
		
		// znaki odmienności
		TreeSet<Character> set = new TreeSet<Character>();
		set.add('N');
		set.add('O');
		set.add('_');

		// The scan stops at the first character that is not a mark; e.g. "NC-N_O_NNN-OSOBA" yields
		// prefix "NC-N_O_NNN".
		for (int i=3; i<graphName.length(); i++) {
			if (set.contains(graphName.charAt(i))) {
				prefix = prefix + graphName.charAt(i);
			} else {
				break;
			}
		}
		
		return GraphNamePrefix.getInflectivePatternFromPrefix(prefix);
	}
	
	// testy wektora odmienności
	public static void main(String[] args) {
		// Expected output: N_O_NNN.
		String name = "NC-N_O_NNN-OSOBA";
		
		Vector<Czlon.Odmiennosc> vector = getInflectivePattern(name);
		
		Iterator<Czlon.Odmiennosc> it = vector.iterator();
		while (it.hasNext()) {
			Czlon.Odmiennosc odmiennosc = it.next();
			switch (odmiennosc) {
			case NIEODMIENNY:
				System.out.print('N');
				break;
			case ODMIENNY:
				System.out.print('O');
				break;
			case SPACJA:
				System.out.print('_');
				break;
			}
		}
	}
}
