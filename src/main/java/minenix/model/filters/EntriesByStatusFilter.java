/*
 * Accepts an entry only if its level of description is switched on and it matches each of three
 * choices (concept relations, graph, morphological analysis); each choice is C_MAYBE (ignored),
 * C_YES or C_NO. setFilter sets a choice by its part code and toggle flips a level flag.
 */
package minenix.model.filters;

import briletro.obiekty.Nazwa;

public class EntriesByStatusFilter {
	
	private int graphChoice = C_MAYBE;
	private int conceptChoice = C_MAYBE;
	private int morphologicalDescriptionChoice = C_MAYBE;
		
	public static final int C_MAYBE = 0;
	public static final int C_YES = 1;
	public static final int C_NO = 2;
	public static final int C_WRONG_GRAPH = 3;
	
	public static final int GRAPH = 11;
	public static final int CONCEPT = 12;
	public static final int MORPHODESC = 13;
	public static final int UNTOUCHED = 0;
	public static final int PARTIAL = 1;
	public static final int FINISHED = 2;
	
	/**
	 * Indexed by UNTOUCHED, PARTIAL and FINISHED; toggle with an index outside 0 to 2 throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private boolean levelOfDescription[] = {true, true, true}; // untouched, partial, finished
	
	
	public boolean accept(Nazwa n) {
		if(n.nienaruszona() && !levelOfDescription[UNTOUCHED]) return false;
		if(n.czyOpracowana() && !levelOfDescription[FINISHED]) return false;
		// An entry matching neither of the two checks above is governed by the PARTIAL flag.
		if(!(n.nienaruszona() || n.czyOpracowana()) && !levelOfDescription[PARTIAL]) return false;

		
		if(conceptChoice != C_MAYBE) {
			boolean hasObject = (conceptChoice == C_YES);
			
			// C_YES needs at least one relation and C_NO needs none; e.g. an entry with two
			// relations under C_NO is rejected.
			if(hasObject != (n.getRelacje().size() > 0)) return false;
		}
		
		if(graphChoice != C_MAYBE) {
			if(graphChoice == C_WRONG_GRAPH) {
				// The wrong-graph choice settles the result here, so the morphological choice
				// below is not checked for it.
				return !GraphFilter.entryFitsItsGraph(n);
			} else {
				boolean hasGraph = (graphChoice == C_YES);
			
				if(hasGraph != (n.getGraph() != null)) return false;	
			}
		}
		
		if(morphologicalDescriptionChoice != C_MAYBE) {
			boolean hasMorphologicalDescription = morphologicalDescriptionChoice == C_YES;
			if(hasMorphologicalDescription != n.areConstituentsMorphoanalysed()) return false;
		}
		
		return true;
	}
	
	public void toggle(int index) {
		levelOfDescription[index] = !levelOfDescription[index];
		
	}

	public void setFilter(int partOfDescription, int value) {
		
		switch (partOfDescription) {
			case GRAPH:
				graphChoice = value;
				// Graph filtering is initialised when this choice is set, before accept calls
				// entryFitsItsGraph; an unknown part code matches no case and changes nothing.
				if(graphChoice == C_WRONG_GRAPH) GraphFilter.initialiseGraphFiltering();
				break;
			case CONCEPT:
				conceptChoice = value;
				break;
			case MORPHODESC:
				morphologicalDescriptionChoice = value;
				break;
		}
		
	}
}
