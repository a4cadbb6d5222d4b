/*
 * Stand-in for the Morfeusz Java binding (com.dawidweiss.morfeusz, a JNI library), written for
 * this program. It hands the morphological analysis to the morfologik-polish dictionary.
 */
package com.dawidweiss.morfeusz;

import java.nio.charset.StandardCharsets;

/** One interpretation of one segment, spanning node nodeStart to nodeStart + 1. */
public class InterpMorf {

	private final int nodeStart;
	private final String token, lemma, tag;

	InterpMorf(int nodeStart, String token, String lemma, String tag) {
		this.nodeStart = nodeStart;
		this.token = token;
		this.lemma = lemma;
		this.tag = tag;
	}

	public int getNodeStart() { return nodeStart; }
	public int getNodeEnd() { return nodeStart + 1; }

	public String getTokenImage() { return token; }
	public String getLemmaImage() { return lemma; }
	public String getTagImage() { return tag; }

	/** @return the image in UTF-8 */
	public byte[] getToken() { return token.getBytes(StandardCharsets.UTF_8); }
	public byte[] getLemma() { return lemma.getBytes(StandardCharsets.UTF_8); }
	public byte[] getTag() { return tag.getBytes(StandardCharsets.UTF_8); }

	/** @return the length of the image in UTF-8 bytes */
	public int getTokenLength() { return getToken().length; }
	public int getLemmaLength() { return getLemma().length; }
	public int getTagLength() { return getTag().length; }

	public String toString() {
		return nodeStart + " " + getNodeEnd() + " " + token + " " + lemma + " " + tag;
	}
}
