/*
 * Removes a relation either from the selected tab of the relations pane or, through the static
 * deleteRelation, on behalf of concept deletion.
 */
package minenix.gui.general.objects;

import java.awt.event.ActionEvent;

import javax.swing.undo.UndoableEdit;

import briletro.obiekty.Nazwa;
import briletro.obiekty.ObiektMiejski;
import briletro.obiekty.Relacja;

import minenix.MinenixUndoManager;
import minenix.database.DatabaseManager;
import minenix.edit.DeleteRelationEdit;

public class DeleteRelationAction extends javax.swing.AbstractAction {


	public void actionPerformed(ActionEvent event) {
		// The selected tab must be a RelationSplitPane or the cast fails; its relation is read
		// before the tab is removed.
		Relacja relacja = ((RelationSplitPane)ConceptsSplitPane.getInstance().getRelationsTabbedPane().getSelectedComponent()).getRelation();
		ConceptsSplitPane.getInstance().getRelationsTabbedPane().remove(ConceptsSplitPane.getInstance().getRelationsTabbedPane().getSelectedIndex());
		// The edit is built before deleteRelation detaches the relation.
		UndoableEdit edit = new DeleteRelationEdit(relacja);
		DeleteRelationAction.deleteRelation(relacja);
		ConceptsSplitPane.getInstance().refresh();
		MinenixUndoManager.undoSupport.postEdit(edit);
	}
	
	/**
	 * Detaches the relation from its entry and concept, touches the entry, stores the entry and
	 * both relation lists, and only then deletes the relation record; refreshing the GUI and
	 * posting an edit are left to callers.
	 */
	public static void deleteRelation(Relacja relation) {
		
		ObiektMiejski concept = relation.getObiekt();
		Nazwa entry = relation.getNazwa();
		entry.getRelacje().remove(relation);
		concept.getRelacje().remove(relation);
		entry.touch();
		DatabaseManager.getDB().set(entry);
		DatabaseManager.getDB().set(entry.getRelacje());
		DatabaseManager.getDB().set(concept.getRelacje());
		DatabaseManager.getDB().delete(relation);
	}

}
