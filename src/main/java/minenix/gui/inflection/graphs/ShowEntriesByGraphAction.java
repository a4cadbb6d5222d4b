package minenix.gui.inflection.graphs;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import briletro.obiekty.Graf;

import minenix.gui.MinenixToolbar;
import minenix.gui.list_of_entries.EntriesListTabbedPane;
import minenix.model.filters.Filters;

/**
 * This is an action showing where graph is used (which entries uses that graph)
 * 
 *
 */
public class ShowEntriesByGraphAction extends AbstractAction {

	public void actionPerformed(ActionEvent event) {
		Graf graf = GraphsJList.getInstance().getSelectedItem();
		if(graf == null) {
			return;
		}
		// With a selection, the special entries filter is set to this graph, then the entries list
		// is refiltered and the toolbar updated.
		Filters.getInstance().getEntriesSpecialFilter().activate(graf);
		EntriesListTabbedPane.getInstance().filterAndRefresh();
		MinenixToolbar.updateToolbar();
	}

}
