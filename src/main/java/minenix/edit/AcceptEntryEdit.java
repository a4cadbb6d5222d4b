/*
 * Marks an entry's elaboration as finished on redo and as unfinished on undo, passing true or
 * false to zakonczOpracowanie. Both then store the entry in the database and refresh the entries
 * list, so the view shows the stored state.
 */
package minenix.edit;

import briletro.obiekty.Nazwa;

import minenix.database.DatabaseManager;
import minenix.gui.list_of_entries.EntriesListTabbedPane;

/**
 * Edycja zatwierdzająca opracowanie hasła.
 */
public class AcceptEntryEdit extends GenericMinenixEdit
{
	private Nazwa entry;

	public AcceptEntryEdit(Nazwa entry)
	{
		this.entry = entry;
	}

	protected void doUndo()
	{
		entry.zakonczOpracowanie(false);
		DatabaseManager.getDB().set(entry);
		EntriesListTabbedPane.getInstance().refresh();
	}
	
	protected void doRedo()
	{
		entry.zakonczOpracowanie(true);
		DatabaseManager.getDB().set(entry);
		EntriesListTabbedPane.getInstance().refresh();
	}

	protected String getEditString()
	{
		return "AcceptEntryEdit.0";
	}
}
