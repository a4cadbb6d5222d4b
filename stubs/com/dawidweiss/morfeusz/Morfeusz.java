/*
 * Stand-in for the Morfeusz Java binding (com.dawidweiss.morfeusz, a JNI library), written for
 * this program. It hands the morphological analysis to the morfologik-polish dictionary.
 */
package com.dawidweiss.morfeusz;

import java.io.UnsupportedEncodingException;

import morfologik.stemming.polish.PolishStemmer;

public class Morfeusz {

	/** Option number of the whitespace handling and its value that keeps whitespace. */
	private static final int MORFOPT_WHITESPACE = 2, MORFEUSZ_KEEP_WHITESPACE = 2;

	private static Morfeusz instance = null;

	final PolishStemmer stemmer = new PolishStemmer();
	boolean keepWhitespace = false;

	/**
	 * @return the shared analyser
	 * @throws UnsupportedEncodingException declared as by the binding; never thrown here
	 */
	public static Morfeusz getInstance() throws UnsupportedEncodingException {
		if (instance == null)
			instance = new Morfeusz();
		return instance;
	}

	/** Sets an option; only the whitespace option is known, others are ignored. */
	public void morfeusz_set_option(int option, int value) {
		if (option == MORFOPT_WHITESPACE)
			keepWhitespace = value == MORFEUSZ_KEEP_WHITESPACE;
	}

	/** @return a new analyzer */
	public Analyzer getAnalyzer() {
		return new Analyzer(this);
	}
}
