package minenix.graphs.tools;

import java.util.Iterator;
import java.util.Vector;

/** Class defining a graph vertex structure.
 *
 */
public class GraphVertex {
	/**
	 * Type codes for the vertex. The is* methods compare type with exactly one of these.
	 */
	public static final int INITIAL = 0;
	public static final int FINAL = 1;
	public static final int NORMAL = 2;

	int type;
	String label;
	Vector<GraphEdge> edgesIn;
	Vector<GraphEdge> edgesOut;
	Vector<String> lines;
	String transduction;

	public GraphVertex(int type){		
		this.type = type;
		edgesIn = new Vector<GraphEdge>();
		edgesOut = new Vector<GraphEdge>();
		lines = new Vector<String>();
	}

	/**
	 * The given vector is stored as is, so later changes made by the caller are visible through
	 * this vertex.
	 */
	public void setLines(Vector<String> lines){
		this.lines = lines;
	}
	
	public void setTransduction(String transduction){
		this.transduction = transduction;
	}
	
	public int getType(){
		return type;
	}

	public void setType(int type){
		this.type = type;
	}

	public String getLabel(){
		return label;
	}

	public void setLabel(String label){
		this.label = label;
	}

	public Vector<GraphEdge> getEdgesIn(){
		return edgesIn;
	}

	public void addEdgeIn(GraphEdge edge){
		edgesIn.add(edge);
	}

	public void addEdgeOut(GraphEdge edge){
		edgesOut.add(edge);
	}

	public void setEdgesIn(Vector<GraphEdge> edgesIn){
		this.edgesIn = edgesIn;
	}

	public Vector<GraphEdge> getEdgesOut(){
		return edgesOut;
	}

	public void setEdgesOut(Vector<GraphEdge> edgesOut){
		this.edgesOut = edgesOut;
	}

	public Vector<String> getLines(){
		return lines;
	}
	
	public String getTransduction(){
		return transduction;
	}

	public boolean isFinal(){
		if(type == FINAL) return true;
		return false;
	}

	public boolean isInitial(){
		if(type == INITIAL) return true;
		return false;
	}

	public boolean isNormal(){
		if(type == NORMAL) return true;
		return false;
	}

	/** Removes an edge entering or leaving the vertex.
	 * @param graphEdge
	 */
	public void removeEdge(GraphEdge graphEdge) {
		// An edge from this vertex to itself is removed from both the outgoing and the incoming
		// list.
		if(graphEdge.fromVertex == this)edgesOut.remove(graphEdge);
		if(graphEdge.toVertex == this)edgesIn.remove(graphEdge);
	}
	
	/** Detects if the vertex is important for further analysis and compilation.
	 * Check that there are lines inside and edges in/out and that labels have the original format.
	 * @return
	 */
	public boolean isImportant(){
		// Only the first line is checked for a label. One incoming or one outgoing edge is enough.
		if(lines.size()>0 && (edgesIn.size() > 0 || edgesOut.size() > 0))
			if(Labels.labelDetected(lines.firstElement()))return true;
		return false;
	}
	
	/** Returns the number of the constituent that corresponds to the vertex.
	 * @return
	 */
	public int constituentReference(){
		// Returns -1 both when there are no lines and when no line holds a label.
		if(lines.size()>0)
			return Labels.extractConstituentNumber(lines);
		else return -1;
	}

	/** Checks if the vertex contains an equation sign in any of its lines.
	 * @return
	 */
	public boolean hasEquation() {
		Iterator<String> il = lines.iterator();
		while(il.hasNext()){
			String string = il.next();
			// Matches "<$", optional digits, ':', and then an '=' with at least one character
			// before a later '>'. For example, "<$2:a=b>" matches.
			if(string.matches(".*<\\$[1234567890]*\\:.*=.+>.*")){
				return true;
			}
		}
		return false;
	}
}
