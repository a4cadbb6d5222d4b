package minenix.gui.list_of_entries;

import com.db4o.ObjectSet;

import java.awt.event.ActionEvent;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.undo.UndoableEdit;

import briletro.obiekty.Czlon;
import briletro.obiekty.Nazwa;
import briletro.obiekty.NazwaJakoCzlon;
import briletro.obiekty.Relacja;

import minenix.MinenixErrorHandler;
import minenix.MinenixMessage;
import minenix.MinenixUndoManager;
import minenix.database.DatabaseManager;
import minenix.edit.DeleteEntriesEdit;
import minenix.gui.EntryTabbedPane;
import minenix.gui.general.objects.DeleteRelationAction;
import minenix.gui.inflection.morphology.EmbedSubcompoundAction;
import minenix.localisation.Localisation;
import minenix.model.ListOfEmbeddedEntriesModel;
import minenix.model.ListOfEntriesModel;
import minenix.morphoanalyser.MorphologicalAnalyser;

/**
 * Deletes the entries selected in the entries list, together with all their relations, as a single
 * undoable edit.
 */
public class DeleteEntriesAction extends AbstractAction {
	public void actionPerformed(ActionEvent event) {
		EntriesListTabbedPane panel = EntriesListTabbedPane.getInstance();
		ListOfEntriesModel model = ListOfEntriesModel.getModel();
		EntriesJList lista = EntriesJList.getInstance();
		int[] indices = lista.getSelectedIndices();
		Vector<Nazwa> toDelete = new Vector<Nazwa>();

		for (int i = 0; i < indices.length; i++)
			toDelete.add(model.getElementAt(indices[i]));

		// Embedded entries are handled first. If the user declines, nothing at all is deleted.
		if (!deleteEmbedded(findEmbedded(toDelete)))
			return;

		// wszystkie relacje łączące nazwę z innymi obiektami również powinny zostać skasowane

		Vector<Vector<Relacja>> r = new Vector<Vector<Relacja>>(toDelete.size());

		// Each entry's relations are copied before any relation is deleted. r keeps one vector per
		// entry, in the same order as toDelete, for the undo edit.
		Iterator<Nazwa> it = toDelete.iterator();

		while (it.hasNext()) {
			Nazwa entry = it.next();
			Vector<Relacja> deletedRelations = new Vector<Relacja>();
			deletedRelations.addAll(entry.getRelacje());
			r.add(deletedRelations);
		}

		deleteRelations(r);

		// The edit is built from the same vectors, but it is posted only after the model and views
		// have been updated.
		UndoableEdit edit = new DeleteEntriesEdit(toDelete, r);
		model.removeAll(toDelete);

		panel.refresh();
		EntryTabbedPane.getInstance().changeCurrentlyEditedEntry();

		MinenixUndoManager.undoSupport.postEdit(edit);
	}

	public static void deleteRelations(Vector<Vector<Relacja>> relations) {
		Iterator<Vector<Relacja>> vvr = relations.iterator();

		while (vvr.hasNext()) {
			Vector<Relacja> vr = vvr.next();
			Iterator<Relacja> i = vr.iterator();

			while (i.hasNext()) {
				Relacja relation = i.next();

				DeleteRelationAction.deleteRelation(relation);
			}
		}
	}

	/**
	 * Finds embedded entries in entries vector
	 * @param entries - vector of entries to find embedded entries in.
	 * @return vector of embedded entries.
	 */
	private Vector<Nazwa> findEmbedded(Vector<Nazwa> entries) {
		Vector<Nazwa> embedded = new Vector<Nazwa>();
		Iterator<Nazwa> i = entries.iterator();

		while (i.hasNext()) {
			Nazwa n = i.next();
			// A null category never counts as embedded; the category must equal embeddedString
			// exactly.
			if (n.getKategoria() != null
					&& EmbedSubcompoundAction.embeddedString.compareTo(n.getKategoria()) == 0)
				embedded.add(n);
		}

		return embedded;
	}

	/**
	 * Deletes embedded entries after asking the user.
	 * Before deleting finds all other entries that refer to the deleted entries
	 * and re-analyses their morphological constituents.
	 * @param embeddedEntries - vector of embedded entries to delete.
	 * @return true if there are no entries to delete or they were deleted; false if the user declined
	 */
	private boolean deleteEmbedded(Vector<Nazwa> embeddedEntries) {
		// With no embedded entries the user is not asked anything.
		if (embeddedEntries.size() == 0)
			return true;

		String string = Localisation.getString("DeleteEntriesAction.0") + '\n';
		Iterator<Nazwa> i = embeddedEntries.iterator();

		while (i.hasNext()) {
			Nazwa n = i.next();

			string += n.getNazwa() + ',' + ' ';
		}

		string += '\n';
		string += Localisation.getString("DeleteEntriesAction.1") + '\n'
				+ Localisation.getString("DeleteEntriesAction.2") + '\n'
				+ Localisation.getString("DeleteEntriesAction.3");

		if (MinenixMessage.question(string)) {
			// select all embedded subcompounds
			Vector<Object> embedded_subcompounds = new Vector<Object>(embeddedEntries.size());

			// Scans every NazwaJakoCzlon in the database and keeps those whose name is among the
			// entries being deleted.
			ObjectSet<NazwaJakoCzlon> result = DatabaseManager.getDB().get(NazwaJakoCzlon.class);

			while (result.hasNext()) {
				NazwaJakoCzlon embedded_subcompound = result.next();

				if (embeddedEntries.contains(embedded_subcompound.getNazwa()))
					embedded_subcompounds.add(embedded_subcompound);
			}

			// find all entries, which contains found embedded compounds
			Vector<Nazwa> nv = ListOfEntriesModel.getModel().findEntries(embedded_subcompounds);
			Iterator<Nazwa> inv = nv.iterator();

			while (inv.hasNext()) {
				Nazwa n = inv.next();
				Iterator<Object> inc = embedded_subcompounds.iterator();

				while (inc.hasNext()) {
					NazwaJakoCzlon njc = (NazwaJakoCzlon) inc.next();

					if (n.getCzlony().contains(njc)) {
						try {
							// analyze and replace
							Vector<Czlon> noweCzlony = MorphologicalAnalyser.getInstance().analyze(
									njc.getConstituent());
							Vector<Czlon> stareCzlony = new Vector<Czlon>(1);
							stareCzlony.add(njc);
							// The old constituent is replaced by a fresh analysis of its text at
							// getNumer() - 1, so a constituent numbered 1 is passed as 0.
							n.zastapCzlony(stareCzlony, noweCzlony, njc.getNumer() - 1);
							// store entry and its new compounds
							DatabaseManager.getDB().set(n);
							DatabaseManager.getDB().set(n.getCzlony());
						} catch (Exception e) {
							MinenixErrorHandler.log(e);
						}
					}
				}
			}

			// now delete
			ListOfEmbeddedEntriesModel.getInstance().removeAll(embeddedEntries);

			return true;
		}
		return false;
	}
}
