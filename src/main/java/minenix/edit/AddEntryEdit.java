/*
 * Adds or withdraws one entry in the shared entries list model. Redo inserts it in sorted
 * position, undo removes it, and both refresh the entries list view; no database call is made
 * here.
 */
package minenix.edit;

import briletro.obiekty.Nazwa;

import minenix.gui.list_of_entries.EntriesListTabbedPane;
import minenix.model.ListOfEntriesModel;

/**
 * Edycja dodaj¹ca has³o.
 */
public class AddEntryEdit extends GenericMinenixEdit
{
	private Nazwa entry;

	public AddEntryEdit(Nazwa entry)
	{
		this.entry = entry;
	}

	protected void doUndo()
	{
		ListOfEntriesModel.getModel().remove(entry);
		EntriesListTabbedPane.getInstance().refresh();
	}
	
	protected void doRedo()
	{
		ListOfEntriesModel.getModel().addSorted(entry);
		EntriesListTabbedPane.getInstance().refresh();
	}

	protected String getEditString()
	{
		return "AddEntryEdit.0";
	}
}
