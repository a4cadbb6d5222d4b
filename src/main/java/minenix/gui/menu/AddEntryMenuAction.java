/*
 * Menu action that opens a modal dialog for typing a new entry name and, on confirmation, adds
 * that entry to the list as an undoable edit. actionPerformed builds an AddEntryDialog over the
 * main frame. The dialog's OK button runs AddEntryAction, which rejects empty or already present
 * names with a message. Otherwise it creates the entry, inserts it into ListOfEntriesModel in
 * sorted position, posts the matching edit to the undo support and refreshes the entries panel.
 * Cancel just disposes the dialog.
 */
package minenix.gui.menu;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.GroupLayout;
import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.undo.UndoableEdit;

import briletro.obiekty.Nazwa;

import minenix.MinenixMessage;
import minenix.MinenixUndoManager;
import minenix.MinenixView;
import minenix.edit.AddEntryEdit;
import minenix.gui.list_of_entries.EntriesListTabbedPane;
import minenix.localisation.Localisation;
import minenix.model.ListOfEntriesModel;
import minenix.model.MinenixModel;

/**
 * akcja menu otwieraj¹ca dialog dodawania nowego has³a
 *
 */

public class AddEntryMenuAction implements ActionListener 
{

	public void actionPerformed(ActionEvent e) 
	{

		JFrame ramka = MinenixView.getInstance().getFrame();
		AddEntryDialog dialog = new AddEntryDialog(ramka);

		/*
		 * wy¶wietlamy okno dialogowe
		 */
		dialog.pack();
		// Offsets the dialog by 40 pixels in each direction from the frame's top-left corner, so a
		// frame at (100, 50) puts it at (140, 90); getLocation returns a new Point, so translating
		// it leaves the frame in place.
		java.awt.Point loc = ramka.getLocation();
		loc.translate(40, 40);
		dialog.setLocation(loc);
		// The dialog is modal, so this call blocks until OK succeeds or Cancel closes it.
		dialog.setVisible(true);

	}
	/**
	 * dialog dodawania nowego has³a
	 */
	private class AddEntryDialog extends javax.swing.JDialog 
	{

		private javax.swing.JTextField entryTextField;
		private javax.swing.JButton cancelButton;
		private javax.swing.JComboBox categoryCombo;
		private javax.swing.JLabel categoryLabel;
		private javax.swing.JLabel entryLabel;
		private javax.swing.JButton okButton;

		public AddEntryDialog(JFrame jFrame) 
		{
			// The fields are still null when getCancelButton and getOkButton run below, so each
			// getter takes its creation branch once and attaches its listener.
			super(jFrame);

			setPreferredSize(new java.awt.Dimension(360, 260));
			setModal(true);
			cancelButton = getCancelButton();
			categoryCombo = new javax.swing.JComboBox();
			categoryLabel = new javax.swing.JLabel();
			entryLabel = new javax.swing.JLabel();
			okButton = getOkButton();
			entryTextField = new javax.swing.JTextField();

			categoryCombo.setEnabled(false);

			setTitle(Localisation.getString("AddEntryDialog.0"));

			entryLabel.setText(Localisation.getString("AddEntryDialog.1"));

			entryTextField.setText("");

			categoryCombo
					.setModel(new javax.swing.DefaultComboBoxModel(new String[] {
							"Item 1", "Item 2", "Item 3", "Item 4" }));

			categoryLabel.setText(Localisation.getString("AddEntryDialog.7"));

			GroupLayout thisLayout = new GroupLayout(
					getContentPane());
			getContentPane().setLayout(thisLayout);
			// Horizontally the label and a 270-pixel text field start 54 pixels in, while OK (65
			// pixels wide) and Cancel start 98 pixels in; the trailing 76-pixel gap can grow.
			thisLayout
					.setHorizontalGroup(thisLayout
							.createParallelGroup(
									GroupLayout.Alignment.LEADING)
							.addGroup(
									thisLayout
											.createSequentialGroup()
											.addGroup(
													thisLayout
															.createParallelGroup(
																	GroupLayout.Alignment.LEADING)
															.addGroup(
																	thisLayout
																			.createSequentialGroup()
																			.addGap(
																					54,
																					54,
																					54)
																			.addGroup(
																					thisLayout
																							.createParallelGroup(
																									GroupLayout.Alignment.LEADING)
																							.addComponent(
																									entryLabel)
																							.addComponent(
																									entryTextField,
																									GroupLayout.PREFERRED_SIZE,
																									270,
																									GroupLayout.PREFERRED_SIZE)))
															.addGroup(
																			thisLayout
																					.createSequentialGroup()
																					.addGap(
																							98,
																							98,
																							98)
																					.addComponent(
																							okButton,
																							GroupLayout.PREFERRED_SIZE,
																							65,
																							GroupLayout.PREFERRED_SIZE)
																					.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
																					.addComponent(
																							cancelButton))).addContainerGap(76, Short.MAX_VALUE)));
			// Vertically the layout has a 70-pixel top gap, then the label, the field at its
			// preferred height, an 18-pixel gap, and both buttons on a shared baseline.
			thisLayout.setVerticalGroup(thisLayout
					.createParallelGroup(
							GroupLayout.Alignment.LEADING).addGroup(
							thisLayout.createSequentialGroup().addGap(70, 70, 70)
									.addComponent(entryLabel).addPreferredGap(
											LayoutStyle.ComponentPlacement.RELATED).addComponent(entryTextField,
											GroupLayout.PREFERRED_SIZE,
											GroupLayout.DEFAULT_SIZE,
											GroupLayout.PREFERRED_SIZE).addGap(18, 18, 18).addGroup(
													thisLayout
															.createParallelGroup(
																	GroupLayout.Alignment.BASELINE)
															.addComponent(
																	cancelButton)
															.addComponent(okButton))
									.addContainerGap(66, Short.MAX_VALUE)));

		}

		private javax.swing.JButton getOkButton() 
		{
			if (okButton == null) 
			{
				okButton = new javax.swing.JButton();
				okButton.setText(Localisation.getString("AddEntryDialog.2"));

				// The action receives this dialog so it can dispose it only after a successful
				// add.
				java.awt.event.ActionListener l = new AddEntryAction(this);
				okButton.addActionListener(l);

			}
			return okButton;
		}

		private javax.swing.JButton getCancelButton() 
		{
			if (cancelButton == null) 
			{
				cancelButton = new javax.swing.JButton();
				cancelButton.setText(Localisation.getString("AddEntryDialog.3"));

				java.awt.event.ActionListener l = new java.awt.event.ActionListener() 
				{
					public void actionPerformed(java.awt.event.ActionEvent e) 
					{
						dispose(); // zamkniêcie okna
					}
				};

				cancelButton.addActionListener(l);
			}
			return cancelButton;
		}

		/**
		 * The constructor always assigns entryTextField, so after construction this returns that
		 * field with the typed text; the branch that fills a new field from the model runs only
		 * while the field is still null.
		 */
		JTextField getEntryTextField() 
		{
			if (entryTextField == null) 
			{
				entryTextField = new javax.swing.JTextField();
				entryTextField.setText(MinenixModel.getModel().getEntryText());
			}
			return entryTextField;
		}

		class AddEntryAction extends AbstractAction 
		{
			private AddEntryDialog dialog; // okno, do którego nale¿y haslo

			public AddEntryAction(AddEntryDialog dialog) 
			{
				this.dialog = dialog;
			}

			public void actionPerformed(ActionEvent evt) 
			{
				// odwo³uje siê do pola nowaNazwa i pobiera jego zawartosc
				String nowaNazwa = getEntryTextField().getText();

				// Only null or the exact empty string is rejected, so a name made of spaces goes
				// on to the duplicate check; the dialog stays open after the message so the name
				// can be corrected.
				if (nowaNazwa == null || nowaNazwa.equals("")) 
				{
					MinenixMessage
							.message(Localisation.getString("AddEntryDialogEmptyEntryError"));
					return;
				} 
				else 
				{
					// jezeli juz mamy taka nazwe w naszm zbiorze
					Vector<Object> v = new Vector<Object>();
					v.add(nowaNazwa);
					// findEntries receives a one-element Vector holding the new name, and any
					// match shows the concatenated message and leaves the dialog open.
					if (ListOfEntriesModel.getModel().findEntries(v).size() > 0) 
					{
						MinenixMessage
								.message((new StringBuilder(Localisation.getString("AddEntryDialog.9")))
												.append(
														Localisation
																.getString("AddEntryDialog.10"))
												.toString());
						return;
					}

					// dodawanie has³a
					Nazwa n = new Nazwa(nowaNazwa, null);
					// The edit wraps the same Nazwa object that is inserted, and it is posted only
					// after addSorted returns, so undo history gains the edit only once the entry
					// is in the model.
					UndoableEdit edit = new AddEntryEdit(n);
					ListOfEntriesModel.getModel().addSorted(n);
					MinenixUndoManager.undoSupport.postEdit(edit);
					// Refreshes the tabbed list so the new entry is visible before the dialog
					// closes.
					EntriesListTabbedPane.getInstance().refresh();
					dialog.dispose();// okno zamykamy
				}
			}

		}

	}
}
