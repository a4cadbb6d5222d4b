package minenix.model.filters;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import briletro.obiekty.Czlon;
import briletro.obiekty.Graf;
import briletro.obiekty.Nazwa;

import minenix.MinenixErrorHandler;
import minenix.graphs.tools.GraphNamePrefix;
import minenix.graphs.tools.GraphRepresentation;
import minenix.graphs.tools.GraphRepresentationIO;
import minenix.gui.inflection.graphs.GraphsJList;
import minenix.model.ListOfGraphsModel;
import minenix.model.MinenixModel;

/**
 * This utility class is responsible for filtering (searching out) graphs from the
 * full list of graph contained in ListOfGraphsModel, which fit with currently chosen
 * name/names.
 */
public class GraphFilter {
	
	/* the numbers of different prmitive filtering methods */
	
	public static final int GRAPH_FILTERING_NONE = 0;
	/**
	 * Every level above NONE needs the cached graph patterns. NUMBER_OF_CONSTITUENTS checks only
	 * the count; BY_GRAPH adds the graph's own pattern, BY_GRAPHNAME the pattern from the graph's
	 * name prefix, and FULL both.
	 */
	public static final int GRAPH_FILTERING_NUMBER_OF_CONSTITUENTS = 1;
	public static final int GRAPH_FILTERING_INFLECTIVE_CONSTITUENTS_BY_GRAPH = 2;
	public static final int GRAPH_FILTERING_INFLECTIVE_CONSTITUENTS_BY_GRAPHNAME = 3;
	public static final int GRAPH_FILTERING_INFLECTIVE_CONSTITUENTS_FULL = 4;
	
	/*
	 * the level (strategy) of the graph filtering
	 */
	private static int graphFilteringLevel = GRAPH_FILTERING_NONE;

	/* we need to be able to tell if the filtering was already initialised */
	private static boolean graphFilteringInitialised = false;
	
	/*
	 * if the filtering at least checks inflection patterns of the entities,
	 * we need to be able to remember the pattern with each graph from the current list;
	 * this way, we can compare them with pattern(s) from the current name(s)
	 */
	private static HashMap<Graf, Vector<Integer>> graphInflectionPatterns;
	
	/*
	 * this is probably the most crucial part of the algorithm - that's why
	 * we remember these values for the whole time of their validity;
	 * they will need to be set for the time of each list adjusting, though!!
	 */
	
    private static int numberOfConstituentsInCurrentName = -1;
	private static Vector<Czlon.Odmiennosc> inflectivePattern = null;
	
	/* the static interface , needed to inform other parts about the filtering state */
	
	/*
	 * a bit of security - just to ensure if the filtering level value has not been
	 * directly accessed
	 */
	public static boolean graphFilteringLevelEqual(int graphFilteringLvl) {
		if(graphFilteringLvl == graphFilteringLevel) return true;
		else return false;
	}
	
	/**
	 * This interface should be used to set the filtering level; it takes care of
	 * all the rest
	 * 
	 * @param graphFilteringLvl 
	 */
	public static void setGraphFilteringLevel(int graphFilteringLvl) {
		// The pattern cache is built only once, on the first switch to any level above NONE, and
		// switching back to NONE keeps it. The visible list is re-filtered at once whenever a list
		// model exists.
		graphFilteringLevel = graphFilteringLvl;
		if(	graphFilteringLevel > GRAPH_FILTERING_NONE 
				&& (!graphFilteringInitialised) ) {
			initialiseGraphFiltering();
		}
		if(ListOfGraphsModel.hasModel()) {
		    ListOfGraphsModel.getModel().filterGraphList();
            GraphsJList.getInstance().refresh();
        }
	}
	
	/******************* BASIC & MINOR INTERNAL INTERFACE *****************/
	
	public static void initialiseGraphFiltering() {
		// The flag must be set before the loop, because evaluateGraph stores nothing while it is
		// false.
		graphFilteringInitialised = true;
		graphInflectionPatterns = new HashMap<Graf, Vector<Integer>>();
		Iterator<Graf> it = ListOfGraphsModel.getModel().getFullGraphList().iterator();
		while(it.hasNext()) {
			Graf graf = it.next();
			try {
				evaluateGraph(graf);
			}
			catch (Exception e) {
			    // A graph that fails to load is only logged and left out of the cache, so
			    // getGraphInflectionPattern tries it again on first use.
			    MinenixErrorHandler.log(e);
			}
		}
	}
	
	/**
	 * Drops the cached pattern so that the next lookup reloads the graph. Does nothing before
	 * initialisation.
	 */
	public static void invalidateGraph(Graf graph) {
		if(	graphFilteringInitialised 
				&& 
			graphInflectionPatterns.containsKey(graph) ) {
				graphInflectionPatterns.remove(graph);
		}
	}
	
	private static void evaluateGraph(Graf graph) {
		if(graphFilteringInitialised) {
			GraphRepresentation gr = GraphRepresentationIO.loadGraphRepresentation(graph);
			HashMap<Integer, Integer> graphInflectionalPattern = gr.getInflectionalPattern();
			Vector<Integer> graphInflectionPattern = new Vector<Integer>(
					graphInflectionalPattern.keySet().size() );
			// Reads keys from 0 up to the key count inclusive, in order, so keys numbered without
			// gaps from either 0 or 1 all land in the vector. For example, keys {1,2,3} with
			// values 1,0,1 give [1,0,1]. Higher keys are not read.
			for(int i = 0 ; i <= graphInflectionalPattern.keySet().size() ;  i++) {
				if(graphInflectionalPattern.containsKey(i))
					graphInflectionPattern.add(graphInflectionalPattern.get(i));
			}
			graphInflectionPatterns.put(graph, graphInflectionPattern);
		}
	}
	
	/**
	 * Computes the number of constituents and the inflective pattern of the current
	 * entry (or entries) and stores them in the local static fields.
	 * Values of the fields are used during filtering of the list.
	 */
	public static void prepareGraphFilteringSpree() {
		if(	graphFilteringLevelEqual(GRAPH_FILTERING_NONE) ) {	
			return;
		}
        // With several entries, the count is kept only when every entry is morphoanalysed and all
        // entries have the same number of constituents. Otherwise it becomes -1.
        if (MinenixModel.getModel().currentEntriesMultiple()) {
            Iterator<Nazwa> it = MinenixModel.getModel().getListOfEntries().iterator();
            Nazwa n = it.next();
            int numberOfConstituentsCandidate = -1;
            int numberOfConstituents = -1;
            if (n.areConstituentsMorphoanalysed()) {
                numberOfConstituentsCandidate = n.getCzlony().size();
                while (it.hasNext()) {
                    n = it.next();
                    numberOfConstituents = -1;
                    if (!n.areConstituentsMorphoanalysed()) {
                        numberOfConstituentsCandidate = -1;
                        break;
                    }
                    numberOfConstituents = n.getCzlony().size();
                    if (numberOfConstituentsCandidate >= 0) {
                        if (numberOfConstituents != numberOfConstituentsCandidate) {
                            numberOfConstituentsCandidate = -1;
                            break;
                        }
                    } else
                        numberOfConstituentsCandidate = numberOfConstituents;
                }
            } else
                numberOfConstituentsCandidate = -1;
            // -1 makes accept(Graf) let every graph through.
            numberOfConstituentsInCurrentName = numberOfConstituentsCandidate;
        } else {
            Nazwa n = MinenixModel.getModel().getEntry();
            if (n != null && n.getCzlony() != null)
                numberOfConstituentsInCurrentName = n.getCzlony().size();
            else
                numberOfConstituentsInCurrentName = -1;
        }
		/*
		 * the inflective pattern is needed only by the levels that check inflectivity
		 * of the constituents
		 */
		if(	graphFilteringLevelEqual(GRAPH_FILTERING_NUMBER_OF_CONSTITUENTS) 
				|| 
			numberOfConstituentsInCurrentName < 0 ) {
			return;
		}
		// Starts out empty, so if no entry is available below, the pattern stays empty and only
		// zero-length graph patterns can pass the pattern checks.
		inflectivePattern = new Vector<Czlon.Odmiennosc>(numberOfConstituentsInCurrentName);
		Nazwa entry;
		/*
		 * we assume the inflectional pattern has been valid
		 */
		if (MinenixModel.getModel().currentEntriesMultiple())
			entry = MinenixModel.getModel().getListOfEntries().firstElement();
		else
			entry = MinenixModel.getModel().getEntry();
        if (entry == null || entry.getCzlony() == null)
            return;
		// With several entries, only the first one supplies the pattern. The others were compared
		// only by constituent count.
		inflectivePattern = prepareInflectivePattern(entry);
	}
	
	/*************************** ACTUAL FILTERING ENGINE INTERFACE ****************/
	
	public static boolean accept(Graf graph) {
		if(graphFilteringLevelEqual(GRAPH_FILTERING_NONE))
			return true;
		
		// An unknown constituent count turns off every other check as well.
		if(numberOfConstituentsInCurrentName < 0) return true;
		
		Vector<Integer> graphInflectionPattern = getGraphInflectionPattern(graph);
		// A graph that cannot be loaded fits no entry.
		if(graphInflectionPattern == null) return false;
		if(!accept(graphInflectionPattern, numberOfConstituentsInCurrentName)) {
			return false;
		}
		// From here on, BY_GRAPH checks the graph's own pattern, BY_GRAPHNAME only the name-prefix
		// pattern, and FULL both.
		if(graphFilteringLevelEqual(GRAPH_FILTERING_NUMBER_OF_CONSTITUENTS))
			return true;
		// we need to be tested for at least partial inflectivity!
		if(	( ! graphFilteringLevelEqual(GRAPH_FILTERING_INFLECTIVE_CONSTITUENTS_BY_GRAPHNAME)) 
				&&
			( ! accept(graphInflectionPattern, inflectivePattern) ) ) {
			return false;
		}
		if(	( ! graphFilteringLevelEqual(GRAPH_FILTERING_INFLECTIVE_CONSTITUENTS_BY_GRAPH)) 
				&&
			( ! accept(graph.getName(), inflectivePattern) ) ) {
			return false;
		}
		return true;
	}
	
	private static boolean accept(	Vector<Integer> graphInflectionPattern, 
									Vector<Czlon.Odmiennosc> inflectionPattern) {
		// Equal lengths guarantee that itgraph.next() below never runs out. A graph value of 1
		// requires ODMIENNY, 0 forbids ODMIENNY, and any nonzero value forbids SPACJA. For
		// example, graph [1,0] accepts [ODMIENNY, SPACJA] but rejects [ODMIENNY, ODMIENNY].
		if(graphInflectionPattern.size() != inflectionPattern.size())
			return false;
		Iterator<Integer> itgraph = graphInflectionPattern.iterator();
		Iterator<Czlon.Odmiennosc> it = inflectionPattern.iterator();
		while(it.hasNext()) {
			Czlon.Odmiennosc odmiennosc = it.next();
			Integer graphInflection = itgraph.next();
			if(	( 	(graphInflection.intValue() == 1) 
						&& 
					( odmiennosc != Czlon.Odmiennosc.ODMIENNY ) ) ||
				(   (graphInflection.intValue() == 0) 
						&& 
					(odmiennosc == Czlon.Odmiennosc.ODMIENNY ) ) ||
				( 	(graphInflection.intValue() != 0) 
						&&
					( odmiennosc == Czlon.Odmiennosc.SPACJA)) 
			  ) 
				return false;
		}
		return true;
	}
	
	private static boolean accept(	String graphName, 
									Vector<Czlon.Odmiennosc> inflectionPattern) {
		Vector<Czlon.Odmiennosc> graphInflectionPattern = 
			GraphNamePrefix.getInflectivePattern(graphName);
		// A name-prefix pattern must match the entry exactly, element by element.
		if(graphInflectionPattern.size() != inflectionPattern.size())
			return false;
		Iterator<Czlon.Odmiennosc> itgraph = graphInflectionPattern.iterator();
		Iterator<Czlon.Odmiennosc> it = inflectionPattern.iterator();
		while(it.hasNext()) {
			Czlon.Odmiennosc odmiennosc = it.next();
			Czlon.Odmiennosc graphInflection = itgraph.next();
			if(odmiennosc != graphInflection ) 
				return false;
		}
		return true;
	}
	
	private static Vector<Integer> getGraphInflectionPattern(Graf g) {
		// On a cache miss the graph is evaluated now. Null is returned when loading throws.
		if( ! graphInflectionPatterns.containsKey(g) ) {
			try {
				evaluateGraph(g);
			} catch (Exception e) {
			    MinenixErrorHandler.log(e);
			    return null;
			}
		}
		return graphInflectionPatterns.get(g);
	}

	private static boolean accept(	Vector<Integer> graphInflectionPattern, 
									int numberOfConstituents) {
		if(numberOfConstituents != graphInflectionPattern.size())
			return false;
		return true;
	}
	
	/*************************** ENUTRY - ORIGINATED ALGORITHM CALLS ********/
	
	public static boolean entryFitsItsGraph(Nazwa entry) {
		// Applies the graph-pattern rule whatever the current filtering level is. Returns false
		// when there is no graph, the graph cannot be loaded, or the entry has no constituent
		// list.
		Graf g = entry.getGraph();
		if(g == null)
			return false;
		Vector<Integer> gip = getGraphInflectionPattern(g);
		if(gip == null) return false;
		Vector<Czlon.Odmiennosc> entryInflectionPattern = prepareInflectivePattern(entry);
		if(entryInflectionPattern == null)
			return false;
		return accept(gip, entryInflectionPattern);
	}
	
	/**
	 * One value per constituent, in constituent order. Returns null when the constituent list is
	 * null.
	 */
	private static Vector<Czlon.Odmiennosc> prepareInflectivePattern(Nazwa entry) {
		if(entry.getCzlony() == null)
			return null;
		Vector<Czlon.Odmiennosc> odmiennosc = new Vector<Czlon.Odmiennosc>(entry.getCzlony().size());
		Iterator<Czlon> it = entry.getCzlony().iterator();
		while(it.hasNext()) {
			Czlon czlon = it.next();
			odmiennosc.add(czlon.getOdmienny());
		}
		return odmiennosc;
	}
}
