package minenix.edit;

import briletro.obiekty.Nazwa;

import minenix.database.DatabaseManager;
import minenix.gui.EntryTabbedPane;
import minenix.gui.list_of_entries.EntriesListTabbedPane;
import minenix.model.MinenixModel;

/**
 * Edycja przes³oñcz¹ca has³o.
 */
public class ChangeEntryEdit extends GenericMinenixEdit
{
	private String oldEntryText;
	private String newEntryText;
	private Nazwa changedEntry;

	/**
	 * Undo writes oldEntryText back as is, so it must be the entry's text before the change. The
	 * constructor does not read it from the entry.
	 */
	public ChangeEntryEdit(String oldEntryText, String newEntryText,
			Nazwa changedEntry)
	{
		this.oldEntryText = oldEntryText;
		this.newEntryText = newEntryText;
		this.changedEntry = changedEntry;
	}

	protected void doUndo()
	{
		// As with the rename itself, the constituents are analysed again from the restored name.
		// After storing, both the entries list and the entry tabs are refreshed.
		changedEntry.setNazwa(oldEntryText);
		changedEntry.setCzlony(null);
		MinenixModel.getModel().analyseEntryMorphologically(changedEntry);
		DatabaseManager.getDB().set(changedEntry);
		EntriesListTabbedPane.getInstance().refresh();
		EntryTabbedPane.getInstance().refresh();
	}
	
	protected void doRedo()
	{
		changedEntry.setNazwa(newEntryText);
		changedEntry.setCzlony(null);
		MinenixModel.getModel().analyseEntryMorphologically(changedEntry);
		DatabaseManager.getDB().set(changedEntry);
		EntriesListTabbedPane.getInstance().refresh();
		EntryTabbedPane.getInstance().refresh();
	}

	protected String getEditString()
	{
		return "ChangeEntryEdit.0";
	}
}
