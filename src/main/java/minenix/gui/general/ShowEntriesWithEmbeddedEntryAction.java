/*
 * Activates the entries special filter with the current entry, refilters and refreshes the entries
 * list and updates the toolbar; it does nothing when no entry is selected.
 */
package minenix.gui.general;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import briletro.obiekty.Nazwa;

import minenix.gui.MinenixToolbar;
import minenix.gui.list_of_entries.EntriesListTabbedPane;
import minenix.model.MinenixModel;
import minenix.model.filters.Filters;

public class ShowEntriesWithEmbeddedEntryAction extends AbstractAction
{

	@Override
	public void actionPerformed(ActionEvent event)
	{
		Nazwa entry = MinenixModel.getModel().getEntry();
		if(entry == null)
		{
			return;
		}
		Filters.getInstance().getEntriesSpecialFilter().activate(entry);
		EntriesListTabbedPane.getInstance().filterAndRefresh();
		MinenixToolbar.updateToolbar();
		EntriesListTabbedPane.getInstance().refresh();
	}

}
