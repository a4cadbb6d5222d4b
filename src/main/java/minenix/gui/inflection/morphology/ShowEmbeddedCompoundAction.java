/*
 * Narrows the list of entries by activating the special entries filter with the nested constituent
 * selected in the constituents table. The entries list is then filtered and refreshed, and the
 * toolbar is updated.
 */
package minenix.gui.inflection.morphology;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import briletro.obiekty.Czlon;
import briletro.obiekty.NazwaJakoCzlon;

import minenix.gui.MinenixToolbar;
import minenix.gui.list_of_entries.EntriesListTabbedPane;
import minenix.model.ConstituentsModel;
import minenix.model.filters.Filters;

public class ShowEmbeddedCompoundAction extends AbstractAction {
    
    public void actionPerformed(ActionEvent e) {
        // Filter the list of entries by the selected embedded compound.
        
        int selectedConstituent = ConstituentsJTable.getInstance().getSelectedRow();
        Czlon constituent = ((ConstituentsModel)ConstituentsJTable.getInstance().getModel())
            .getElementAt(selectedConstituent);
        // The class is compared exactly, so only a NazwaJakoCzlon instance itself passes; a null
        // or ordinary constituent ends the action.
        if (constituent == null || constituent.getClass() != NazwaJakoCzlon.class) return;
        
        Filters f = Filters.getInstance();
        f.getEntriesSpecialFilter().activate((NazwaJakoCzlon) constituent);
        EntriesListTabbedPane.getInstance().filterAndRefresh();
        // Updates the toolbar to reflect the newly active filter.
        MinenixToolbar.updateToolbar();
        EntriesListTabbedPane.getInstance().refresh();
    }
    
}
