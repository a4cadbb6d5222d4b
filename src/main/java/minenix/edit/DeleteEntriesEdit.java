/*
 * Removes a set of entries from the entries list model along with their relations, and restores
 * both. Redo passes a copy of the saved relation lists to DeleteEntriesAction.deleteRelations,
 * then removes the entries. Undo adds every saved relation back to its entry and its concept
 * before the entries return to the model. Both refresh the entries list.
 */
package minenix.edit;

import java.util.Iterator;
import java.util.Vector;

import briletro.obiekty.Nazwa;
import briletro.obiekty.Relacja;

import minenix.gui.list_of_entries.DeleteEntriesAction;
import minenix.gui.list_of_entries.EntriesListTabbedPane;
import minenix.model.ListOfEntriesModel;

/**
 * Edycja usuwaj¹ca has³a.
 */
public class DeleteEntriesEdit extends GenericMinenixEdit
{
	private Vector<Nazwa> entries;
	private Vector<Vector<Relacja>> relations;

	/**
	 * Tworzy edycjê, usuwaj¹c¹ has³a.
	 * @param entries - lista hase³ do usuniêcia
	 * @param relations - lista list relacji, które zosta³y usuniête
	 */
	public DeleteEntriesEdit(
			Vector<Nazwa> entries,
			Vector<Vector<Relacja>> relations)
	{
		this.entries = entries;
		this.relations = relations;
	}

	protected void doUndo()
	{
		Vector<Vector<Relacja>> dodawaneRelacje = new Vector<Vector<Relacja>>(
				relations.size());
		// Only the outer vector is copied, and the inner relation lists are the same objects held
		// in the field. Undo then attaches each relation to both of its ends, not just to the
		// deleted entry.
		dodawaneRelacje.addAll(relations);
		Iterator<Vector<Relacja>> vvr = dodawaneRelacje.iterator();
		while(vvr.hasNext())
		{
			Iterator<Relacja> i = vvr.next().iterator();
			while(i.hasNext())
			{
				Relacja dodawanaRelacja = i.next();
				dodawanaRelacja.getNazwa().dodajRelacje(dodawanaRelacja);
				dodawanaRelacja.getObiekt().dodajRelacje(dodawanaRelacja);
			}
		}
		ListOfEntriesModel.getModel().addAll(entries);
		EntriesListTabbedPane.getInstance().refresh();
	}
	
	protected void doRedo()
	{
		Vector<Vector<Relacja>> usuwaneRelacje = new Vector<Vector<Relacja>>(
				relations.size());
		usuwaneRelacje.addAll(relations);

		DeleteEntriesAction.deleteRelations(usuwaneRelacje);

		ListOfEntriesModel.getModel().removeAll(entries);
		EntriesListTabbedPane.getInstance().refresh();
	}
	
	protected String getEditString()
	{
		return "DeleteEntriesEdit.0";
	}
}
