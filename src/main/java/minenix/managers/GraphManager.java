package minenix.managers;

import java.io.File;
import java.io.IOException;

import briletro.grafy.exceptions.NotAUnicodeLittleEndianFileException;
import briletro.obiekty.Graf;

import minenix.MinenixConfig;
import minenix.MinenixErrorHandler;
import minenix.graphs.tools.GraphRaw;
import minenix.tools.Wrap;

/**
 * A class for reading preparing and getting dictionary graphs.
 */
public class GraphManager {

	/**
	 * Prepares the given graph to be compiled by Unitex - converts its content to UTF-LE, NOT COMPILES the graph.
	 * 
	 * @param graph
	 */
	public static void prepareGraph(Graf graph) throws IOException {
		prepareGraph(graph, MinenixConfig.getGraphDir());
	}

	/**
	 * Prepares the given graph to be compiled by Unitex - converts its content to UTF-LE, NOT COMPILES the graph.
	 * 
	 * @param graph
	 */
	public static void prepareGraph(Graf graph, String unitexCorporaDir) throws IOException {
		// The path is plain concatenation, so the directory must end with a separator, e.g.
		// "graphs/" + "a" + ".grf".
		File f = Wrap.newFile(unitexCorporaDir + graph.getName() + ".grf");
		GraphRaw.writeRawGrfFileContent(graph.getContent(), f);
	}

	public static File getFile(Graf graph) {
		return new File(getFilename(graph.getName()));
	}

	public static File getFile(Graf graph, String unitexCorporaDir) {
		return new File(getFilename(graph.getName(), unitexCorporaDir));
	}

	public static File getCompiledFile(String graphName) {
		return getCompiledFile(graphName, MinenixConfig.getGraphDir());
	}

	public static File getCompiledFile(String graphName, String unitexCorporaDir) {
		// The compiled file sits next to the source graph, with the .fst2 extension instead of
		// .grf.
		return new File(unitexCorporaDir + graphName + ".fst2");
	}

	/**
	 * A set of procedures for getting filenames of user-provided graphs. Does NOT return, of course, the name of compiled them (for that, go to {@link GraphManager#getCompiledFile(String)}.
	 */
	public static String getFilename(String graphName) {
		return getFilename(graphName, MinenixConfig.getGraphDir());
	}

	public static String getFilename(String name, String unitexCorporaDir) {
		return unitexCorporaDir + name + ".grf";
	}
 
	/**
	 * If reading fails, the error is logged and the graph is returned without its content set.
	 */
	public static Graf getNewGraph(String graphName) {
		Graf g = new Graf(graphName);
		File f = getFile(g);
		try {
			g.setContent(GraphRaw.getRawGrfFileContent(f));
		} catch (NotAUnicodeLittleEndianFileException e) {
			MinenixErrorHandler.log(e);
		} catch (IOException e) {
			MinenixErrorHandler.log(e);
		}
		return g;
	}

	/**
	 * Written verbatim at the top of every prototype. The vertex count follows the closing "#"
	 * line.
	 */
	static String content = "#Unigraph"	+ "\n" +
							"SIZE 1188 840"	+ "\n" +
							"FONT Times New Roman:  10"	+ "\n" +
							"OFONT Arial Unicode MS:B 12"	+ "\n" +
							"BCOLOR 16777215"	+ "\n" +
							"FCOLOR 0"	+ "\n" +
							"ACOLOR 13487565"	+ "\n" +
							"SCOLOR 16711680"	+ "\n" +
							"CCOLOR 255"	+ "\n" +
							"DBOXES y"	+ "\n" +
							"DFRAME y"	+ "\n" +
							"DDATE y"	+ "\n" +
							"DFILE y"	+ "\n" +
							"DDIR n"	+ "\n" +
							"DRIG n"	+ "\n" +
							"DRST n"	+ "\n" +
							"FITS 100"	+ "\n" +
							"PORIENT L"	+ "\n" +
							"#" + "\n";
	
	static String firstVertex =	"\"<E>\" 50 200 1 2 \n";
	static String lastVertexPart1 = "\"\" ";
	static String lastVertexPart2 = " 200 0 \n";
	
	static String etiquetteStart = "\"<$";
	static String etiquetteEnd = ">\" ";
	static String etiquettePosition = " 200 1 ";
	
	public static String createPrototypeGraphContent(int numberOfBoxes){
		String newGraphContent = content;
		// One vertex line per box plus the first and last vertex lines, e.g. 3 boxes give 5.
		newGraphContent += Integer.toString(numberOfBoxes + 2) + "\n"; // number of vertices
		newGraphContent += firstVertex;
		newGraphContent += lastVertexPart1;
		// Boxes sit 80 apart starting from x=50, and the last vertex is one step past the final
		// box. With 3 boxes: 50 + 80 + 240 = 370, and the last box is at 290.
		int end = 50 + 4 * 20 + numberOfBoxes * 20 * 4; 
		newGraphContent += Integer.toString(end) + lastVertexPart2;
		// etiquettes for inheriting
		int j, boxX;
		for (int i = 1; i <= numberOfBoxes; i++)
		{
			// Box i is vertex i+1, so it links to the next box at i+2. The final box links to
			// vertex 1, the last vertex written above.
			if(i == numberOfBoxes) j = 1;
			else j = i + 2;
			// x of box i, e.g. i=2 gives 2*80+50 = 210.
			boxX = i * 20 * 4 + 50;
			// <$1> 130 200 3 
			newGraphContent += etiquetteStart + Integer.toString(i) +
				etiquetteEnd + Integer.toString(boxX) + etiquettePosition +
				Integer.toString(j) + " \n";
		}
		return newGraphContent;
	}
	
	/**
	 * Loads the content of the graph from its graph file.
	 * @param graph a graph to obtain the content
	 */
	public static void loadGraphContent(Graf graph) throws NotAUnicodeLittleEndianFileException, IOException{
		// Reads from the configured graph directory. Unlike getNewGraph, read errors propagate to
		// the caller.
		graph.setContent(GraphRaw.getRawGrfFileContent(GraphManager.getFile(graph)));
	}
}
