package minenix.gui.general.objects;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.Position;

import briletro.obiekty.ObiektMiejski;

import minenix.gui.tools.SearchableJList;
import minenix.model.ListOfConceptsModel;

/**
 * Single shared list of concepts, backed by ListOfConceptsModel, with at most one selected item.
 */
@SuppressWarnings("unused")
public class ConceptsJList extends SearchableJList implements ListSelectionListener {


	/**
	 * Event handler
	 * @param e	an event
	 */
	public void valueChanged(ListSelectionEvent e) {
		// Keeps the model's selection in step with the list. An index of -1 (nothing selected)
		// disables both buttons.
		ListOfConceptsModel.getModel().setSelectedItem(this.getSelectedIndex());
		ConceptsSplitPane.getInstance().getConceptSelectionPanel().refreshButtons(this.getSelectedIndex() >=0);
	}

	public ConceptsJList() {
		super();
		setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
		this.setModel(ListOfConceptsModel.getModel());
		getSelectionModel().addListSelectionListener(this);
	}

	
	/**
	 * Refreshes content of the list
	 * @param toBeSelected	an object that should be selected after refresh; it can be null
	 */
	public void refresh(ObiektMiejski toBeSelected) {
		// With null, the current selection is kept and the model is only updated.
		if ( toBeSelected != null )
			ListOfConceptsModel.getModel().setSelectedItem(toBeSelected);
		ListOfConceptsModel.getModel().update();
	}

	
	/**
	 * Returns the instance of the class
	 * @return  the instance of the class
	 */
	public static ConceptsJList getInstance() {
		// Created on the first call and reused afterwards.
		if ( instance == null )
			instance = new ConceptsJList();
		return instance;
	}

	/**
	 * Returns currently selected item
	 * @return	a selected object
	 */
	public ObiektMiejski getSelectedItem(){
		return (ObiektMiejski) ListOfConceptsModel.getModel().getSelectedItem();
	}	

	private static ConceptsJList instance = null;
	
	@Override
	public int getAdvancedNextMatch(String prefix, int startIndex, Position.Bias bias) {
		// Search uses JList's standard prefix matching.
		return this.getNextMatch(prefix, startIndex, bias);
	}

}
