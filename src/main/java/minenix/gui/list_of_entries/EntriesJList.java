/*
 * Shared list of entries backed by ListOfEntriesModel, allowing several separate ranges to be
 * selected at once. It listens to its own selection model; on each change it gathers the selected
 * entries in index order, hands them to MinenixModel, and then asks EntryTabbedPane to switch the
 * edited entry. Forward search uses the model's infix lookup, while backward search falls back to
 * JList's own prefix matching.
 */
package minenix.gui.list_of_entries;

import java.util.Vector;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.Position;

import briletro.obiekty.Nazwa;

import minenix.gui.EntryTabbedPane;
import minenix.gui.tools.SearchableJList;
import minenix.model.ListOfEntriesModel;
import minenix.model.MinenixModel;

public class EntriesJList extends SearchableJList implements ListSelectionListener {
	private static EntriesJList instance;

	/**
	 * Creates the list on first call and returns that same object afterwards; the constructor
	 * stays public.
	 */
	public static EntriesJList getInstance() {
		if (instance == null) {
			instance = new EntriesJList();
		}
		return instance;
	}

	public void valueChanged(ListSelectionEvent e) {
		ListSelectionModel lsm = (ListSelectionModel) e.getSource();
		e.getValueIsAdjusting();
		// Runs for every event, including those fired while the selection is still adjusting.
		actUponSelection(lsm);
	}

	public ListSelectionListener getModelListSelectionListener() {
		return this;
	}

	public EntriesJList() {
		ListOfEntriesModel modelListy = ListOfEntriesModel.getModel();
		this.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		this.setModel(modelListy);
		this.getSelectionModel().addListSelectionListener(this);
		this.setCellRenderer(new EntriesListCellRenderer());
	}

	/**
	 * Aktualizuje model w przypadku wyboru jakiejś nazwy w liście nazw
	 * @param listSelectionModel - model zaznaczenia listy
	 */
	public void actUponSelection(ListSelectionModel listSelectionModel) {
		Vector<Nazwa> selectionOfEntries = new Vector<Nazwa>();

		if (!listSelectionModel.isSelectionEmpty()) {
			// Find out which indices are selected.
			int minIndex = listSelectionModel.getMinSelectionIndex();
			int maxIndex = listSelectionModel.getMaxSelectionIndex();

			// Scans the whole span and tests each index because intervals may have gaps; with rows
			// 2, 3 and 7 selected, it visits 2 through 7 and collects 2, 3 and 7. An empty
			// selection still passes an empty vector on.
			for (int i = minIndex; i <= maxIndex; i++) {
				if (listSelectionModel.isSelectedIndex(i)) {
					Nazwa selectedNN = (Nazwa) this.getModel().getElementAt(i);
					selectionOfEntries.add(selectedNN);
				}
			}
		}

		MinenixModel.getModel().updateModel(selectionOfEntries);
		EntryTabbedPane.getInstance().changeCurrentlyEditedEntry();
	}

	@Override
	public int getAdvancedNextMatch(String infix, int startIndex, Position.Bias bias) {
		// Backward bias uses JList's prefix match; any other bias asks the model for an infix
		// match starting at startIndex.
		if (bias == Position.Bias.Backward)
			return this.getNextMatch(infix, startIndex, bias);
		else
			return ListOfEntriesModel.getModel().findByInfixFrom(infix, startIndex);
	}
}
