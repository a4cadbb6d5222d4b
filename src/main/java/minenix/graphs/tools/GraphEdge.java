package minenix.graphs.tools;

/**
 * Pełni rolę krawędzi w grafie
 */

public class GraphEdge {
	/**
	 * Constructing an edge registers it with both endpoints, so neither vertex may be null.
	 */
	public GraphEdge(GraphVertex fromVertex, GraphVertex toVertex) {
		this.fromVertex = fromVertex;
		this.toVertex = toVertex;
		
		// tworzac krawedz uzupełiamy automatycznie stan wierzchołków
		this.fromVertex.addEdgeOut(this);
		this.toVertex.addEdgeIn(this);
	}
	
	// wierzchołek wyjściowy krawędzi
	GraphVertex fromVertex = null;
	// wierzchołek docelowy
	GraphVertex toVertex = null;
	// jesli to definicja krawedzi dla konkretnego pola "content", mozna nadac jej etykietę
	String label = "";
}
