/*
 * Links or unlinks a relation between an entry and a concept. Redo adds the relation to both
 * sides' relation collections, stores both collections and the relation. Undo removes it from both
 * sides, stores the collections and deletes the relation. Each ends with a concepts pane refresh.
 */
package minenix.edit;

import briletro.obiekty.Nazwa;
import briletro.obiekty.ObiektMiejski;
import briletro.obiekty.Relacja;

import minenix.database.DatabaseManager;
import minenix.gui.general.objects.ConceptsSplitPane;

/**
 * Edycja tworz¹ca relacjê.
 */
public class CreateRelationEdit extends GenericMinenixEdit
{
	private Nazwa entry;
	private ObiektMiejski concept;
	private Relacja relation;

	/**
	 * Tworzy edycjê nowej relacji
	 * @param relation - nowa relacja
	 */
	public CreateRelationEdit(Relacja relation)
	{
		this.relation = relation;
		// Both ends are read from the relation once, so undo and redo work on the same entry and
		// concept each time.
		entry = relation.getNazwa();
		concept = relation.getObiekt();
	}

	protected void doUndo()
	{
		entry.getRelacje().remove(relation);
		concept.getRelacje().remove(relation);
		DatabaseManager.getDB().set(entry.getRelacje());
		DatabaseManager.getDB().set(concept.getRelacje());
		DatabaseManager.getDB().delete(relation);
		ConceptsSplitPane.getInstance().refresh();
	}
	
	protected void doRedo()
	{
		entry.dodajRelacje(relation);
		concept.dodajRelacje(relation);
		DatabaseManager.getDB().set(entry.getRelacje());
		DatabaseManager.getDB().set(concept.getRelacje());
		DatabaseManager.getDB().set(relation);
		ConceptsSplitPane.getInstance().refresh();
	}
	
	protected String getEditString()
	{
		return	"CreateRelationEdit.0";
	}
}
