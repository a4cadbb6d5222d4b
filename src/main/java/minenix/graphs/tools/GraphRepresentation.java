package minenix.graphs.tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

import briletro.grafy.GenericGraphBox;

/**
 * Logical inflection graph: one vertex per box that is not a comment, in .grf order, so that a
 * vertex index is the box index of the preview and the state number of the compiled fst2.
 * Vertex 0 is the initial one.
 */
public class GraphRepresentation {
	Vector<GraphVertex> vertices;
	private String graphName;

	/**
	 * Box types (initial, final, normal) have the same codes as vertex types.
	 * One edge is made per transition.
	 */
	GraphRepresentation(String graphName, ArrayList<GenericGraphBox> boxes) {
		this.graphName = graphName;
		vertices = new Vector<GraphVertex>();
		HashMap<GenericGraphBox, GraphVertex> vertexOfBox = new HashMap<GenericGraphBox, GraphVertex>();
		for (GenericGraphBox box : boxes) {
			if (box.comment)
				continue;
			GraphVertex v = new GraphVertex(box.type);
			v.setLines(new Vector<String>(box.lines));
			v.setTransduction(box.transduction);
			setLabel(v);
			vertexOfBox.put(box, v);
			vertices.add(v);
		}
		for (GenericGraphBox box : boxes)
			for (GenericGraphBox target : box.getTransitions())
				new GraphEdge(vertexOfBox.get(box), vertexOfBox.get(target));
	}

	/**
	 * The label is the fst2 tag of the vertex: its lines joined by '+' and, if there is an
	 * output, "/" and the output; e.g. "&lt;$1:gen&gt;/&lt;Usage=x&gt;". The final vertex is "&lt;E&gt;".
	 */
	private static void setLabel(GraphVertex v) {
		if (v.isFinal()) {
			v.label = "<E>";
			return;
		}
		String input = String.join("+", v.lines);
		if (v.transduction == null || v.transduction.equals(""))
			v.label = input;
		else
			v.label = input + "/" + v.transduction;
	}

	public Vector<GraphVertex> getVertices() {
		return vertices;
	}

	public String getGraphName() {
		return graphName;
	}

	/**
	 * The fst2 labels a transition with the tag of the vertex it leads to, so the output of the
	 * initial vertex would be lost: it is put in front of the output of each normal vertex the
	 * initial one leads to, and removed from the initial vertex.
	 */
	public void propagateInitialTransduction() {
		GraphVertex initial = vertices.firstElement();
		String output = initial.transduction;
		if (output == null || output.equals(""))
			return;
		HashSet<GraphVertex> done = new HashSet<GraphVertex>();
		for (GraphEdge edge : initial.edgesOut) {
			GraphVertex v = edge.toVertex;
			if (v.isNormal() && done.add(v)) {
				v.transduction = output + (v.transduction == null ? "" : v.transduction);
				setLabel(v);
			}
		}
		initial.transduction = "";
		setLabel(initial);
	}

	/**
	 * @return the number of paths from the initial vertex to a final one; a path never passes
	 * twice through the same vertex, so loops are not followed
	 */
	public int countDifferentPaths() {
		return countPaths(vertices.firstElement(), new HashSet<GraphVertex>());
	}

	private int countPaths(GraphVertex v, HashSet<GraphVertex> onPath) {
		int count = v.isFinal() ? 1 : 0;
		onPath.add(v);
		for (GraphEdge edge : v.edgesOut)
			if (!onPath.contains(edge.toVertex))
				count += countPaths(edge.toVertex, onPath);
		onPath.remove(v);
		return count;
	}

	/**
	 * Maps each constituent number n (1-based, from the &lt;$n...&gt; labels) to 1 when its
	 * vertices inflect it (&lt;$n:...&gt;), 0 when they copy it unchanged (&lt;$n&gt;) and -1 when
	 * they do both.
	 */
	public HashMap<Integer, Integer> getInflectionalPattern() {
		HashMap<Integer, Integer> pattern = new HashMap<Integer, Integer>();
		for (GraphVertex v : vertices) {
			if (!v.isNormal())
				continue;
			int n = v.constituentReference();
			if (n < 0)
				continue;
			int inflected = 0;
			for (String line : v.lines) {
				if (Labels.labelDetected(line)) {
					if (line.matches(".*<\\$[0-9]*:.*>.*"))
						inflected = 1;
					break;
				}
			}
			Integer previous = pattern.put(n, inflected);
			if (previous != null && previous != inflected)
				pattern.put(n, -1);
		}
		return pattern;
	}

	/**
	 * Removes the normal vertices that only pass on (label &lt;E&gt;, no output), joining each
	 * of their predecessors to each of their successors. Vertex numbers change, so paths found
	 * before no longer apply.
	 */
	public void optimise() {
		Iterator<GraphVertex> it = vertices.iterator();
		while (it.hasNext()) {
			GraphVertex v = it.next();
			if (!v.isNormal() || !"<E>".equals(v.label))
				continue;
			for (GraphEdge in : v.edgesIn)
				for (GraphEdge out : v.edgesOut)
					if (in.fromVertex != v && out.toVertex != v)
						new GraphEdge(in.fromVertex, out.toVertex);
			for (GraphEdge edge : new Vector<GraphEdge>(v.edgesIn))
				edge.fromVertex.removeEdge(edge);
			for (GraphEdge edge : new Vector<GraphEdge>(v.edgesOut))
				edge.toVertex.removeEdge(edge);
			it.remove();
		}
	}
}
