/*
 * Keeps one shared Swing panel that shows the generated inflected forms, the buttons to generate
 * and accept an entry, two status labels and an info pane that shows either the multiflex messages
 * or a highlighted graph preview. A generation run calls refresh, then setNewInflectionModel,
 * setListOfPaths and resetInfoToMessages on the shared instance, in that order. When paths are on,
 * selecting a form looks up the path at the same index and shows the graph with that path
 * highlighted. The accept action marks the entry as finished and posts an undoable edit.
 */
package minenix.gui.results;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.DefaultListModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.undo.UndoableEdit;

import briletro.obiekty.Nazwa;

import minenix.MinenixConfig;
import minenix.MinenixUndoManager;
import minenix.edit.AcceptEntryEdit;
import minenix.graphs.tools.GraphPreview;
import minenix.graphs.tools.PathHighlight;
import minenix.gui.list_of_entries.EntriesListTabbedPane;
import minenix.localisation.Localisation;
import minenix.model.MinenixModel;

public class ListOfInflectedFormsPanel extends JPanel {
	/**
	 * Created on the first getInstance call. The constructor is public, so new can still build
	 * further panels that getInstance never returns.
	 */
	private static ListOfInflectedFormsPanel instance = null;

	private JScrollPane infoScrollPane;
	private JTextArea multiflexMessagesArea;
	private JList listOfInflectedForms;
	/**
	 * Created only if paths were on when the list was built, and null otherwise.
	 */
	private FormsListSelectionListener formsListSelectionListener;

	public static ListOfInflectedFormsPanel getInstance() {
		if (instance == null) {
			instance = new ListOfInflectedFormsPanel();
		}
		return instance;
	}
	
	private JPanel pathHighlightPanel;
	private JScrollPane listOfInflectionsScrollPane;
	
	public JLabel getCannotAcceptLabel() {
		if (cannotAcceptLabel == null) {
			cannotAcceptLabel = new JLabel();
		}
		return cannotAcceptLabel;
	}

	JLabel getCannotGenerateLabel() {
		if (cannotGenerateLabel == null) {
			cannotGenerateLabel = new JLabel();
		}
		return cannotGenerateLabel;
	}

	/**
	 * The list is built before its scroll pane so the viewport gets a real component. The info
	 * pane is set before the layout calls getInfoScrollPane, which has no lazy creation of its
	 * own. The lazy getters already fill the button and label fields, so the assignments below
	 * store the same objects again.
	 */
	public ListOfInflectedFormsPanel() {
		getMultiflexMessagesArea();
		getPathHighlightPanel();
		getListOfInflections();
		listOfInflectionsScrollPane = new JScrollPane();
		listOfInflectionsScrollPane.setViewportView(listOfInflectedForms);
		setInfoScrollPane(new JScrollPane());
		
		generateButton = getGenerateButton();
		acceptButton = getAcceptButton();
		cannotAcceptLabel = getCannotAcceptLabel();
		cannotGenerateLabel = getCannotGenerateLabel();
		// Stays disabled until a generation run finds the entry fully described and not yet
		// finished.
		acceptButton.setText(Localisation.getString("ListOfInflectedFormsPanel.0")); //$NON-NLS-1$
		acceptButton.setEnabled(false);

		// Hidden, and not kept in a field. It gets its own GenerateListOfFormsAction, separate
		// from the generate button's.
		JButton	pathingButton = getGeneratePathingButton();
		pathingButton.setText(Localisation.getString("ListOfInflectedFormsPanel.1")); //$NON-NLS-1$
		pathingButton.setVisible(false);
		
		// Rows from top to bottom: the button row, the label row, the list of forms and the info
		// pane. The buttons keep fixed widths, and only the gaps between them stretch.
		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(57, 57, 57)
                .addComponent(generateButton, GroupLayout.PREFERRED_SIZE, 255, GroupLayout.PREFERRED_SIZE)
		                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 77, Short.MAX_VALUE)
		                .addComponent(pathingButton,  GroupLayout.PREFERRED_SIZE, 255, GroupLayout.PREFERRED_SIZE)
		                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 77, Short.MAX_VALUE)
                .addComponent(acceptButton, GroupLayout.PREFERRED_SIZE, 253, GroupLayout.PREFERRED_SIZE)
                .addGap(61, 61, 61))                
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addGap(57, 57, 57)
                .addComponent(cannotGenerateLabel)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 7, Short.MAX_VALUE)
                .addComponent(cannotAcceptLabel)
                .addGap(57, 57, 57))
            .addGroup(layout.createSequentialGroup()
                .addGap(22, 22, 22)
	            .addComponent(listOfInflectionsScrollPane)
                .addContainerGap())
            .addGroup(layout.createSequentialGroup()
                .addGap(22, 22, 22)
	            .addComponent(getInfoScrollPane())
                .addContainerGap())
            );
        
        layout.setVerticalGroup(
	            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
	            .addGroup(layout.createSequentialGroup()
	                .addContainerGap()
	                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
	                        .addComponent(acceptButton)
	                        .addComponent(generateButton)
	                        .addComponent(pathingButton))
	                .addGap(2, 2, 2)
	                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
	                        .addComponent(cannotAcceptLabel)
	                        .addComponent(cannotGenerateLabel))
	                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
		            .addComponent(listOfInflectionsScrollPane, 50, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
	                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
	                .addComponent(getInfoScrollPane(), 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
	                .addContainerGap())
            );
        }
	
	private JList getListOfInflections() {
		if (listOfInflectedForms == null) {
			listOfInflectedForms = new JList();
			listOfInflectedForms.setFont(new Font("Times New Roman", Font.PLAIN, 16));
			listOfInflectedForms.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			// The config is read once, when the list is first built.
			if (MinenixConfig.isGeneratingPaths()) {
				formsListSelectionListener = new FormsListSelectionListener();
			    listOfInflectedForms.getSelectionModel().addListSelectionListener(formsListSelectionListener);
			}
		}
		return listOfInflectedForms;
	}
	
	/**
	 * The listener is detached while the selection is cleared and the model replaced. Without
	 * this, the events from the clear would look up paths in the old path list, because the
	 * generation action calls setListOfPaths only after this method.
	 */
	public void setNewInflectionModel(DefaultListModel listOfInflectionsModel) {
		if (MinenixConfig.isGeneratingPaths()) {
			listOfInflectedForms.getSelectionModel().removeListSelectionListener(formsListSelectionListener);
		}
		listOfInflectedForms.getSelectionModel().clearSelection();
		listOfInflectedForms.setModel(listOfInflectionsModel);
		if (MinenixConfig.isGeneratingPaths()) {
			listOfInflectedForms.getSelectionModel().addListSelectionListener(formsListSelectionListener);
		}
	}
	
	class FormsListSelectionListener implements ListSelectionListener {
		public void valueChanged(ListSelectionEvent e) {
			// The listener is registered on the selection model, so the event source is that
			// model.
			ListSelectionModel lsm = (ListSelectionModel)e.getSource();
			
			// Single selection mode makes the minimum index the selected one, and -1 means nothing
			// is selected.
			int selectionIndex = -1;
			if (!lsm.isSelectionEmpty()) {
				selectionIndex = lsm.getMinSelectionIndex();
			} 
			
			// Skips the clear event (-1) and any index beyond the path list, for example when the
			// path list holds fewer entries than the list model.
			if ( (selectionIndex >= 0) && (selectionIndex < getListOfPaths().size()) ) {
				// In debugging mode, the raw path text for the selection is shown in the
				// cannot-generate label.
				if (MinenixConfig.isDebugging()) {
					getCannotGenerateLabel().setText(getListOfPaths().elementAt(selectionIndex));
				}
				// The preview takes the place of the messages area in the info pane until
				// resetInfoToMessages puts the messages back.
				GraphPreview graphPreview = PathHighlight.getHighlightedGraphPreview(
						MinenixModel.getModel().getCurrentlyAssignedGraph(), getListOfPaths().elementAt(selectionIndex));
				getInfoScrollPane().setViewportView(graphPreview);
			}
		}
	}
	
	private JPanel getPathHighlightPanel() {
		if (pathHighlightPanel == null) {
			pathHighlightPanel = new JPanel();
		}
		return pathHighlightPanel;
	}
	
	/**
	 * Index i holds the path of the form at index i of the list model. The setter stores the
	 * caller's vector itself.
	 */
	private Vector<String> listOfPaths = new Vector<String>();
	private JButton generateButton;
	private JButton acceptButton;
	private JLabel cannotAcceptLabel;
	private JLabel cannotGenerateLabel;

	public void setListOfPaths(Vector<String> pathStrings) {
		this.listOfPaths = pathStrings;
	}

	/**
	 * Compared by reference in refresh, so the list is cleared only when the model holds a
	 * different entry object.
	 */
	private Nazwa currentEntry = null;
	/**
	 * Refresh the panel - e.g., for new entries that cannot be generated. 
	 */
	public void refresh() {
		// The cannot-generate text is built from pieces. For example, an entry with unanalysed
		// constituents and no graph gives the .6 text, then .7, then the .8 joiner, then .9, then
		// a period.
		Nazwa entry = MinenixModel.getModel().getEntry();
		if (entry != currentEntry) {
			listOfInflectedForms.setModel(new DefaultListModel());
			multiflexMessagesArea.setText("");
			infoScrollPane.setViewportView(multiflexMessagesArea);
		}
		currentEntry = entry;
		if (entry.areConstituentsMorphoanalysed() && entry.getGraph() != null) {
			getGenerateButton().setEnabled(true);
			getCannotGenerateLabel().setText("");
		} else {
			getGenerateButton().setEnabled(false);
			String string = Localisation.getString("ListOfInflectedFormsPanel.6"); //$NON-NLS-1$
			if (!entry.areConstituentsMorphoanalysed()) {
				string += Localisation.getString("ListOfInflectedFormsPanel.7"); //$NON-NLS-1$
			}
			if (entry.getGraph() == null && !entry.areConstituentsMorphoanalysed()) {
				string += Localisation.getString("ListOfInflectedFormsPanel.8"); //$NON-NLS-1$
			}
			if (entry.getGraph() == null) {
				string += Localisation.getString("ListOfInflectedFormsPanel.9"); //$NON-NLS-1$
			}
			string += "."; //$NON-NLS-1$
			getCannotGenerateLabel().setText(string);
		}
		// Always disabled here, because a generation run must decide again whether accepting is
		// allowed.
		acceptButton.setEnabled(false);
		if (entry.czyOpracowana()) {
			cannotAcceptLabel.setText(Localisation.getString("ListOfInflectedFormsPanel.11")); //$NON-NLS-1$
		} else {
			cannotAcceptLabel.setText(Localisation.getString("ListOfInflectedFormsPanel.12")); //$NON-NLS-1$
		}
	}
	
	/**
	 * The button's single GenerateListOfFormsAction is attached when the button is first created.
	 */
	private JButton getGenerateButton() {
		if (generateButton == null) {
			generateButton = new JButton();
			generateButton.addActionListener(new GenerateListOfFormsAction());
			generateButton.setText(Localisation.getString("ListOfInflectedFormsPanel.13")); //$NON-NLS-1$
		}
		return generateButton;
	}

	/**
	 * Each call builds a new button with a new action, so callers should call it only once.
	 */
	private JButton getGeneratePathingButton() {
		JButton	pathingButton = new JButton();
		pathingButton.addActionListener(new GenerateListOfFormsAction());
		return pathingButton;
	}

	
	public JButton getAcceptButton() {
		if (acceptButton == null) {
			acceptButton = new JButton();
			acceptButton.addActionListener(new AcceptEntryAction());
		}
		return acceptButton;
	}
	
	/**
	 * The edit is built before zakonczOpracowanie(true) changes the entry. It is posted only after
	 * the model and the entries list have been refreshed.
	 */
	class AcceptEntryAction extends AbstractAction {
		public void actionPerformed (ActionEvent e) {
			Nazwa entry = MinenixModel.getModel().getEntry();
			UndoableEdit edit = new AcceptEntryEdit(entry);
			entry.zakonczOpracowanie(true);
			MinenixModel.getModel().set(entry);
			EntriesListTabbedPane.getInstance().refresh();
			
			MinenixUndoManager.undoSupport.postEdit(edit);
		}
	}
	
	private JTextArea getMultiflexMessagesArea() {
		if (multiflexMessagesArea == null) {
			multiflexMessagesArea = new JTextArea();
			multiflexMessagesArea.setEditable(false);
			multiflexMessagesArea.setFont(new Font("Times New Roman", Font.PLAIN, 16));			
			multiflexMessagesArea.setLineWrap(true);
			multiflexMessagesArea.setWrapStyleWord(true);
		}
		return multiflexMessagesArea;
	}
	
	/**
	 * Selecting all the text and replacing it with nothing empties the area before the new
	 * messages are appended. The viewport is then switched back to the messages area, replacing
	 * any graph preview.
	 */
	public void resetInfoToMessages(String messages) {
		this.multiflexMessagesArea.selectAll();
		this.multiflexMessagesArea.replaceSelection("");
		this.multiflexMessagesArea.append(messages);
		getInfoScrollPane().setViewportView(multiflexMessagesArea);
	}
	
	/**
	 * Package-private so the selection listener can read the paths for the current list model.
	 */
	Vector<String> getListOfPaths() {
		return listOfPaths;
	}

	private void setInfoScrollPane(JScrollPane infoScrollPane) {
		this.infoScrollPane = infoScrollPane;
	}

	JScrollPane getInfoScrollPane() {
		return infoScrollPane;
	}
	
	
}
