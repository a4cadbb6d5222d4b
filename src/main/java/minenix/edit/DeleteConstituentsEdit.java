/*
 * Deletes a set of constituents from an entry and restores them. The constructor orders the set by
 * getNumer. Redo removes them all in one zastapCzlonyJednym call, and undo reinserts them one at a
 * time. Both store the entry and its constituents and rebuild the constituents panel.
 */
package minenix.edit;

import java.util.Iterator;
import java.util.Vector;

import briletro.obiekty.Czlon;
import briletro.obiekty.Nazwa;

import minenix.database.DatabaseManager;
import minenix.gui.inflection.morphology.ConstituentsPanel;

public class DeleteConstituentsEdit extends GenericMinenixEdit
{
	private Vector<Czlon> deletedConstituents;
	private Nazwa entry;

	public DeleteConstituentsEdit(Nazwa entry,
			Vector<Czlon> deletedConstituents)
	{
		// Cz³ony zapamiêtywane rosn¹co wed³ug numeru
		this.deletedConstituents = new Vector<Czlon>(deletedConstituents.size());
		Vector<Czlon> remaining = new Vector<Czlon>(deletedConstituents.size());
		remaining.addAll(deletedConstituents);
		// Selection sort: each pass finds the lowest getNumer among the items left, appends it and
		// removes it. For example, numbers 5, 2, 3 become 2, 3, 5 after three passes. On a tie the
		// earlier item wins because the comparison is strict, and an empty input leaves the list
		// empty.
		while(remaining.size() > 0)
		{
			Iterator<Czlon> i = remaining.iterator();
			Czlon najnizszy = i.next();
			while(i.hasNext())
			{
				Czlon c = i.next();
				if(c.getNumer() < najnizszy.getNumer())
				{
					najnizszy = c;
				}
			}
			this.deletedConstituents.addElement(najnizszy);
			remaining.remove(najnizszy);
		}
		this.entry = entry;
	}

	protected void doUndo()
	{
		// The constituents are reinserted one at a time at their own positions (getNumer() - 1, as
		// numbers are 1-based), working upward from the lowest position.
		Iterator<Czlon> i = deletedConstituents.iterator();
		while(i.hasNext())
		{
			Czlon c = i.next();
			entry.zastapCzlonyJednym(new Vector<Czlon>(0), c, c.getNumer() - 1);
		}
		DatabaseManager.getDB().set(entry);
		DatabaseManager.getDB().set(entry.getCzlony());
		ConstituentsPanel.getInstance().resetContent();
	}
	
	protected void doRedo()
	{
		entry.zastapCzlonyJednym(deletedConstituents, null, 0);
		DatabaseManager.getDB().set(entry);
		DatabaseManager.getDB().set(entry.getCzlony());
		ConstituentsPanel.getInstance().resetContent();
	}
	
	protected String getEditString()
	{
		return	"DeleteConstituentsEdit.0";
	}
}
