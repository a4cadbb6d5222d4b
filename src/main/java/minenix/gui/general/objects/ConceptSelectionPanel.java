/*
 * Left side of the concepts split pane: the new-concept panel on top, a search field, the shared
 * concepts list, and buttons for relating the selected concept to the current entry and for
 * deleting it. Selection changes in the list call refreshButtons. It enables deletion for any
 * selection, but relation creation only when the entry has no relation to that concept yet. The
 * create-relation action links entry and concept, stores both sides, refreshes the panes and posts
 * an undoable edit, then clears the selection so both buttons are disabled again.
 */
package minenix.gui.general.objects;

import java.awt.event.ActionEvent;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.undo.UndoableEdit;

import briletro.obiekty.Nazwa;
import briletro.obiekty.ObiektMiejski;
import briletro.obiekty.Relacja;

import minenix.MinenixMessage;
import minenix.MinenixUndoManager;
import minenix.database.DatabaseManager;
import minenix.edit.CreateRelationEdit;
import minenix.gui.tools.LocalisedActionFactory;
import minenix.gui.tools.SearchFieldAdapter;
import minenix.localisation.Localisation;
import minenix.model.ListOfConceptsModel;
import minenix.model.MinenixModel;

public class ConceptSelectionPanel extends javax.swing.JPanel {

	
	/**
	 * Default class constructor
	 */
	public ConceptSelectionPanel() {
		// Field initializers for the list scroll pane and the new-concept panel have already run,
		// so both exist when the layout adds them.
		super();
		// The list is the one shared ConceptsJList instance, also used by the search field and the
		// actions.
		conceptsListScrollPane.setViewportView(ConceptsJList.getInstance());
		getSearchField();
		getSearchLabel();
		createRelationButton = LocalisedActionFactory.createJButton("ConceptSelectionPanel.1",new CreateRelationAction());
		// Deletion uses the top-level DeleteConceptAction of this package.
		deleteConceptButton = LocalisedActionFactory.createJButton("ConceptSelectionPanel.0",new DeleteConceptAction());
		GroupLayout groupLayout = new GroupLayout(this);
		this.setLayout(groupLayout);
		// Horizontally one column holds the list, new-concept panel, create button, a row of
		// search label and field, and the delete button; the list, field and buttons prefer 199
		// pixels.
		groupLayout.setHorizontalGroup(groupLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(groupLayout.createSequentialGroup()
						.addContainerGap()
						.addGroup(groupLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
								.addComponent(conceptsListScrollPane, GroupLayout.DEFAULT_SIZE, 199, Short.MAX_VALUE)
								.addComponent(addConceptPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addComponent(createRelationButton, GroupLayout.DEFAULT_SIZE, 199, Short.MAX_VALUE)
	                    		.addGroup(groupLayout.createSequentialGroup()
	                    				.addContainerGap()
	                    				.addComponent(searchLabel)
	                    				.addComponent(searchField, GroupLayout.DEFAULT_SIZE, 199, Short.MAX_VALUE)
	                    				.addContainerGap())
	                    				.addComponent(deleteConceptButton, GroupLayout.DEFAULT_SIZE, 199, Short.MAX_VALUE))));
		// Vertically: new-concept panel, search row, a fixed 5-pixel gap, the list (prefers 449
		// and takes extra height), then the two buttons.
		groupLayout.setVerticalGroup(groupLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(groupLayout.createSequentialGroup()
						.addComponent(addConceptPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(groupLayout.createParallelGroup()
								.addComponent(searchField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
								.addComponent(searchLabel,GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))                    				                    
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 5, 5)
						.addComponent(conceptsListScrollPane, GroupLayout.DEFAULT_SIZE, 449, Short.MAX_VALUE)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(createRelationButton)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)	                    				
	                    				.addComponent(deleteConceptButton)));
	}

	/**
	 * Refreshes both buttons of this panel.
	 * @see LocalisedActionFactory 
	 * @param shouldBeEnabled	true = the delete button is enabled, and the create-relation button too unless the selected concept is already related to the entry; false = both buttons are disabled
	 */
	public void refreshButtons(boolean shouldBeEnabled) {
		// Deletion depends only on whether something is selected.
		deleteConceptButton.setEnabled(shouldBeEnabled);
		if (shouldBeEnabled) {
			// Reached only with a selection, since ConceptsJList passes selectedIndex >= 0 and
			// refresh passes false; the concept is looked up by its list index.
			ObiektMiejski obiekt = ListOfConceptsModel.getModel().getElementAt(ConceptsJList.getInstance().getSelectedIndex());
			for (Relacja relacja : MinenixModel.getModel().getEntry().getRelacje())
				if (relacja.getObiekt() == obiekt) {
					shouldBeEnabled = false;
					break;
				}
		}
		createRelationButton.setEnabled(shouldBeEnabled);
	}
	
	/**
	 * Refreshes content of the panel
	 */
	public void refresh(){
		// Refreshes the entry text, reloads the list model, reattaches the list view and then
		// disables both buttons until a new selection.
		addConceptPanel.refresh();
		ListOfConceptsModel.getModel().update();
		conceptsListScrollPane.setViewportView(ConceptsJList.getInstance());
		refreshButtons(false);
	}

	private JScrollPane conceptsListScrollPane = new JScrollPane();

	private AddNewConceptPanel addConceptPanel = new AddNewConceptPanel();	
	
	private JTextField searchField;
	private JLabel searchLabel;
	private JButton createRelationButton;
	private JButton deleteConceptButton;
	
	private JTextField getSearchField(){
		if(searchField == null){
			searchField = new JTextField();
			searchField.setToolTipText(Localisation.getString("ConceptSelectionPanel.2"));
			// Key events in the field are handed to a SearchFieldAdapter bound to the shared list.
			searchField.addKeyListener(new SearchFieldAdapter(searchField,ConceptsJList.getInstance()));
		}
		return searchField;
	}
	
	private JLabel getSearchLabel(){
		if(searchLabel == null){
			searchLabel = new JLabel(Localisation.getString("ConceptSelectionPanel.3"));
			searchLabel.setToolTipText(Localisation.getString("ConceptSelectionPanel.4"));
		}
		return searchLabel;
	}	
	
	
	class CreateRelationAction extends javax.swing.AbstractAction{
		public void actionPerformed(ActionEvent evt){
			Nazwa entry = MinenixModel.getModel().getEntry();
			int i = ConceptsJList.getInstance().getSelectedIndex();
    		// A negative index means no concept is selected; the user is told and nothing changes.
    		if ( i < 0 ) {
    			MinenixMessage.message(Localisation.getString("ConceptSelectionPanel.6"));
    			return;
    		}
	    	ObiektMiejski concept = ListOfConceptsModel.getModel().getElementAt(i);
			// No name characteristic is given here, unlike the basic one used when a concept is
			// created from the entry.
			Relacja relation = RelationsTabbedPane.addRelation(concept, null);
			// Linked on both sides before storing, so the stored relation lists already contain
			// the relation.
			concept.dodajRelacje(relation);
			entry.dodajRelacje(relation);
			UndoableEdit edit = new CreateRelationEdit(relation);
			
			DatabaseManager.getDB().set(entry.getRelacje());
			DatabaseManager.getDB().set(concept.getRelacje());
			DatabaseManager.getDB().set(concept);
			DatabaseManager.getDB().set(relation);
			// The entry is touched and set back into the model after the database writes.
			entry.touch();
			MinenixModel.getModel().set(entry);
			
			ConceptsSplitPane.getInstance().refresh();
			RelationsTabbedPane.getInstance().refresh();
			MinenixUndoManager.undoSupport.postEdit(edit);
			// Clearing a selection fires the list's valueChanged, which calls refreshButtons with
			// false; the explicit call below sets the same state in any case.
			ConceptsJList.getInstance().clearSelection();

			refreshButtons(false);
		}	
	}
		
	
	
	

	
	
	
	



}
