/*
 * Shows the current entry's text in a disabled field, with a button that turns that entry into a
 * new concept. Pressing the button builds a concept from the model's entry and adds it to the
 * concept list. It links the concept to the entry through a new basic relation recorded on both
 * sides, then stores the concept, both relation lists and the relation in the database. Finally it
 * refreshes the concepts split pane and posts an undoable edit; refresh re-reads the entry text so
 * the field follows the model.
 */
package minenix.gui.general.objects;

import java.awt.event.ActionEvent;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.undo.UndoableEdit;

import briletro.obiekty.Nazwa;
import briletro.obiekty.ObiektMiejski;
import briletro.obiekty.Relacja;

import minenix.MinenixUndoManager;
import minenix.database.DatabaseManager;
import minenix.edit.NewConceptEdit;
import minenix.localisation.Localisation;
import minenix.model.ListOfConceptsModel;
import minenix.model.MinenixModel;

public class AddNewConceptPanel extends javax.swing.JPanel {

	
	/**
	 * Default class constructor
	 */	
	public AddNewConceptPanel() {
		// The button and text field are created through their lazy getters before the layout is
		// built, because the layout adds the fields directly and would otherwise receive null.
		super();
		getAddConceptButton();
		getConceptNameTextField();
		addConceptLabel = new JLabel();
		addConceptLabel.setText(Localisation.getString("AddNewConceptPanel.1"));
        GroupLayout dodajObiektPanelLayout = new GroupLayout(this);
        this.setLayout(dodajObiektPanelLayout);
        // Horizontally the three components share one column between container gaps; each prefers
        // 179 pixels and can grow without limit.
        dodajObiektPanelLayout.setHorizontalGroup(dodajObiektPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(dodajObiektPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(dodajObiektPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(addConceptButton, GroupLayout.DEFAULT_SIZE, 179, Short.MAX_VALUE)
                    .addComponent(conceptNameTextField, GroupLayout.DEFAULT_SIZE, 179, Short.MAX_VALUE)
                    .addComponent(addConceptLabel, GroupLayout.DEFAULT_SIZE, 179, Short.MAX_VALUE))
                .addContainerGap())
        );
        // Vertically they stack label, field and button with related gaps, and the bottom gap
        // prefers 20 pixels and absorbs any extra height.
        dodajObiektPanelLayout.setVerticalGroup(dodajObiektPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(dodajObiektPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(addConceptLabel)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(conceptNameTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(addConceptButton)
                .addContainerGap(20, Short.MAX_VALUE))
        );
	}

	/**
	 * Refreshes content of the panel
	 */
	public void refresh() {
		// Re-reads the entry text so the name shown follows the current entry; the button's action
		// reads the entry from the model itself, not this text.
		conceptNameTextField.setText(MinenixModel.getModel().getEntryText());
	}
	
	/**
	 * Returns button for adding new concepts
	 *
	 * @return 	instance of JButton
	 */
	private JButton getAddConceptButton() {
		if (addConceptButton == null) {
			addConceptButton = new JButton();
			addConceptButton.setText(Localisation.getString("AddNewConceptPanel.0"));
			addConceptButton.addActionListener(new NewConceptAction());
		}
		return addConceptButton;
	}
	
	/**
	 * Returns text field with a new concept's name
	 * 
	 * @return instance of JTextField
	 */
	private JTextField getConceptNameTextField(){
		if (conceptNameTextField == null){
			conceptNameTextField = new JTextField();
			conceptNameTextField.setText(MinenixModel.getModel().getEntryText());
			// Disabled so the name cannot be typed in; the field only mirrors the current entry.
			conceptNameTextField.setEnabled(false);
		}
		return conceptNameTextField;
	}
	
	private JLabel addConceptLabel;
	private JButton addConceptButton;
	private JTextField conceptNameTextField;
	
	
	class NewConceptAction extends javax.swing.AbstractAction {
		public void actionPerformed(ActionEvent evt) {
			// The concept is built from the model's entry, and the same entry object is then
			// linked to it below.
			ObiektMiejski obiekt = new ObiektMiejski(MinenixModel.getModel().getEntry());
			Nazwa entry = MinenixModel.getModel().getEntry();

			ListOfConceptsModel.getModel().addElement(obiekt);

			// The relation gets the basic name characteristic, unlike relations made from the
			// concept selection panel, which pass none.
			Relacja relation = RelationsTabbedPane.addRelation(obiekt, Relacja.CharakterystykaNazwy.C_PODSTAWOWA);

			// The relation is registered on both the concept and the entry, so each side's
			// relation list reaches it before anything is stored.
			obiekt.dodajRelacje(relation);
			entry.dodajRelacje(relation);
			// The undo edit wraps only the relation; the entry is set back into the model before
			// the database writes.
			UndoableEdit edit = new NewConceptEdit(relation);
			MinenixModel.getModel().set(entry);
			DatabaseManager.getDB().set(obiekt);
			DatabaseManager.getDB().set(entry.getRelacje());
			DatabaseManager.getDB().set(obiekt.getRelacje());
			DatabaseManager.getDB().set(obiekt);
			DatabaseManager.getDB().set(relation);
			// The split pane refresh reloads the concept list and the relation tabs before the
			// edit is posted.
			ConceptsSplitPane.getInstance().refresh();
			MinenixUndoManager.undoSupport.postEdit(edit);
		}
	}


	
}
