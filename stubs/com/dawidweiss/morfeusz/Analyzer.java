/*
 * Stand-in for the Morfeusz Java binding (com.dawidweiss.morfeusz, a JNI library), written for
 * this program. It hands the morphological analysis to the morfologik-polish dictionary.
 */
package com.dawidweiss.morfeusz;

import java.util.List;
import java.util.Locale;
import java.util.Vector;

import morfologik.stemming.WordData;

public class Analyzer {

	private final Morfeusz morfeusz;
	private int tokensNumber = 0;

	Analyzer(Morfeusz morfeusz) {
		this.morfeusz = morfeusz;
	}

	/**
	 * Splits the text into segments (words, runs of whitespace, other characters one by one)
	 * numbered as a graph: segment i spans node i to i+1.
	 * A word gets one interpretation per dictionary reading (tried as is, then lower-cased),
	 * or tag "ign" when unknown; whitespace gets tag "sp" (or no segment, unless kept);
	 * any other character gets tag "interp".
	 * @return the interpretations, or null when there is no segment
	 */
	public InterpMorf[] analyze(String text) {
		Vector<InterpMorf> wynik = new Vector<InterpMorf>();
		int node = 0;
		for (int i = 0, j; i < text.length(); i = j) {
			char c = text.charAt(i);
			j = i + 1;
			if (Character.isWhitespace(c)) {
				while (j < text.length() && Character.isWhitespace(text.charAt(j)))
					j++;
				if (!morfeusz.keepWhitespace)
					continue;
				wynik.add(new InterpMorf(node, text.substring(i, j), text.substring(i, j), "sp"));
			} else if (Character.isLetterOrDigit(c)) {
				while (j < text.length() && Character.isLetterOrDigit(text.charAt(j)))
					j++;
				String word = text.substring(i, j);
				List<WordData> readings = morfeusz.stemmer.lookup(word);
				if (readings.isEmpty())
					readings = morfeusz.stemmer.lookup(word.toLowerCase(new Locale("pl")));
				// morfologik joins whole tags with '+', the program expects '|'
				for (WordData d : readings)
					wynik.add(new InterpMorf(node, word, d.getStem().toString(), d.getTag().toString().replace('+', '|')));
				if (readings.isEmpty())
					wynik.add(new InterpMorf(node, word, word, "ign"));
			} else {
				wynik.add(new InterpMorf(node, String.valueOf(c), String.valueOf(c), "interp"));
			}
			node++;
		}
		tokensNumber = wynik.size();
		return wynik.isEmpty() ? null : wynik.toArray(new InterpMorf[tokensNumber]);
	}

	/** @return the number of interpretations of the last analysis */
	public int getTokensNumber() {
		return tokensNumber;
	}
}
