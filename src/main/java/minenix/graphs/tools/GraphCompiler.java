package minenix.graphs.tools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.TreeSet;
import java.util.Vector;

import briletro.grafy.io.UnicodeIO;
import briletro.obiekty.Graf;

import minenix.managers.GraphManager;
import minenix.tools.Wrap;

public class GraphCompiler {
	
	/**
	 * Output order: header, graph name, one line per state, the "f " terminator, one "%"-prefixed
	 * line per etiquette, then "f".
	 */
	public static String compileToFst2(GraphRepresentation graphRepresentation) {
		String fst2 = "";

		// Etiquettes are built first because every state line refers to an etiquette by its
		// position in this list.
		Vector<String> etiquettes = prepareEtiquettes(graphRepresentation.getVertices());
		
		fst2 += "0000000001\n";
		
		// nazwa grafu
		fst2 += "-1 " + graphRepresentation.getGraphName() + "\n";
		
		// Zbiór stanów grafu
		Vector<String> states = prepareStates(graphRepresentation.vertices, etiquettes);
		Iterator<String> it = states.iterator();
		while (it.hasNext()) {
			String state = it.next();
			fst2 += state;
		}
		
		// znak końca stanów w grafie
		fst2 += "f \n";
		
		// Zbiór etykiet (pod znakiem "%" do rozpoznawania)
		it = etiquettes.iterator();
		while (it.hasNext()) {
			String etiquette = it.next();
			fst2 += "%" + etiquette + "\n";
		}
		fst2 += "f\n";	
		return fst2;
	}
	
	// generuje listę przydzielonych graficznych stanów, tablicę opisującą ich połączenia
	public static Vector<String> prepareStates(Vector<GraphVertex> vertices, Vector<String> etiquettes) {
		Vector<String> states = new Vector<String>();
		
		Iterator<GraphVertex> it = vertices.iterator();
		
		while (it.hasNext()) {
			GraphVertex gv = it.next();
			
			String stateType = ":";
			if (gv.isFinal()) stateType = "t";
			
			Iterator<GraphEdge> ige = gv.edgesOut.iterator();
			String edges = "";

			while (ige.hasNext()) {
				GraphEdge ge = ige.next();
				// An edge is written with its target vertex's label, not the edge's own label. A
				// label missing from the etiquette list gives index -1.
				String etiquette = ge.toVertex.label;
				// jako numer etykiety idzie jej pozycja na liście etykiet
				int etiquetteIndex = etiquettes.indexOf(etiquette);
				// jako numer stanu idzie pozycja w grafie (iteracja)
				int vertexIndex = vertices.indexOf(ge.toVertex);
				edges += "" + etiquetteIndex + " " + vertexIndex + " ";
			}
			
			// E.g. a final vertex with one edge to etiquette 2 and vertex 5 gives "t 2 5 \n"; a
			// vertex with no edges gives ": \n".
			String stateLine = stateType + " " + edges + "\n";
			states.add(stateLine);
		}
		return states;
	}
	
	public static Vector<String> prepareEtiquettes(Vector<GraphVertex> vertices) {
		// The sorted set drops duplicate labels and numbers etiquettes by string order, not vertex
		// order; "<E>" is always present.
		TreeSet<String> etiquettesSet = new TreeSet<String>();
		
		// domyślnie dodajemy etykietę pustą <E>
		etiquettesSet.add("<E>");
		
		Iterator<GraphVertex> it = vertices.iterator();
		while (it.hasNext()) {
			GraphVertex gv = it.next();
			// Only normal vertices with a non-null, non-empty label contribute an etiquette.
			if (gv.isNormal() && (gv.label != null && !gv.label.equals("")))
				etiquettesSet.add(gv.label);
		}
		
		// pobieramy wektor z etykietami wg struktury SortedSet
		Vector<String> etiquettes = new Vector<String>(etiquettesSet);
		return etiquettes;
	}
	
	/**
	 * Compiles and writes a file in fst2 format for the given graph.
	 * Note that the given graph's name is used as the file name.
	 *
	 * @param graph the {@link Graf} object to output
	 * @throws IOException thrown if writing fails
	 */
	public static void compileToFst2andWrite(Graf graph) throws IOException {
		// The output file is chosen from the graph's name.
		File f = GraphManager.getCompiledFile(graph.getName());
		GraphCompiler.compileToFst2andWrite(graph, f);
	}
	
	public static void compileToFst2andWrite(Graf graph, GraphRepresentation graphRepresentation) throws IOException {
		File file = GraphManager.getCompiledFile(graph.getName());
		GraphCompiler.compileToFst2andWrite(graphRepresentation, file);
	}
		
	/**
	 * Compiles and writes a file in fst2 format for the given graph.
	 *
	 * @param graph {@link Graf} object to output
	 * @param fst2FilePath name of the compiled file to output
	 * @throws IOException thrown if writing fails
	 */
	public static void compileToFst2andWrite(Graf graph, String fst2FilePath) throws IOException {
		File file = GraphManager.getCompiledFile(fst2FilePath);
		GraphCompiler.compileToFst2andWrite(graph, file);
	}
	
	public static void compileToFst2andWrite(GraphRepresentation graphRepresentation, File fst2File) throws IOException {
		String fst2 = GraphCompiler.compileToFst2(graphRepresentation);
		
		fst2File = Wrap.newFile(fst2File);
		FileOutputStream fos = UnicodeIO.openUnicodeLittleEndianFileOutputStream(fst2File);
		UnicodeIO.writeString(fos, fst2);
		fos.close();
	}
	
	public static void compileToFst2andWrite(Graf graph, File fst2File) throws IOException {
		// The representation is loaded from the stored graph before compiling.
		GraphRepresentation gr = GraphRepresentationIO.loadGraphRepresentation(graph);
		compileToFst2andWrite(gr, fst2File);
	}
}
