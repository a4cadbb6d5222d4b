package minenix.graphs.tools.unitex;

import java.io.IOException;
import java.util.Vector;

import javax.swing.undo.UndoableEdit;

import briletro.grafy.exceptions.NotAUnicodeLittleEndianFileException;
import briletro.obiekty.Graf;
import briletro.obiekty.Nazwa;

import minenix.MinenixErrorHandler;
import minenix.MinenixUndoManager;
import minenix.database.DatabaseManager;
import minenix.edit.AddNewGraphEdit;
import minenix.edit.EditGraphEdit;
import minenix.graphs.tools.GraphRaw;
import minenix.gui.inflection.graphs.GraphPanel;
import minenix.gui.inflection.graphs.GraphsJList;
import minenix.managers.GraphManager;
import minenix.model.ListOfGraphsModel;
import minenix.model.MinenixModel;
import minenix.model.filters.GraphFilter;

/**
 * A class that gathers methods responsible for various 
 * actions executed upon graph being updated. 
 */
public class GraphActions {
	
	public void addNewGraph(String graphName) {
		GraphsJList graphChoice = GraphsJList.getInstance();
		GraphPanel graphPanel = GraphPanel.getInstance();
		Graf graph = GraphManager.getNewGraph(graphName);
		Vector<Nazwa> entries = new Vector<Nazwa>();
		Nazwa entry = MinenixModel.getModel().getEntry();
		// The edit is built before the graph is attached to the entry or stored, so that undo gives
		// the entry back the graph it had.
		entries.add(entry);
		UndoableEdit edit = new AddNewGraphEdit(graph, entries);
		
		((ListOfGraphsModel)graphChoice.getModel()).add(graph);
		entry.setGraf(graph);
		MinenixModel.getModel().set(entry);
		// A failed read of the graph file is only logged; the graph is still stored, shown and the
		// edit posted.
		try {
			graph.setContent(GraphRaw.getRawGrfFileContent(GraphManager.getFile(graph)));
		} catch (NotAUnicodeLittleEndianFileException e) {
			MinenixErrorHandler.log(e);
		} catch (IOException e) {
			MinenixErrorHandler.log(e);
		}
		DatabaseManager.getDB().set(graph);
		graphPanel.refresh();
		graphChoice.refresh(graph);
		MinenixUndoManager.undoSupport.postEdit(edit);
	}
	
	public void editGraph(String newGraphName, Graf graph, String previousGraphContent) {
		GraphsJList grafWybor = GraphsJList.getInstance();
		GraphPanel graphPanel = GraphPanel.getInstance();
		UndoableEdit edit;
		
		// The editor has saved the content under the new name. It is loaded before the old
		// files are deleted, since a name that differs only in case can name the same file.
		try {
			graph.setContent(GraphRaw.getRawGrfFileContent(GraphManager.getFile(new Graf(newGraphName))));
		} catch (NotAUnicodeLittleEndianFileException e) {
			MinenixErrorHandler.log(e);
		} catch (IOException e) {
			MinenixErrorHandler.log(e);
		}
		// Deletion has to come before setName below, while graph.getName() still gives the old
		// name used to find the compiled file.
		if (graph.getName().compareTo(newGraphName) != 0) {
			GraphManager.getFile(graph).delete();
			if (GraphManager.getCompiledFile(graph.getName()).exists())
				GraphManager.getCompiledFile(graph.getName()).delete();
		}
		// Built before setName, so the old name is still on the graph; previousGraphContent comes
		// from the caller because the content just loaded counts as the new one.
		edit = new EditGraphEdit(graph, newGraphName, 
				previousGraphContent, graph.getContent());
		graph.setName(newGraphName);
		DatabaseManager.getDB().set(graph);
		GraphFilter.invalidateGraph(graph);
		graphPanel.refresh();
		grafWybor.refresh(graph);
		MinenixUndoManager.undoSupport.postEdit(edit);
	}

}
