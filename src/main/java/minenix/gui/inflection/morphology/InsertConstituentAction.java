/*
 * Asks the user for a constituent text and inserts one word built from it into the current entry,
 * just after the last selected constituent row. The dialog is shown again while the user confirms
 * empty text, and cancelling ends the action. If morphological analysis yields exactly one
 * constituent, that word is used with its number set to the insertion position; otherwise a plain
 * word is built from the raw text. The entry, the database and the table are then updated, and an
 * undoable edit is posted.
 */
package minenix.gui.inflection.morphology;

import java.awt.event.ActionEvent;
import java.io.IOException;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;
import javax.swing.undo.UndoableEdit;

import briletro.obiekty.Czlon;
import briletro.obiekty.Nazwa;
import briletro.obiekty.Wyraz;

import minenix.MinenixConfig;
import minenix.MinenixErrorHandler;
import minenix.MinenixUndoManager;
import minenix.database.DatabaseManager;
import minenix.edit.InsertConstituentEdit;
import minenix.localisation.Localisation;
import minenix.model.MinenixModel;
import minenix.morphoanalyser.MorphologicalAnalyser;

public class InsertConstituentAction extends AbstractAction {
	
	public void actionPerformed (ActionEvent e) {
        String string = null;
        do { // pobierz tekst członu
        	string = (String) JOptionPane.showInputDialog(
                null,
                Localisation.getString("InsertConstituentAction.0"),
                Localisation.getString("InsertConstituentAction.1"),
                JOptionPane.PLAIN_MESSAGE,
                null, null, null
            );
		} while (string != null && string.length() == 0); // jeśli użytkownik zatwierdził pusty tekst - ponów pytanie
        if (string == null) return; // anulowano
        int where;
		// wyznacz numer
		int[] selectedConstituents = ConstituentsJTable.getInstance().getSelectedRows();
		// Insertion position: with no selection it is 0, the front; with rows 1 and 3 selected it
		// is 4, right after the last selected row.
		if (selectedConstituents.length == 0) where = 0;
		else where = selectedConstituents[selectedConstituents.length - 1] + 1;
		if (MinenixConfig.isDebugging()) System.out.println(Localisation.getString("InsertConstituentAction.2") + where);

		Wyraz newWord = null;
		try {
			// An IOException is logged and leaves newWord null, so the plain-word fallback below
			// is used.
			Vector<Czlon> constituent = MorphologicalAnalyser.getInstance().analyze(string);
			if (constituent.size() == 1) {
				newWord = (Wyraz) constituent.get(0);
				newWord.setNumer(where);
			}
		} catch (IOException ex) {
			MinenixErrorHandler.log(ex);
		}
		if (newWord == null) { // analiza nie dała dokładnie jednego członu
			newWord = new Wyraz(where, string);
		}
		final Nazwa currentEntry = MinenixModel.getModel().getEntry();
		// Built before the entry is modified.
		final UndoableEdit edit = new InsertConstituentEdit(currentEntry, newWord);
		// The empty vector means no constituent is removed; newWord is only inserted at position
		// where.
		currentEntry.zastapCzlonyJednym(new Vector<Czlon>(0), newWord, where);
		MinenixModel.getModel().set(currentEntry);
		// Stores the entry's updated constituents in the database.
		DatabaseManager.getDB().set(currentEntry.getCzlony());
		ConstituentsJTable.getInstance().refresh();
		MinenixUndoManager.undoSupport.postEdit(edit);
	}
}
