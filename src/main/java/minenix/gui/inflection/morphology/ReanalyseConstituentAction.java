/*
 * Joins the text of the selected constituents in table order, with no separator, runs the
 * morphological analyser on the joined text, and puts the analyser's output in place of the
 * selected constituents in the current entry, at the first selected index. If analysis fails with
 * an IOException, the error is logged and the entry stays unchanged. In this action the undo edit
 * is built after the change and posted after the panel is rebuilt.
 */
package minenix.gui.inflection.morphology;

import java.awt.event.ActionEvent;
import java.io.IOException;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.undo.UndoableEdit;

import briletro.obiekty.Czlon;
import briletro.obiekty.Nazwa;

import minenix.MinenixErrorHandler;
import minenix.MinenixUndoManager;
import minenix.edit.AnalyseConstituentEdit;
import minenix.model.ConstituentsModel;
import minenix.model.MinenixModel;
import minenix.morphoanalyser.MorphologicalAnalyser;

/**
 * Runs the morphological analysis again on the joined text of the selected constituents.
 */
public class ReanalyseConstituentAction extends AbstractAction {

	public void actionPerformed(ActionEvent e) {
		ConstituentsJTable constituentsTable = ConstituentsJTable.getInstance();
		int[] selectedIndices = constituentsTable.getSelectedRows();
		Vector<Czlon> oldConstituents = new Vector<Czlon>();
		for (int i = 0; i < selectedIndices.length; i++) {
			oldConstituents.add(((ConstituentsModel) constituentsTable.getModel()).getElementAt(selectedIndices[i]));
		}
		String textToAnalyse = "";
		Iterator<Czlon> it = oldConstituents.iterator();
		while (it.hasNext()) {
			Czlon czlon = it.next();
			// Separators count only if they are constituents themselves; for example, "Nowy", " "
			// and "Jork" give "Nowy Jork".
			textToAnalyse += czlon.getConstituent();
		}
		Vector<Czlon> newConstituents;
		try {
			newConstituents = MorphologicalAnalyser.getInstance().analyze(textToAnalyse);
		} catch (IOException ex) {
			MinenixErrorHandler.log(ex);
			return;
		}
		Nazwa aktualnaNazwa = MinenixModel.getModel().getEntry();
		// The number of new constituents may differ from the number of old ones.
		aktualnaNazwa.zastapCzlony(oldConstituents, newConstituents, selectedIndices[0]);
		MinenixModel.getModel().set(aktualnaNazwa);
		UndoableEdit edit =
			new AnalyseConstituentEdit(aktualnaNazwa, oldConstituents, newConstituents, selectedIndices[0]);
		// Rebuilds the constituents panel from the changed entry.
		ConstituentsPanel.getInstance().resetContent();
		MinenixUndoManager.undoSupport.postEdit(edit);
	}

}
