/*
 * Removes a relation from its entry's and concept's collections on redo, stores both collections
 * and deletes the relation from the database. Undo adds it back on both sides and stores the
 * collections and the relation. Each ends with a concepts pane refresh.
 */
package minenix.edit;

import briletro.obiekty.Nazwa;
import briletro.obiekty.ObiektMiejski;
import briletro.obiekty.Relacja;

import minenix.database.DatabaseManager;
import minenix.gui.general.objects.ConceptsSplitPane;

/**
 * Edycja usuwaj¹ca relacjê.
 */
public class DeleteRelationEdit extends GenericMinenixEdit
{
	private Nazwa entry;
	private ObiektMiejski concept;
	private Relacja relation;

	/**
	 * Tworzy edycjê, usuwaj¹c¹ relacjê.
	 * @param relation - usuwana relacja
	 */
	public DeleteRelationEdit(Relacja relation)
	{
		this.relation = relation;
		// Entry and concept are kept at construction, so redo and undo always reach the same two
		// ends without reading them from the relation again.
		entry = relation.getNazwa();
		concept = relation.getObiekt();
	}

	protected void doUndo()
	{
		entry.dodajRelacje(relation);
		concept.dodajRelacje(relation);
		DatabaseManager.getDB().set(entry.getRelacje());
		DatabaseManager.getDB().set(concept.getRelacje());
		DatabaseManager.getDB().set(relation);
		ConceptsSplitPane.getInstance().refresh();
	}
	
	protected void doRedo()
	{
		entry.getRelacje().remove(relation);
		concept.getRelacje().remove(relation);
		DatabaseManager.getDB().set(entry.getRelacje());
		DatabaseManager.getDB().set(concept.getRelacje());
		DatabaseManager.getDB().delete(relation);
		ConceptsSplitPane.getInstance().refresh();
	}

	protected String getEditString()
	{
		return "DeleteRelationEdit.0";
	}
}
