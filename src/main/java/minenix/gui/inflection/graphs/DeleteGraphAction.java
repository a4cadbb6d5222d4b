/*
 * Deletes the graph selected in the graph panel's list and records the deletion for undo. Every
 * entry that uses the graph has its graph cleared and is saved before the graph leaves the list
 * model and the database. The panel is then refreshed, and the edit is posted last.
 */
package minenix.gui.inflection.graphs;

import java.awt.event.ActionEvent;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.undo.UndoableEdit;

import briletro.obiekty.Graf;
import briletro.obiekty.Nazwa;

import minenix.MinenixUndoManager;
import minenix.database.DatabaseManager;
import minenix.edit.DeleteGraphEdit;
import minenix.model.ListOfEntriesModel;
import minenix.model.ListOfGraphsModel;

/**
 * This is an action that denotes removing a graph
 * 
 *
 */
public class DeleteGraphAction extends AbstractAction {

	public void actionPerformed(ActionEvent event) {
		GraphsJList graphsList = GraphPanel.getInstance().getGraphsList();
		Graf deletedGraph = graphsList.getSelectedItem();
		ListOfGraphsModel model = (ListOfGraphsModel) graphsList.getModel();
		if(deletedGraph == null) {
			return;
		}
		Vector<Object> graphSeeked = new Vector<Object>(1);
		graphSeeked.add(deletedGraph);
		Vector<Nazwa> entriesFound = ListOfEntriesModel.getModel().findEntries(graphSeeked);
		Iterator<Nazwa> i = entriesFound.iterator();
		while(i.hasNext()) {
			Nazwa entry = i.next();
			entry.setGraf(null);
			DatabaseManager.getDB().set(entry);
		}
		// The edit is built from the graph and the entries that were just detached, so that undo
		// knows exactly which entries lost this graph.
		UndoableEdit edit = new DeleteGraphEdit(deletedGraph, entriesFound);
		model.remove(deletedGraph);
		DatabaseManager.getDB().delete(deletedGraph);
		GraphPanel.getInstance().refresh();
		MinenixUndoManager.undoSupport.postEdit(edit);
	}
	
	

}
