/*
 * A single-selection Swing list of graphs backed by the ListOfGraphsModel singleton. Each
 * selection change is stored in the model and pushed to GraphPanel's info area and buttons.
 * getSelectedItem reads the model's stored selection, not the JList's own selection.
 */
package minenix.gui.inflection.graphs;

import javax.swing.JList;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import briletro.obiekty.Graf;

import minenix.model.ListOfGraphsModel;

public class GraphsJList extends JList implements ListSelectionListener {

	private static GraphsJList instance = null;

	/**
	 * The model keeps the selected index so that getSelectedItem and the GraphPanel refresh below
	 * read the same graph.
	 */
	public void valueChanged(ListSelectionEvent e) {
		((ListOfGraphsModel) getModel()).setSelectedItem(getSelectedIndex());
		GraphPanel.getInstance().refreshGraphInfoArea();
		GraphPanel.getInstance().refreshSelectedGraphButtons();
	}

	public GraphsJList() {
		ListOfGraphsModel model = ListOfGraphsModel.getModel();
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		setModel(model);
		getSelectionModel().addListSelectionListener(this);
		setCellRenderer(new GraphsListCellRenderer());
	}
	
	/**
	 * Re-filters the model, then reselects the given graph and scrolls to it if it is still
	 * listed; otherwise the selection is cleared.
	 */
	public void refresh(Graf graph) {
		((ListOfGraphsModel) getModel()).filterGraphList();

		if (graph != null && ((ListOfGraphsModel) getModel()).getCurrentGraphList().contains(graph)) {
			((ListOfGraphsModel) getModel()).setSelectedItem(graph);
			setSelectedIndex(((ListOfGraphsModel) getModel()).getElementIndex(graph));
			ensureIndexIsVisible(((ListOfGraphsModel) getModel()).getElementIndex(graph));
		} else {
			clearSelection();
		}
	}
	
	public void refresh() {
		refresh(getSelectedItem());
	}
	
	public static GraphsJList getInstance() {
		if(instance == null) {
			instance = new GraphsJList();
		}
		return instance;
	}
	
	public Graf getSelectedItem() {
		return (Graf) ((ListOfGraphsModel) getModel()).getSelectedItem();
	}
}
