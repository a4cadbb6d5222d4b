/*
 * Deletes the selected concept after a confirmation question. Each relation of the concept is
 * removed through DeleteRelationAction.deleteRelation, and the concept leaves the list model and
 * the database. The split pane is then refreshed and an undoable edit holding the concept and its
 * removed relations is posted.
 */
package minenix.gui.general.objects;

import java.awt.event.ActionEvent;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.undo.UndoableEdit;

import briletro.obiekty.ObiektMiejski;
import briletro.obiekty.Relacja;

import minenix.MinenixMessage;
import minenix.MinenixUndoManager;
import minenix.database.DatabaseManager;
import minenix.edit.DeleteConceptEdit;
import minenix.localisation.Localisation;
import minenix.model.ListOfConceptsModel;

public class DeleteConceptAction extends javax.swing.AbstractAction {

	
	/** Event handler */
	public void actionPerformed(ActionEvent event) {
		// Declining the three-line question leaves everything unchanged.
		if ( ! MinenixMessage.question(Localisation.getString("DeleteConceptAction.0")+'\n'+
										Localisation.getString("DeleteConceptAction.1")+'\n'+
										Localisation.getString("DeleteConceptAction.2")) )
			return;
		ConceptsSplitPane.getInstance();
		ObiektMiejski deletedConcept = ((ObiektMiejski)ListOfConceptsModel.getModel().getSelectedItem());
		if(deletedConcept == null){
			return;
		}
		// The relations are copied first because deleteRelation removes each one from the
		// concept's own list, which must not change while it is iterated; the copy also feeds the
		// undo edit.
		Vector<Relacja> usuwaneRelacje = new Vector<Relacja>(); 
		usuwaneRelacje.addAll(deletedConcept.getRelacje());
		for( Iterator<Relacja> iterator = usuwaneRelacje.iterator(); iterator.hasNext(); ){
			Relacja usuwanaRelacja = iterator.next();
			DeleteRelationAction.deleteRelation(usuwanaRelacja);
		}
		UndoableEdit edit = new DeleteConceptEdit(deletedConcept, usuwaneRelacje);
		// By now the concept has no relations left; it is dropped from the list model and deleted
		// from the database.
		ListOfConceptsModel.getModel().remove(deletedConcept);
		DatabaseManager.getDB().delete(deletedConcept);
		ConceptsSplitPane.getInstance().refresh();
		MinenixUndoManager.undoSupport.postEdit(edit);
	}
}
