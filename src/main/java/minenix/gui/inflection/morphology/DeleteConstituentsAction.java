package minenix.gui.inflection.morphology;

import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.undo.UndoableEdit;

import briletro.obiekty.Czlon;
import briletro.obiekty.Nazwa;

import minenix.MinenixUndoManager;
import minenix.database.DatabaseManager;
import minenix.edit.DeleteConstituentsEdit;
import minenix.model.ConstituentsModel;
import minenix.model.MinenixModel;

/**
 * Deletes the constituents in the selected table rows from the current entry, then saves the
 * entry's constituents and posts an undoable edit. The edit is built while the entry still has
 * those constituents. Only then is the entry changed, stored in the model and database, and the
 * panel reset, with the edit posted last.
 */
public class DeleteConstituentsAction extends AbstractAction {


    public void actionPerformed(ActionEvent event) {
        ConstituentsJTable constituentsTable = ConstituentsJTable.getInstance();
        int[] selectedConstituents = constituentsTable.getSelectedRows();
        // With no row selected the action does nothing and posts no edit.
        if (selectedConstituents.length < 1) {
            return;
        }
        // ustalić zaznaczone
        // wektor do usuwania:
        Vector<Czlon> constituents = new Vector<Czlon>();
        for (int i = 0; i < selectedConstituents.length; i++) {
            constituents.add( ((ConstituentsModel)constituentsTable.getModel()).getElementAt(
                    selectedConstituents[i]) );
        }
        Nazwa currentEntry = MinenixModel.getModel().getEntry();
        // Built before zastapCzlonyJednym receives the collected list with null and 0, so it sees
        // the entry in its state before deletion.
        UndoableEdit edit = new DeleteConstituentsEdit(currentEntry, constituents);

        // usunąć
        currentEntry.zastapCzlonyJednym(constituents, null, 0);
        // zmodyfikować model
        MinenixModel.getModel().set(currentEntry);
        // uaktualnić edited entry w bazie danych
        DatabaseManager.getDB().set(currentEntry.getCzlony());
        // uaktualnić content panel   -- NOWA INSTANCJA MODELU Z JTABLE
        ConstituentsPanel.getInstance().resetContent();

        // ************************************************************
        MinenixUndoManager.undoSupport.postEdit(edit);
        // ************************************************************

    }
}
