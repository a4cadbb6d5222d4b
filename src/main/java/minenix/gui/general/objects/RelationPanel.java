/*
 * Shows one relation as two labels, a row of radio buttons with one per relation type, and a
 * delete button. The constructor fills the radio-button array and the delete button through the
 * lazy getters before building the GroupLayout, because the layout reads those components. Picking
 * a radio button runs actionPerformed, which records an undoable edit, writes the new type into
 * the relation, stores the relation through DatabaseManager and then posts the edit. refresh
 * re-selects the button that matches the relation's current type.
 */
package minenix.gui.general.objects;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.LayoutStyle;
import javax.swing.undo.UndoableEdit;

import briletro.obiekty.Relacja;

import minenix.MinenixUndoManager;
import minenix.database.DatabaseManager;
import minenix.edit.ChangeRelationTypeEdit;
import minenix.localisation.Localisation;

/**
 * The panel for editing the type of given relation.
 */
public class RelationPanel extends JPanel implements ActionListener
{
	private JLabel startLabel;
	private JLabel endLabel;
	JRadioButton [] relationTypeRadioButton;
	ButtonGroup relationTypeButtonGroup;
	private JButton deleteRelationButton;
	
	Relacja relation;
	
	/**
	 * Constructs the panel.
	 * 
	 * @param relation
	 * 			the relation to be edited.
	 */
	public RelationPanel(Relacja relation) 
	{
		// The relation must be set first, because getRelationTypeButtonGroup reads its current
		// type to pick the initially selected button.
		this.relation = relation;
		
		this.startLabel = new javax.swing.JLabel();
		this.endLabel = new javax.swing.JLabel();
		// The layout below places only radio buttons 0 to 3, so Relacja.ileRoznychCharakterystyk
		// must be at least four or the array access fails.
		getRelationTypeButtonGroup();
		getDeleteRelationButton(Localisation.getString("RelationPanel.0"));

		startLabel.setText(Localisation.getString("RelationPanel.1"));
		endLabel.setText(Localisation.getString("RelationPanel.2"));
		GroupLayout relacjaPanelLayout = new GroupLayout(this);
		setLayout(relacjaPanelLayout);
		relacjaPanelLayout.setHorizontalGroup(
			relacjaPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(
				relacjaPanelLayout.createSequentialGroup()
					.addContainerGap()
					.addGroup(relacjaPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addGroup(relacjaPanelLayout.createSequentialGroup()
						.addComponent(relationTypeRadioButton[0])
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(relationTypeRadioButton[1])
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(relationTypeRadioButton[2])
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(relationTypeRadioButton[3]))

					.addComponent(endLabel)
					.addComponent(deleteRelationButton, 
						GroupLayout.DEFAULT_SIZE, 
						GroupLayout.DEFAULT_SIZE, 
						Short.MAX_VALUE)
					.addComponent(startLabel, 
						GroupLayout.DEFAULT_SIZE, 
						GroupLayout.DEFAULT_SIZE, 
						Short.MAX_VALUE))
						.addContainerGap()));
		
		relacjaPanelLayout.setVerticalGroup(
			relacjaPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(relacjaPanelLayout.createSequentialGroup()
					.addContainerGap()
					.addComponent(startLabel)
					.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
					.addGroup(relacjaPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
						.addComponent(relationTypeRadioButton[0])
						.addComponent(relationTypeRadioButton[1])
						.addComponent(relationTypeRadioButton[2])
						.addComponent(relationTypeRadioButton[3]))
					.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
					.addComponent(endLabel)
					.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
					.addComponent(deleteRelationButton)
					.addContainerGap()));
	}
	
	/**
	 * Creates the radio buttons, one for each type of the relation.
	 */
	private ButtonGroup getRelationTypeButtonGroup() 
	{
		if (relationTypeButtonGroup == null) 
		{
			// Button i stands for the type Relacja.charakterystykaZNumeru(i), so button order
			// follows the type numbering.
			relationTypeRadioButton = new JRadioButton[Relacja.ileRoznychCharakterystyk];
			for (int i = 0; i < Relacja.ileRoznychCharakterystyk; i++)
				relationTypeRadioButton[i] = new JRadioButton();
			
			relationTypeButtonGroup = new ButtonGroup();
			for (int i = 0; i < Relacja.ileRoznychCharakterystyk; i++)
			{
				relationTypeButtonGroup.add(relationTypeRadioButton[i]);
				// The action command is the same string as the label, which actionPerformed later
				// matches back to a type index.
				relationTypeRadioButton[i].setActionCommand(Relacja.charakterystykaString(i));
				relationTypeRadioButton[i].setText(Relacja.charakterystykaString(i));
				// Only the button whose type equals the relation's current type starts selected;
				// if none matches, no button is selected.
				if (relation.getCharakterystyka() == Relacja.charakterystykaZNumeru(i))
				relationTypeRadioButton[i].setSelected(true);
			}
			for (int i = 0; i < Relacja.ileRoznychCharakterystyk; i++)
				relationTypeRadioButton[i].addActionListener(this);
		}
		return relationTypeButtonGroup;
	}

	/**
	 * @return the button for deleting the current relation
	 */
	private JButton getDeleteRelationButton(String text) 
	{
		// The text argument is used only on the first call; later calls return the existing button
		// unchanged.
		if (deleteRelationButton == null) 
		{
			deleteRelationButton = new JButton();
			deleteRelationButton.setText(text);
			deleteRelationButton.addActionListener(new DeleteRelationAction());
		}
		return deleteRelationButton;
	}
	
	/**
	 * Refreshes the panel, selecting the radio button of the current relation type.
	 */
	public void refresh()
	{
		// Clearing first means that when the current type has no button (a negative index), no
		// stale selection remains.
		relationTypeButtonGroup.clearSelection();
		int whichButton = Relacja.numerCharakterystyki(relation.getCharakterystyka());
		if (whichButton >= 0)
			relationTypeRadioButton[whichButton].setSelected(true);
	}
	
	/**
	 * Invoked whenever any of the radio buttons is pressed. Changes the relation type
	 * in the database, and fires the event to enable undo/redo feature
	 *
	 */
	public void actionPerformed(ActionEvent event) 
	{
		// If the command matches no type string, this stays null and null is what gets set on the
		// relation and stored.
		Relacja.CharakterystykaNazwy newRelationType = null;
		for (int i = 0; i < Relacja.ileRoznychCharakterystyk; i++)
		{
			String command = event.getActionCommand();
			// Commands are compared by reference first and then with equals, so a copy of the
			// string still matches.
			if (command == Relacja.charakterystykaString(i)
					|| (command != null && command.equals(Relacja.charakterystykaString(i))))
				newRelationType = Relacja.charakterystykaZNumeru(i);
		}
		// The edit is created while the relation still holds its old type, before
		// setCharakterystyka overwrites it.
		UndoableEdit edit = new ChangeRelationTypeEdit(relation, newRelationType, this);
		
		relation.setCharakterystyka(newRelationType);
		DatabaseManager.getDB().set(relation);
		// The edit is posted only after the database write has been made.
		MinenixUndoManager.undoSupport.postEdit(edit);
	}
}
