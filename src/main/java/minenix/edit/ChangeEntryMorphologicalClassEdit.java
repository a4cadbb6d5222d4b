/*
 * Sets an entry's morphological class to one of two strings given at construction, the new one on
 * redo and the old one on undo. Each time the entry is stored in the database and the entry panel
 * is refreshed. The old value is taken from the caller rather than read from the entry, so undo
 * restores exactly that string.
 */
package minenix.edit;

import briletro.obiekty.Nazwa;

import minenix.database.DatabaseManager;
import minenix.gui.general.EntryPanel;

/**
 * Edycja przesłonczająca część mowy hasła.
 */
public class ChangeEntryMorphologicalClassEdit extends GenericMinenixEdit
{
	private String oldMorphologicalClass;
	private String newMorphologicalClass;
	private Nazwa changedEntry;

	public ChangeEntryMorphologicalClassEdit(String oldMorphologicalClass,
			String newMorphologicalClass,
			Nazwa changedEntry)
	{
		this.oldMorphologicalClass = oldMorphologicalClass;
		this.newMorphologicalClass = newMorphologicalClass;
		this.changedEntry = changedEntry;
	}

	protected void doUndo()
	{
		changedEntry.setMorphologicalClass(oldMorphologicalClass);
		DatabaseManager.getDB().set(changedEntry);
		EntryPanel.getInstance().refresh();
	}
	
	protected void doRedo()
	{
		changedEntry.setMorphologicalClass(newMorphologicalClass);
		DatabaseManager.getDB().set(changedEntry);
		EntryPanel.getInstance().refresh();
	}

	protected String getEditString()
	{
		return	"ChangeEntryMorphologicalClassEdit.0";
	}
}
