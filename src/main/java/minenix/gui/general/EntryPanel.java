/*
 * Shows the current entry from MinenixModel in a single shared panel, with its name, morphological
 * class and comment, and lets the user change each of them. Each change writes to the entry,
 * stores it and posts an UndoableEdit to MinenixUndoManager. The name is applied by a button, the
 * class by the combo box, whose action listener is the panel itself. The comment is stored on
 * every keystroke but undone as one edit per focus period: focusGained records the old text,
 * keyTyped keeps currentComment up to date, and focusLost posts one edit from old to new. refresh
 * reloads all three widgets from the current entry.
 */
package minenix.gui.general;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingUtilities;
import javax.swing.undo.UndoableEdit;

import briletro.obiekty.Nazwa;

import minenix.MinenixUndoManager;
import minenix.database.DatabaseManager;
import minenix.edit.ChangeEntryEdit;
import minenix.edit.ChangeEntryMorphologicalClassEdit;
import minenix.edit.SaveEntryCommentEdit;
import minenix.gui.list_of_entries.EntriesListTabbedPane;
import minenix.gui.tools.LocalisedActionFactory;
import minenix.localisation.Localisation;
import minenix.model.DictionaryModel;
import minenix.model.MinenixModel;

public class EntryPanel extends JPanel implements FocusListener, ActionListener{

	/**
	 * Shared panel, created on the first getInstance call; the constructor is private, so
	 * getInstance is the only way to get a panel.
	 */
	private static EntryPanel instance = null;
	private JLabel commentLabel;
	private JTextArea commentTextArea;
	private JTextField entryTextField;
	private JScrollPane commentScrollPane;
	private JLabel morphologicalClassLabel;
	public static EntryPanel getInstance()
	{
		if (instance == null)
		{
			instance = new EntryPanel();
		}
		return instance;
	}
	
	/**
	 * Builds the comment area and its scroll pane on the first call; the constructor calls it so
	 * commentScrollPane exists before the layout adds it.
	 */
	JTextArea getCommentArea()
	{
		if(this.commentTextArea == null)
		{
			this.commentScrollPane = new javax.swing.JScrollPane();
			this.commentTextArea = new javax.swing.JTextArea();
			this.commentTextArea.setColumns(20);
			this.commentTextArea.setRows(5);
			this.commentTextArea.setFont(new Font("Times New Roman", Font.PLAIN, 16));
			this.commentTextArea.setLineWrap(true);
			this.commentTextArea.setWrapStyleWord(true);
			// The panel as focus listener is what groups a run of typing into a single undo edit.
			this.commentTextArea.addFocusListener(this);
			this.commentTextArea.addKeyListener(new KeyListener()
			{
				public void keyTyped(KeyEvent e)
				{
					// Each key typed copies the area text into the current entry and stores it
					// through the model. The area takes the typed character only after its key
					// listeners, so the text is read once this event is done. currentComment is
					// also the new value for the undo edit in focusLost.
					SwingUtilities.invokeLater(new Runnable()
					{
						public void run()
						{
							EntryPanel.this.currentComment = EntryPanel.this.getCommentArea().getText();
							MinenixModel.getModel().getEntry().setKomentarz(EntryPanel.this.currentComment);
							MinenixModel.getModel().set(MinenixModel.getModel().getEntry());
						}
					});
				}
				public void keyReleased(KeyEvent e){}
				public void keyPressed(KeyEvent e){}
				
			});
			// Only the scroll pane is placed in the layout; the text area is reached through its
			// viewport.
			this.commentScrollPane.setViewportView(commentTextArea);
		}
		return this.commentTextArea;
	}
	
	private String previousComment = "";
	private String currentComment = "";
	private Nazwa editedEntry = null;
	public void focusGained(FocusEvent e)
	{
		// The old comment and its entry are captured when editing starts, so the edit posted on
		// focus loss names the entry that was edited even if the current entry has changed since.
		// The new comment starts as the old one, so a focus period without typing changes nothing.
		this.previousComment = MinenixModel.getModel().getEntry().getKomentarz();		
		this.editedEntry = MinenixModel.getModel().getEntry();
		this.currentComment = this.previousComment;
	}
	
	/**
	 * An edit is posted on every focus loss; when nothing was typed its old and new comment are
	 * the same text.
	 */
	public void focusLost(FocusEvent e)
	{
		UndoableEdit edit = new SaveEntryCommentEdit(this.editedEntry, this.previousComment, this.currentComment, this.getCommentArea());
		MinenixUndoManager.undoSupport.postEdit(edit);
	}
	
	/**
	 * Created once, filled with the current entry text at that moment; later updates come from
	 * refresh.
	 */
	JTextField getNazwaTextField()
	{
		if(this.entryTextField == null)
		{
			this.entryTextField = new JTextField();
			this.entryTextField.setText(MinenixModel.getModel().getEntryText());
		}
		return this.entryTextField;
	}
	
	private JComboBox morphologicalClassComboBox;
	private EntryPanel()
	{
		super();
		setBorder(BorderFactory.createTitledBorder(Localisation.getString("EntryPanel.2")));
		commentLabel = new JLabel();
		morphologicalClassLabel = new JLabel(Localisation.getString("ChooseMorphologicalClassLabel.0"));
		
		// The listener is added after the combo is built, so its initial selection posts no edit.
		morphologicalClassComboBox = new JComboBox(DictionaryModel.getMorphologicalClasses());
		morphologicalClassComboBox.addActionListener(this);
		// Shadows the field but holds the same text field, since getNazwaTextField returns the
		// field.
		JTextField entryTextField = getNazwaTextField();
		JButton changeEntryButton = LocalisedActionFactory.createJButton("EntryPanel.1", new ZmienNazweAction());
		JButton showEntriesWhereEmbeddedButton = LocalisedActionFactory.createJButton("ShowEntriesWhereCurrentIsEmbedded", new ShowEntriesWithEmbeddedEntryAction());
		// Called only for its side effect of creating commentScrollPane, which the layout below
		// needs.
		getCommentArea();
		
		commentLabel.setText(Localisation.getString("EntryPanel.4"));
		
		// Horizontally each row spans the panel width, and only the comment pane, name field and
		// the gap before the class label grow; vertically the rows are name, class, comment label
		// and comment pane, with the comment pane taking the extra height.
		GroupLayout layout = new GroupLayout(this);
		setLayout(layout);

		layout.setHorizontalGroup( layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).
		    addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup().
		        addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING).
		            addGroup(layout.createSequentialGroup().
		                addContainerGap().
		                addComponent(commentScrollPane, GroupLayout.DEFAULT_SIZE, 382, Short.MAX_VALUE)).
		            addGroup(layout.createSequentialGroup().
		                addContainerGap().
		                addComponent(entryTextField, GroupLayout.DEFAULT_SIZE, 303, Short.MAX_VALUE).
		                addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).
		                addComponent(changeEntryButton)).
		            addGroup(layout.createSequentialGroup().
		                addContainerGap().
		                addComponent(showEntriesWhereEmbeddedButton, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE).
		                addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 75, Short.MAX_VALUE).
		                addComponent(morphologicalClassLabel).
		                addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).
		                addComponent(morphologicalClassComboBox, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)).
		            addGroup(javax.swing.GroupLayout.Alignment.LEADING, layout.createSequentialGroup().
		                addContainerGap().
		                addComponent(commentLabel, GroupLayout.PREFERRED_SIZE, 61, GroupLayout.PREFERRED_SIZE))).
		        addContainerGap()));
		layout.setVerticalGroup(
		    layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).
		        addGroup(layout.createSequentialGroup().
		            addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE).
		                addComponent(changeEntryButton).
		                addComponent(entryTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).
		            addGap(1, 1, 1).
		            addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE).
		                addComponent(morphologicalClassLabel).
		                addComponent(morphologicalClassComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).
		                addComponent(showEntriesWhereEmbeddedButton)).
		            addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).
		            addComponent(commentLabel).
		            addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).
		            addComponent(commentScrollPane, GroupLayout.DEFAULT_SIZE, 165, Short.MAX_VALUE).
		            addContainerGap())
		    );
	}

	/**
	 * Renames the current entry to the text field's value and refreshes the entries list to show
	 * it.
	 */
	class ZmienNazweAction extends AbstractAction
	{
		public void actionPerformed(ActionEvent evt)
		{			
			Nazwa n = MinenixModel.getModel().getEntry();		
			
			String nowaNazwa = EntryPanel.this.getNazwaTextField().getText();
			// The edit is built before setNazwa so it captures the old name.
			UndoableEdit edit = new ChangeEntryEdit(n.getNazwa(),nowaNazwa,n);
			n.setNazwa(nowaNazwa);
			// The entry's czlony are set to null whenever it is renamed.
			n.setCzlony(null);

			MinenixModel.getModel().set(n);
			
			EntriesListTabbedPane.getInstance().refresh();
			MinenixUndoManager.undoSupport.postEdit(edit);
		}
	}

	public void refresh()
	{
		Nazwa currentEntry = MinenixModel.getModel().getEntry();
		if (currentEntry == null) return; // nothing is shown without an entry
		// Uses the fields directly, which the constructor has already created.
		this.entryTextField.setText(currentEntry.getNazwa());
		this.commentTextArea.setText(currentEntry.getKomentarz());
		// Removing the listener keeps setSelectedItem from reaching actionPerformed, which would
		// otherwise store the entry and post an undo edit only because the display was reloaded.
		this.morphologicalClassComboBox.removeActionListener(this);
		this.morphologicalClassComboBox.setSelectedItem(currentEntry.getMorphologicalClass());
		this.morphologicalClassComboBox.addActionListener(this);
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		// The panel is registered as an action listener only on the combo box, so the source is
		// always that JComboBox.
		JComboBox cb = (JComboBox)e.getSource();
		String morphologicalClass = (String)cb.getSelectedItem();
		Nazwa entry = MinenixModel.getModel().getEntry();
		// The old class is read before setMorphologicalClass, so the edit can restore it.
		UndoableEdit edit = new ChangeEntryMorphologicalClassEdit(entry.getMorphologicalClass(), morphologicalClass, entry);
		entry.setMorphologicalClass(morphologicalClass);
		DatabaseManager.getDB().set(entry);
		MinenixUndoManager.undoSupport.postEdit(edit);
	}
}
