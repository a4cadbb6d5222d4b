/*
 * Replaces two or more selected rows of the constituents table with one nested constituent built
 * from them, and links that nested constituent to an entry in the list of entries. The entry is
 * looked up by the nested lemma among all entries, then by the sequence of constituent lemmas
 * among embedded entries; if both lookups fail, a new entry is created and added to both lists.
 * AutoTagger picks one shared tag for the nested constituent when the constituents allow it. The
 * undo edit is built before the current entry is changed, and it is posted last, after the model,
 * the entry selection and the table are refreshed.
 */
package minenix.gui.inflection.morphology;

import java.awt.event.ActionEvent;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.undo.UndoableEdit;

import briletro.obiekty.Czlon;
import briletro.obiekty.Nazwa;
import briletro.obiekty.NazwaJakoCzlon;

import minenix.MinenixMessage;
import minenix.MinenixUndoManager;
import minenix.edit.EmbedSubcompoundEdit;
import minenix.gui.list_of_entries.EntriesJList;
import minenix.gui.list_of_entries.EntriesListTabbedPane;
import minenix.localisation.Localisation;
import minenix.model.ConstituentsModel;
import minenix.model.ListOfEmbeddedEntriesModel;
import minenix.model.ListOfEntriesModel;
import minenix.model.MinenixModel;

public class EmbedSubcompoundAction extends AbstractAction {

	public void actionPerformed(ActionEvent e) {
		final int[] selectedConstituentIndices = ConstituentsJTable.getInstance().getSelectedRows();
		// With fewer than two rows selected there is nothing to combine, so the action returns
		// without changing anything.
		if (selectedConstituentIndices.length < 2) return;
		final Vector<Czlon> constituents = new Vector<Czlon>();
        for (int i = 0; i < selectedConstituentIndices.length; i++) {
            // JTable.getSelectedRows lists rows in ascending order, so the collected constituents
            // keep their table order.
            constituents.addElement(((ConstituentsModel) ConstituentsJTable.getInstance().getModel()).getElementAt(selectedConstituentIndices[i]));
		}
		final NazwaJakoCzlon embeddedSubcompound = new NazwaJakoCzlon(constituents);
		// Read before a new entry is added: the list refresh then keeps the selected position,
		// which may hold another entry, so the current entry is selected again at the end.
		final Nazwa currentEntry = MinenixModel.getModel().getEntry();
		// Stays true when an existing entry is reused and becomes false when a new one is created;
		// the value is handed to the edit.
		boolean isFound = true;
		Nazwa entry = findEntry(embeddedSubcompound.getLemma());
		// Fallback lookup: compares the lemmas of the selected constituents, in order, against the
		// embedded entries.
		if (entry == null) entry = findEntryByConstituents(constituents);
		if (entry != null) {
			MinenixMessage.message(Localisation.getString("EmbedSubcompoundAction.0") + entry.getNazwa());
		} else { // nowe hasło - tworzymy
			MinenixMessage.message(Localisation.getString("EmbedSubcompoundAction.1"));
			entry = createEntryFromEmbeddedSubcompound(embeddedSubcompound);
            isFound = false;
		}
		// Links the nested constituent to the found or newly created entry.
		embeddedSubcompound.setNazwa(entry);

        final String embeddedTag = AutoTagger.chooseRepresentativeTag(constituents);
        // A null tag leaves the nested constituent's tag as it was built.
        if (embeddedTag != null) embeddedSubcompound.setTag(embeddedTag);

		final UndoableEdit edit = new EmbedSubcompoundEdit(
				entry, embeddedSubcompound, currentEntry, constituents, selectedConstituentIndices[0], isFound);

        // Removes the selected constituents and puts the nested one at the first selected index;
        // for example, rows 2, 3 and 4 become a single constituent at row 2.
        currentEntry.zastapCzlonyJednym(constituents, embeddedSubcompound, selectedConstituentIndices[0]);
        MinenixModel.getModel().set(currentEntry);
        EntriesJList.getInstance().setSelectedValue(currentEntry, false);
        ConstituentsJTable.getInstance().refresh();
        MinenixUndoManager.undoSupport.postEdit(edit);
	}

    private Nazwa createEntryFromEmbeddedSubcompound(NazwaJakoCzlon embeddedSubcompound) {
		// lemat złożony z samych spacji - użyj tekstu członu
        String newEntryText;
        // When the lemma is empty or only spaces (for example "  " becomes "" after the spaces are
        // removed), the constituent's own text becomes the entry text.
        if (embeddedSubcompound.getLemma().replace(" ","").equals("")) newEntryText = embeddedSubcompound.getConstituent();
        else newEntryText = embeddedSubcompound.getLemma();

        // Every entry created here gets embeddedString as its second constructor argument.
        final Nazwa entry = new Nazwa(newEntryText, embeddedString);
        ListOfEntriesModel.getModel().addSorted(entry);
        ListOfEmbeddedEntriesModel.getInstance().add(entry);
        EntriesListTabbedPane.getInstance().refresh();
		return entry;
	}

    private Nazwa findEntryByConstituents(Vector<Czlon> constituents) {
		// Builds one lemma per constituent, in the same order, for findByLemma to match against.
		String[] lemma = new String[constituents.size()];
		Iterator<Czlon> i = constituents.iterator();
		int j = 0;
		while (i.hasNext()) {
			Czlon czlon = i.next();
			lemma[j++] = czlon.getLemma();
		}
		return ListOfEmbeddedEntriesModel.getInstance().findByLemma(lemma);
	}

    private Nazwa findEntry(String entryText) {
		// Searches with a single criterion, the entry text, and returns the first match or null
		// when there is none.
		Vector<Object> v = new Vector<Object>(); v.add(entryText);
		Vector<Nazwa> result = ListOfEntriesModel.getModel().findEntries(v);
		if (result.size() > 0) return result.firstElement();
		else return null;
	}
	
	public static String embeddedString = "wydzielona";
	
    static class AutoTagger {

        private static final String spaceTag = "sp";

        /**
         * Returns the one non-space tag shared by all constituents, or null. For example, tags [A,
         * sp, A] give "A", while [A, B] give null. Tags [sp, sp] also give null because no
         * candidate is ever set, and any constituent with a null tag gives null at once.
         */
        public static String chooseRepresentativeTag(Vector<Czlon> embeddedSubcompoundConstituents) {
            String tagCandidate = null;
            for (Czlon constituent : embeddedSubcompoundConstituents) {
                if (constituent.getTag() == null) {
                    return null; // unknown constituent
                } else if (tagCandidate == null) {
                    // first non-space constituent
                    if(constituent.getTag().equals(spaceTag)) {
                        // ignore space
                        continue;
                    }
                    tagCandidate = constituent.getTag();
                }
                else if(constituent.getTag().equals(spaceTag)) {
                    continue;
                } else if (!constituent.getTag().equals(tagCandidate)) {
                    return null; // two or more distinct non-space tags
                }
            }
            return tagCandidate; // at most one distinct non-space tag
        }
    }
}
