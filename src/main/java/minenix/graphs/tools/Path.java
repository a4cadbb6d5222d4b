package minenix.graphs.tools;

import java.util.Iterator;
import java.util.Vector;

/** Class defining the graph's path in the sense of transition paths
 *
 */
public class Path{
	/** Index of the first state*/
	int start; 
		
	/** Vector of Transitions in the path definition*/
	Vector<PathStep> steps; 

	/** Constructor parsing the input string into the transition struct of the Path
	 * 
	 * @param pathString - string of steps, separated by spaces
	 * @param etiquettes list of path etiquettes to use
	 */
	public Path(String pathString, Vector<String> etiquettes){
		steps = new Vector<PathStep>();
		String [] split = null;
		int [] etiqNbrs;
		
		// The format is "start etiquette state etiquette state ...", with tokens separated by
		// exactly one space. An empty token makes Integer.valueOf throw. For example, "0 3 5 1 7"
		// gives start 0, a step via etiquette 3 to state 5, then a step via etiquette 1 to state
		// 7.
		split = pathString.split("[ ]");
		etiqNbrs = new int[split.length];
		for(int j=0; j < split.length; j++){
			etiqNbrs[j] = Integer.valueOf(split[j]);
		}
		start = etiqNbrs[0];   // first position is the number of the source state to the very first transition
		// The token count must be odd. With an even count, reading i+1 runs past the array.
		for(int i=1; i < etiqNbrs.length; i= i+2){
			// Each etiquette number is an index into etiquettes and must be below its size.
			String etiquette = etiquettes.elementAt(etiqNbrs[i]);
			int etiquetteIndex = etiqNbrs[i];
			int state = etiqNbrs[i+1];
			PathStep pathStep = new PathStep(etiquetteIndex, etiquette, state);
			steps.add(pathStep);
		}
	}

	/** Checks if the transition given belongs to the Graph Path definition
	 */
	public boolean containsTransition(int from, int to, String etiquette){
		// previous holds the source state of the current step: start for the first step, then the
		// state the prior step reached.
		int previous = start;
		Iterator<PathStep> i = steps.iterator();
		while(i.hasNext()){
			PathStep pathStep = i.next();
			if(from == previous && pathStep.state == to){
				return true;
			}
			previous = pathStep.state;
		}
		return false;
	}

	/** Checks if the transition given belongs to the Graph Path definition, 
	 * using the etiquette index instead of the etiquette's content string.
	 */
	public boolean containsTransition(int from, int to, int etiquetteIndex){
		int previous = start;
		Iterator<PathStep> i = steps.iterator();
		while(i.hasNext()){
			PathStep pathStep = i.next();
			// All three must match: source state, target state and etiquette index.
			if(from == previous && pathStep.state == to && pathStep.equalEtiquette(etiquetteIndex)){
				return true;
			}
			previous = pathStep.state;
		}
		return false;
	}

	/** Checks if a state given belongs to the Graph Path
	 */
	public boolean containsState(int index, String etiquette){
		if(start == index)return true;
		Iterator<PathStep> i = steps.iterator();
		while(i.hasNext()){
			PathStep pathStep = i.next();
			if(pathStep.state == index)return true;
		}
		return false;
	}


	/** Checks if a state given belongs to the Graph Path definition; 
	 * etiquette is used to state what transition enters this particular state
	 * represented by etiquetteIndex. This solves the problem of equivalent states.
	 */
	public boolean containsState(int stateIndex, int etiquetteIndex){
		// The start state counts as contained whatever etiquette is asked for, since no transition
		// enters it.
		if(start == stateIndex)return true;
		Iterator<PathStep> i = steps.iterator();
		while(i.hasNext()){
			PathStep pathStep = i.next();
			if(pathStep.state == stateIndex)
				if(pathStep.equalEtiquette(etiquetteIndex)) return true;
		}
		return false;
	}

	/** Graph's path letter definition
	 */
	public class PathStep{
		/** Definition of the etiquette for this particular path transition*/
		int etiquetteIndex;

		/**
		 * Definition detailing each transition's etiquette; stored separately from index.
		 */
		String etiquette;
		
		/** State reached by this particular transition*/
		int state;

		/** Etiquette followed by a search state, given by number.
		 */
		public PathStep(int etiquetteIndex, String etiquette, int state){
			this.etiquetteIndex = etiquetteIndex;
			this.etiquette = etiquette;
			this.state = state;
		}
		
		public boolean equalEtiquette(int e){
			if(e==this.etiquetteIndex)
				return true;
			else return false;
		}
		
		public boolean equalEtiquette(String e){
			// A null on either side never counts as equal.
			if(etiquette == null || e == null)return false;
			if(etiquette.compareTo(e)==0)
				return true;
			else 
				return false;
		}
		
		@Override
		public String toString(){
			return "PathStep: etiquette: " + this.etiquetteIndex + " " + this.etiquette +  " ; state: " + this.state;
		}
	}
	
	@Override
	public String toString(){
		String string = "Path start: " + this.start + "\n";
		Iterator<PathStep> i = steps.iterator();
		while(i.hasNext()){
			PathStep pathStep = i.next();
			string = string + pathStep.toString() + "\n";
		}
		return string;
	}
}
