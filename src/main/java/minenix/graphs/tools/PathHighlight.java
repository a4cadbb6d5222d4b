package minenix.graphs.tools;

import java.awt.Color;
import java.awt.Dimension;
import java.util.Iterator;
import java.util.Vector;

import briletro.grafy.Preferences;
import briletro.obiekty.Graf;

import minenix.MinenixConfig;
import minenix.model.MinenixModel;

/** A static class holding the graph path data
 * used to highlight states and transitions in graph previews.
 */
public class PathHighlight {
	/** Indicates if the knowledge given allows to run highlighting*/
	private static boolean highlightingPossible = false;
	/**
	 * All fields are static, so every preview shares one graph, etiquette list and path set. Each
	 * prepare call replaces them.
	 */
	private static GraphRepresentation currentGraphRepresentation = null;
	private static Vector<String> currentListOfEtiquettes = null;
	private static Vector<Path> currentPaths = null;
	public static Color highlightColor = Color.green;
	public static int highlightRadius = 3;

	/** A state transition is highlighted this way.
	 * @param sourceGraphPreviewBox
	 * @param destinationGraphPreviewBox
	 * @return
	 */
	public static boolean isCurrentlyHighlighting(GraphPreviewBox sourceGraphPreviewBox, GraphPreviewBox destinationGraphPreviewBox){
		if(!MinenixConfig.isGeneratingPaths()) return false;
		if(highlightingPossible){
			// currentPaths is set only by getHighlightedGraphPreview, which must have run before
			// any highlighting query.
			for(Path path: currentPaths){
				// The box's content string selects the String overload of containsTransition.
				if(path.containsTransition(sourceGraphPreviewBox.index, destinationGraphPreviewBox.index, sourceGraphPreviewBox.content))
					return true;
			}
		}
		return false;
	}

	/** A simple path box is highlighted this way.
	 * @param graphPreviewBox
	 * @return
	 */
	public static boolean isCurrentlyHighlighting(GraphPreviewBox graphPreviewBox){
		if(!MinenixConfig.isGeneratingPaths()) return false;
		if(highlightingPossible){
			boolean highlight = false;
			for(Path path: currentPaths){
				// Stops at the first path containing the box's state.
				if(path.containsState(graphPreviewBox.index, graphPreviewBox.content)){
					highlight = true;
					break;
				}
			}
			if(MinenixConfig.isDebugging())System.out.println(" hightlight: " + graphPreviewBox.index + " ? " + highlight);
			if(highlight)return true;
		}
		return false;
	}

	/** Prepares graph representation knowledge from outside.
	 * This knowledge allows computing paths for highlighted boxes.
	 * @param graphRepresentation
	 */
	public static void prepareGraphKnowledge(GraphRepresentation graphRepresentation){
		currentGraphRepresentation = graphRepresentation;
		if(graphRepresentation != null){
			// Etiquette numbers in path strings are indices into this list, so it must be prepared
			// before paths are parsed.
			currentListOfEtiquettes = GraphCompiler.prepareEtiquettes(graphRepresentation.getVertices());
			highlightingPossible = true;
		}
		else highlightingPossible = false;
	}
	
	/** Prepares graph representation knowledge from the model's currently chosen graph.
	 */
	public static void prepareGraphKnowledge(){
		Graf graf = MinenixModel.getModel().getCurrentlyAssignedGraph();
		if(graf!=null){
			// With no assigned graph, highlighting is switched off but the previous representation
			// is kept. If loading returns null, the call below switches highlighting off too.
			currentGraphRepresentation = GraphRepresentationIO.loadGraphRepresentation(graf);
		} else {
			highlightingPossible = false;
			return;
		}
		
		prepareGraphKnowledge(currentGraphRepresentation);
	}
	
	/** Returns a graph's preview with proper boxes highlighted by the Graph Path
	 * The graph's pref are recognized from the graph given.
	 * @param graph - it is given as an argument so we can retrieve pref without additional disk access
	 * @param pathString
	 * @return
	 */
	public static GraphPreview getHighlightedGraphPreview(Graf graph, String pathString){
		// Paths are separated by ';'. Each new call replaces the previously parsed paths.
		String[] paths = pathString.split(";");
		currentPaths = new Vector<Path>(paths.length);
		for(int i = 0; i < paths.length; i++){
			// Needs currentListOfEtiquettes from prepareGraphKnowledge. Otherwise Path reads
			// etiquettes from a null vector.
			Path path = new Path(paths[i], currentListOfEtiquettes);
			currentPaths.add(path);
		}
		
		if(MinenixConfig.isDebugging()){
			int j = 0;
			for(String etiq: currentListOfEtiquettes){
				System.out.println("Etiquette : "+ j + " " + etiq);
				j++;
			}
		}
		
			// 1188 x 840 is only the initial canvas. Width and Height are then taken from the
			// loaded graph, and the preferred size is set again below.
			GraphPreview graphPreview = new GraphPreview(1188, 840, graph.getName());
			graphPreview.setPreferredSize(new Dimension((int) (1188.0 * graphPreview.scaleFactor), (int) (840.0 * graphPreview.scaleFactor)));
			GraphRepresentationIO g = GraphRepresentationIO.loadGraph(graph);
			graphPreview.pref = g.pref;
			// All other preferences come from the graph file. Antialiasing comes from the global
			// preferences instead.
			graphPreview.pref.antialiasing = Preferences.getCloneOfPreferences().antialiasing; //force antialiasing to be this for the preview
			graphPreview.Width = g.width;
			graphPreview.Height = g.height;
			graphPreview.loadBoxes(g.boxes, g.nBoxes);
			// The preview is centred only when resizeGraphBackground is set.
			if(GraphPreview.resizeGraphBackground) graphPreview.center();
			graphPreview.setPreferredSize(new Dimension(graphPreview.Width, graphPreview.Height));
			
			if(MinenixConfig.isDebugging()){
				for(GraphPreviewBox graphPreviewBox: graphPreview.graphBoxes){
					System.out.println(graphPreviewBox.toString());
				}
			}

		return graphPreview;
	}
	
	public static void setHighlightColor(Color color){
		highlightColor = color;
	}
}
