package minenix.edit;

import java.util.Iterator;
import java.util.Vector;

import briletro.obiekty.ObiektMiejski;
import briletro.obiekty.Relacja;

import minenix.database.DatabaseManager;
import minenix.gui.general.objects.ConceptsSplitPane;
import minenix.gui.general.objects.DeleteRelationAction;
import minenix.model.ListOfConceptsModel;

/**
 * Edycja usuwaj¹ca obiekt miejski.
 */
public class DeleteConceptEdit extends GenericMinenixEdit
{
	private ObiektMiejski concept;
	private Vector<Relacja> relations;

	/**
	 * Tworzy edycjê, usuwaj¹c¹ obiekt miejski.
	 * @param deletedConcept - usuwany obiekt miejski
	 * @param deletedRelations - lista usuwanych relacji
	 */
	public DeleteConceptEdit(ObiektMiejski deletedConcept,
			Vector<Relacja> deletedRelations)
	{
		concept = deletedConcept;
		relations = deletedRelations;
	}

	protected void doUndo()
	{
		// A copy of relations is iterated, so the stored vector is not what the loop walks while
		// relations are relinked.
		Vector<Relacja> addedRelations = new Vector<Relacja>();
		addedRelations.addAll(relations);
		Iterator<Relacja> i = addedRelations.iterator();
		while(i.hasNext())
		{
			Relacja addedRelation = i.next();
			addedRelation.getNazwa().dodajRelacje(addedRelation);
			concept.dodajRelacje(addedRelation);
			DatabaseManager.getDB().set(addedRelation.getNazwa().getRelacje());
			DatabaseManager.getDB().set(addedRelation);
		}
		// Relations are restored and stored on both the entry side and the concept side before
		// the concept returns to the model.
		ListOfConceptsModel.getModel().add(concept);
		DatabaseManager.getDB().set(concept);
		DatabaseManager.getDB().set(concept.getRelacje());
		ConceptsSplitPane.getInstance().refresh();
	}
	
	protected void doRedo()
	{
		// Usuñ relacje
		Vector<Relacja> removedRelations = new Vector<Relacja>();
		removedRelations.addAll(relations);
		Iterator<Relacja> i = removedRelations.iterator();
		while(i.hasNext())
		{
			Relacja removedRelation = i.next();
			// Each relation is removed through DeleteRelationAction.deleteRelation before the
			// concept is removed from the model and deleted from the database.
			DeleteRelationAction.deleteRelation(removedRelation);
		}

		// Usuñ obiekt
		ListOfConceptsModel.getModel().remove(concept);
		DatabaseManager.getDB().delete(concept);

		ConceptsSplitPane.getInstance().refresh();
	}
	
	protected String getEditString()
	{
		return	"DeleteConceptEdit.0";
	}
}
