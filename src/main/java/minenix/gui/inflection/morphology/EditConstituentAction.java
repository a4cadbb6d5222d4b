/*
 * Opens the modal edit dialog for the constituent in the selected row. With zero or several rows
 * selected it does nothing, since editing applies to exactly one constituent.
 */
package minenix.gui.inflection.morphology;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import briletro.obiekty.Czlon;

import minenix.model.ConstituentsModel;

public class EditConstituentAction extends AbstractAction {

    public void actionPerformed(ActionEvent event) {
        ConstituentsJTable constituentsTable = ConstituentsJTable.getInstance();
        // można edytować TYLKO POJEDYNCZY CZŁON
        if(constituentsTable.getSelectedRowCount()==1) {
            Czlon czlon = ((ConstituentsModel) constituentsTable.getModel())
                    .getElementAt(constituentsTable.getSelectedRow());

            EditConstituentDialog.display(czlon);
        }
    }

}
