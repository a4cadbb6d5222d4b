/*
 * Builds the singleton Swing panel for graphs: a list of graphs, buttons that act on them, a box
 * showing the graph assigned to the current entry or entries, and a text area describing the
 * selected graph. The inner actions and DeleteGraphAction read the selection from the shared
 * GraphsJList and the current entries from MinenixModel. They may change entries or open the graph
 * editor, and then call refresh(). refresh() re-filters the list, then rebuilds the info text, the
 * assigned-graph box and the button states from that selection. Assigning a graph also posts an
 * undoable edit.
 */
package minenix.gui.inflection.graphs;

import java.awt.event.ActionEvent;
import java.io.IOException;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.undo.UndoableEdit;

import briletro.grafy.MinenixGraphMainFrame;
import briletro.obiekty.Graf;
import briletro.obiekty.Nazwa;

import minenix.MinenixErrorHandler;
import minenix.MinenixUndoManager;
import minenix.MinenixView;
import minenix.edit.AssignGraphEdit;
import minenix.gui.list_of_entries.EntriesListTabbedPane;
import minenix.gui.tools.LocalisedActionFactory;
import minenix.localisation.Localisation;
import minenix.managers.GraphManager;
import minenix.model.ListOfEntriesModel;
import minenix.model.MinenixModel;

public class GraphPanel extends JPanel {

	/**
	 * Created lazily by getInstance(); the actions, GraphsJList and DeleteGraphAction all reach
	 * the panel through it.
	 */
	private static GraphPanel instance = null;
	private JButton editGraphButton;

	private JButton previewGraphButton;
	
	private JButton newFromExistingGraphButton;

	private JButton newGraphButton;

	private JButton assignGraphButton;

	private JButton deleteGraphBtn;

	private JButton showEntriesButton;
	
	/**
	 * The first call runs the constructor, which needs MinenixModel to be available already and
	 * creates or fetches the GraphsJList singleton.
	 */
	public static GraphPanel getInstance() {
		if(instance == null) {
			instance = new GraphPanel();
		}
		return instance;
	}
	
	/**
	 * The list is refreshed first because the info area and the button states read its selection.
	 * The list refresh reselects the previous graph if it survives filtering, or clears the
	 * selection.
	 */
	public void refresh() {
		graphsList.refresh();
		refreshGraphInfoArea();
		refreshAssignedGraphPanel();
		refreshSelectedGraphButtons();
	}
	
	/**
	 * Buttons whose action needs a selected graph: delete, show entries, new from existing,
	 * preview and assign. createGraphActionButton adds a button here when its flag is true.
	 */
	private Vector<JButton> selectedGraphButtons = new Vector<JButton>();

	GraphsJList graphsList;

	private JTextField graphTextField;

	private JLabel graphDataLabel = new JLabel();

	private JScrollPane graphDataScrollPane;

	private JTextArea graphDataTextArea;

	private JScrollPane grafyListaScrollPane;

	private JPanel assignedGraphNamePanel;

	private JLabel assignedGraphNamePanelLabel1 = new JLabel();

	private JLabel assignedGraphNamePanelLabel2 = new JLabel();
	
	/**
	 * Enables or disables every registered button at once, according to whether the list has a
	 * selection; the edit and new buttons are not in the vector and stay untouched.
	 */
	public void refreshSelectedGraphButtons() {
		for(JButton graphButton: selectedGraphButtons) {
			graphButton.setEnabled(!graphsList.isSelectionEmpty());
		}
	}

	/**
	 * The label is looked up through buttonTextKey by LocalisedActionFactory; selected=true also
	 * registers the button so that its enabled state follows the list selection.
	 */
	private JButton createGraphActionButton(String buttonTextKey, AbstractAction action,
			boolean selected) {
		JButton graphActionButton = LocalisedActionFactory.createJButton(buttonTextKey, action);
		if (selected) {
			selectedGraphButtons.add(graphActionButton);
		}
		return graphActionButton;
	}

	/**
	 * This is a class which represents the creation of new graph.
	 * 
	 *
	 */
	class AddNewGraphAction extends AbstractAction {

		/**
		 * This creates graph with content as it should be.
		 * 
		 * @return the created graph
		 * @throws IOException
		 * 					 when file for that graph could not be created for some reason
		 */
		private Graf createPrototypeGraph() throws IOException {
			// The prototype always uses the same fixed name, so a file left under that name by an
			// earlier prototype is deleted first.
			Graf graph = new Graf("nowy-graf");
			if(GraphManager.getFile(graph).exists()) {
				GraphManager.getFile(graph).delete();
			}
			// The number of boxes equals the size of the current entry's getCzlony() list; for
			// example, an entry whose list holds 3 items gives prototype content with 3 boxes.
			Nazwa n = MinenixModel.getModel().getEntry();
			int howManyBoxes = n.getCzlony().size();
			graph.setContent(GraphManager.createPrototypeGraphContent(howManyBoxes));
			GraphManager.prepareGraph(graph);
			return graph;
		}

		public void actionPerformed(ActionEvent evt) {
			// No current entry (several entries selected) gives no prototype, so this returns
			// before blocking and the view stays usable.
			if (MinenixModel.getModel().getEntry() == null) {
				return;
			}
			// The view is blocked before the editor opens. If building the prototype or opening it
			// throws IOException, the block is lifted here and the error is logged.
			MinenixView.getInstance().blockEverything(true);
			try {
				Graf g = createPrototypeGraph();
				MinenixGraphMainFrame.invokeEdit(g, true, false, false);
				GraphPanel.getInstance().refresh();
			} catch (IOException e) {
				MinenixView.getInstance().blockEverything(false);
				MinenixErrorHandler.log(e);
			}
		}

	}

	/**
	 * This is a class which represents the edition of the assigned graph
	 * 
	 *
	 */
	class EditAssignedGraphAction extends AbstractAction {
		public void actionPerformed(ActionEvent event) {
			// Works on the graph assigned to the current entry in MinenixModel, not on the graph
			// selected in the list, and does nothing when no graph is assigned.
			Graf graph = MinenixModel.getModel().getCurrentlyAssignedGraph();
			if(graph == null) {
				return;
			}
			MinenixView.getInstance().blockEverything(true);
			MinenixGraphMainFrame.invokeEdit(graph, false, true, false);
			GraphPanel.getInstance().refresh();
		}
	}

	/**
	 * This is a class which represents the creation of a new graph
	 * with content equal to current graph.
	 * 
	 *
	 */
	class AddNewFromExistingGraphAction extends AbstractAction {

		public void actionPerformed(ActionEvent event) {
			Graf graf = graphsList.getSelectedItem();
			if(graf == null) {
				return;
			}
			MinenixView.getInstance().blockEverything(true);
			// Opens the selected graph itself, with boolean flags different from those used by the
			// new-graph and edit actions.
			MinenixGraphMainFrame.invokeEdit(graf, false, false, false);
			GraphPanel.getInstance().refresh();
		}

	}

	/**
	 * This is a class which represents the preview of a graph
	 * 
	 *
	 */
	class PreviewGraphAction extends AbstractAction  {
		
		public void actionPerformed(ActionEvent event) {
			Graf graf = graphsList.getSelectedItem();
			if(graf == null) {
				return;
			}
			MinenixView.getInstance().blockEverything(true);
			// Unlike the other editor actions, no panel refresh follows this call.
			MinenixGraphMainFrame.invokeEdit(graf, false, true, true);
		}	
		
	}

	/**
	 * This is a class which represents the assignation of a graph
	 * 
	 *
	 */
	class AssignGraphAction extends AbstractAction {
		/**
		 * Assigns the selected graph either to every current entry, when several are selected, or
		 * to the single current entry. Each changed entry is saved through MinenixModel.set, and
		 * one AssignGraphEdit covering all of them is posted for undo.
		 */
		public void actionPerformed(ActionEvent event) {
			Graf graf = graphsList.getSelectedItem();
			if(graf == null) {
				return;
			}
			Vector<Nazwa> nazwy = new Vector<Nazwa>();
			UndoableEdit edit;
			if (MinenixModel.getModel().currentEntriesMultiple()) {
				// nazwy is a separate copy of the current entries handed to the edit; the loop
				// below then walks the model's own list.
				nazwy.addAll(MinenixModel.getModel().getListOfEntries());
				// The edit is constructed before setGraf is called on any entry.
				edit = new AssignGraphEdit(graf, nazwy);
				Iterator<Nazwa> i = MinenixModel.getModel()
						.getListOfEntries().iterator();
				while (i.hasNext()) {
					Nazwa n = i.next();
					n.setGraf(graf);
					MinenixModel.getModel().set(n);
				}
				// Only the multi-entry branch refreshes the entries tab.
				EntriesListTabbedPane.getInstance().refresh();
			}
			else {
				Nazwa nazwa = MinenixModel.getModel().getEntry();
				nazwy.add(nazwa);
				edit = new AssignGraphEdit(graf, nazwy);
				nazwa.setGraf(graf);
				MinenixModel.getModel().set(nazwa);
			}
			// The panel is refreshed before the edit is posted, so that the assigned-graph box and
			// the info text already show the new graph.
			GraphPanel.getInstance().refresh();
			MinenixUndoManager.undoSupport.postEdit(edit);
		}
	}

	/**
	 * Fills the label and the text area from the list selection. With no selection the label shows
	 * a placeholder and the text area is emptied. If ListOfEntriesModel is unavailable, only the
	 * label is updated and the text area keeps its previous text.
	 */
	public void refreshGraphInfoArea() {
		Graf graf = graphsList.getSelectedItem();
		if(graf == null) {
			graphDataLabel.setText(Localisation.getString("GraphPanel.1") + ' '
				+ Localisation.getString("GraphPanel.2"));
			// selectAll followed by replaceSelection replaces the whole document text in one step;
			// here it replaces it with nothing.
			graphDataTextArea.selectAll();
			graphDataTextArea.replaceSelection("");
			return;
		}

		graphDataLabel.setText(Localisation.getString("GraphPanel.4")+ graf.getName());

		if (ListOfEntriesModel.getModel() == null) {
			return;
		}

		Vector<Object> v = new Vector<Object>();
		v.add(graf);
		Vector<Nazwa> nazwy = ListOfEntriesModel.getModel().findEntries(v);

		String content = "";
		// Example: a graph used by entries a, b and c gives the text of GraphPanel.6, then "3" and
		// GraphPanel.7 and a newline, then GraphPanel.8 and "a, b, c, ". The substring below turns
		// the ending into "a, b, c.". With more than 20 users, the count shows the full total
		// while only the first 20 names are listed.
		if (nazwy.size() > 0) {
			// graph used anywhere
			content += Localisation.getString("GraphPanel.6");
			content += nazwy.size() + Localisation.getString("GraphPanel.7")
					+ '\n';
			content += Localisation.getString("GraphPanel.8");
			int count = 0;
			for (Iterator<Nazwa> i = nazwy.iterator(); i.hasNext();) {
				Nazwa n = i.next();
				content += n.getNazwa() + ',' + ' ';
				// at most 20 entries are listed
				if(++count == 20) {
					break;
				}
			}
			// This drops the trailing comma and space left by the last name. It cannot cut into
			// the heading, because this branch appends at least one name.
			content = content.substring(0, content.length() - 2) + '.';
		} else {
			// graph isn't used anywhere
			content += (Localisation.getString("GraphPanel.11"));
		}

		graphDataTextArea.selectAll();
		graphDataTextArea.replaceSelection(content);
	}

	/**
	 * Components are created before use: the text field must exist before refreshGrafTextField,
	 * and all buttons must exist before the layouts reference them. The list comes from the
	 * GraphsJList singleton, so the panel and getGraphsList() share that instance.
	 */
	public GraphPanel() {
		assignedGraphNamePanel = new JPanel();
		graphTextField = new JTextField();
		graphsList = GraphsJList.getInstance();
		graphDataTextArea = new JTextArea();
		graphDataTextArea.setLineWrap(true);
		graphDataScrollPane = new JScrollPane();
		grafyListaScrollPane = new JScrollPane();

		graphDataLabel.setText("");
		graphTextField.setText("");
		graphTextField.setEnabled(false);
		// graphTextField must exist before this call, and MinenixModel must already be available.
		refreshGrafTextField();

		editGraphButton = createGraphActionButton("GraphPanel.14",
				new EditAssignedGraphAction(), false);
		newGraphButton = createGraphActionButton("GraphPanel.15",
				new AddNewGraphAction(), false);		
		deleteGraphBtn = createGraphActionButton("GraphPanel.17",
				new DeleteGraphAction(), true);
		showEntriesButton = createGraphActionButton("GraphPanel.18",
				new ShowEntriesByGraphAction(), true);
		newFromExistingGraphButton = createGraphActionButton("GraphPanel.19",
				new AddNewFromExistingGraphAction(), true);
		previewGraphButton = createGraphActionButton("GraphPanel.16",
				new PreviewGraphAction(), true);
		assignGraphButton = createGraphActionButton("GraphPanel.20",
				new AssignGraphAction(), true);

		// The graph list sits inside its own scroll pane, and the layout places that pane, not the
		// list.
		grafyListaScrollPane.setViewportView(graphsList);

		// The info area is read-only, wraps lines, and starts at 20 columns by 5 rows in a
		// 16-point font; refreshGraphInfoArea fills it later.
		graphDataTextArea.setColumns(20);
		graphDataTextArea.setEditable(false);
		graphDataTextArea.setRows(5);
		graphDataTextArea.setFont(new java.awt.Font("Times New Roman", java.awt.Font.PLAIN, 16));
		graphDataScrollPane.setViewportView(graphDataTextArea);

		// Placeholder label text; refreshGraphInfoArea overwrites it as soon as the selection is
		// examined.
		graphDataLabel.setText(Localisation.getString("GraphPanel.22") + ' ');

		assignedGraphNamePanel.setBorder(javax.swing.BorderFactory
				.createTitledBorder(Localisation.getString("GraphPanel.23")));
		assignedGraphNamePanelLabel1.setText(Localisation.getString("GraphPanel.24"));
		assignedGraphNamePanelLabel2.setText(Localisation.getString("GraphPanel.25"));

		// Stacks the assigned-graph box vertically: the two labels, the read-only name field, then
		// the edit button, with the label, field and button stretching to a common width.
		javax.swing.GroupLayout panelNazwyPrzypisanegoGrafuLayout = new javax.swing.GroupLayout(
				assignedGraphNamePanel);
		assignedGraphNamePanel.setLayout(panelNazwyPrzypisanegoGrafuLayout);
		panelNazwyPrzypisanegoGrafuLayout
				.setHorizontalGroup(panelNazwyPrzypisanegoGrafuLayout
						.createParallelGroup(
								javax.swing.GroupLayout.Alignment.LEADING)
						.addGroup(
								panelNazwyPrzypisanegoGrafuLayout
										.createSequentialGroup()
										.addContainerGap()
										.addGroup(
												panelNazwyPrzypisanegoGrafuLayout
														.createParallelGroup(
																javax.swing.GroupLayout.Alignment.LEADING,
																false)
														.addComponent(
																assignedGraphNamePanelLabel1,
																javax.swing.GroupLayout.DEFAULT_SIZE,
																javax.swing.GroupLayout.DEFAULT_SIZE,
																Short.MAX_VALUE)
														.addComponent(
																editGraphButton,
																javax.swing.GroupLayout.Alignment.LEADING,
																javax.swing.GroupLayout.DEFAULT_SIZE,
																javax.swing.GroupLayout.DEFAULT_SIZE,
																Short.MAX_VALUE)
														.addComponent(
																assignedGraphNamePanelLabel2)
														.addComponent(
																graphTextField,
																javax.swing.GroupLayout.DEFAULT_SIZE,
																javax.swing.GroupLayout.DEFAULT_SIZE,
																Short.MAX_VALUE))
										.addContainerGap(
												javax.swing.GroupLayout.DEFAULT_SIZE,
												Short.MAX_VALUE)));
		panelNazwyPrzypisanegoGrafuLayout
				.setVerticalGroup(panelNazwyPrzypisanegoGrafuLayout
						.createParallelGroup(
								javax.swing.GroupLayout.Alignment.LEADING)
						.addGroup(
								panelNazwyPrzypisanegoGrafuLayout
										.createSequentialGroup()
										.addContainerGap()
										.addComponent(
												assignedGraphNamePanelLabel1)
										.addPreferredGap(
												javax.swing.LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(
												assignedGraphNamePanelLabel2)
										.addPreferredGap(
												javax.swing.LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(
												graphTextField,
												javax.swing.GroupLayout.PREFERRED_SIZE,
												javax.swing.GroupLayout.DEFAULT_SIZE,
												javax.swing.GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(
												javax.swing.LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(editGraphButton)
										.addContainerGap(68, Short.MAX_VALUE)));

		// Main layout: the list scroll pane on the left, fixed at 256 pixels wide and stretching
		// vertically. On the right, a column of the six buttons sits beside the assigned-graph
		// box, with the info label below and the info area, 111 pixels high, under it.
		javax.swing.GroupLayout grafyPanelLayout = new javax.swing.GroupLayout(
				this);
		this.setLayout(grafyPanelLayout);
		grafyPanelLayout
				.setHorizontalGroup(grafyPanelLayout
						.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
						.addGroup(
								grafyPanelLayout
										.createSequentialGroup()
										.addComponent(
												grafyListaScrollPane,
												javax.swing.GroupLayout.PREFERRED_SIZE,
												256,
												javax.swing.GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(
												javax.swing.LayoutStyle.ComponentPlacement.RELATED)
										.addGroup(
												grafyPanelLayout
														.createParallelGroup(
																javax.swing.GroupLayout.Alignment.TRAILING)
														.addGroup(
																javax.swing.GroupLayout.Alignment.LEADING,
																grafyPanelLayout
																		.createSequentialGroup()
																		.addGroup(
																				grafyPanelLayout
																						.createParallelGroup(
																								javax.swing.GroupLayout.Alignment.TRAILING,
																								false)
																						.addComponent(
																								assignGraphButton,
																								javax.swing.GroupLayout.Alignment.LEADING,
																								javax.swing.GroupLayout.DEFAULT_SIZE,
																								javax.swing.GroupLayout.DEFAULT_SIZE,
																								Short.MAX_VALUE)
																						.addComponent(
																								newGraphButton,
																								javax.swing.GroupLayout.Alignment.LEADING,
																								javax.swing.GroupLayout.DEFAULT_SIZE,
																								javax.swing.GroupLayout.DEFAULT_SIZE,
																								Short.MAX_VALUE)
																						.addComponent(
																								previewGraphButton,
																								javax.swing.GroupLayout.Alignment.LEADING,
																								javax.swing.GroupLayout.DEFAULT_SIZE,
																								javax.swing.GroupLayout.DEFAULT_SIZE,
																								Short.MAX_VALUE)
																						.addComponent(
																								newFromExistingGraphButton,
																								javax.swing.GroupLayout.Alignment.LEADING,
																								javax.swing.GroupLayout.DEFAULT_SIZE,
																								javax.swing.GroupLayout.DEFAULT_SIZE,
																								Short.MAX_VALUE)
																						.addComponent(
																								deleteGraphBtn,
																								javax.swing.GroupLayout.Alignment.LEADING,
																								javax.swing.GroupLayout.DEFAULT_SIZE,
																								javax.swing.GroupLayout.DEFAULT_SIZE,
																								Short.MAX_VALUE)
																						.addComponent(
																								showEntriesButton,
																								javax.swing.GroupLayout.Alignment.LEADING,
																								javax.swing.GroupLayout.DEFAULT_SIZE,
																								javax.swing.GroupLayout.DEFAULT_SIZE,
																								Short.MAX_VALUE))
																		.addPreferredGap(
																				javax.swing.LayoutStyle.ComponentPlacement.RELATED)
																		.addComponent(
																				assignedGraphNamePanel,
																				javax.swing.GroupLayout.PREFERRED_SIZE,
																				javax.swing.GroupLayout.DEFAULT_SIZE,
																				javax.swing.GroupLayout.PREFERRED_SIZE)
																		.addContainerGap())
														.addComponent(
																graphDataLabel,
																javax.swing.GroupLayout.Alignment.LEADING)
														.addComponent(
																graphDataScrollPane,
																javax.swing.GroupLayout.DEFAULT_SIZE,
																120,
																Short.MAX_VALUE))));
		grafyPanelLayout
				.setVerticalGroup(grafyPanelLayout
						.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
						.addComponent(
								grafyListaScrollPane,
								javax.swing.GroupLayout.DEFAULT_SIZE, 375,
								Short.MAX_VALUE)
						.addGroup(
								grafyPanelLayout
										.createSequentialGroup()
										.addGroup(
												grafyPanelLayout
														.createParallelGroup(
																javax.swing.GroupLayout.Alignment.LEADING)
														.addGroup(
																grafyPanelLayout
																		.createSequentialGroup()
																		.addComponent(
																				assignGraphButton)
																		.addPreferredGap(
																				javax.swing.LayoutStyle.ComponentPlacement.RELATED)
																		.addComponent(
																				newGraphButton)
																		.addPreferredGap(
																				javax.swing.LayoutStyle.ComponentPlacement.RELATED)
																		.addComponent(
																				newFromExistingGraphButton)
																		.addPreferredGap(
																				javax.swing.LayoutStyle.ComponentPlacement.RELATED)
																		.addComponent(
																				previewGraphButton)
																		.addPreferredGap(
																				javax.swing.LayoutStyle.ComponentPlacement.RELATED)
																		.addComponent(
																				deleteGraphBtn)
																		.addPreferredGap(
																				javax.swing.LayoutStyle.ComponentPlacement.RELATED)
																		.addComponent(
																				showEntriesButton))
														.addComponent(
																assignedGraphNamePanel,
																javax.swing.GroupLayout.DEFAULT_SIZE,
																javax.swing.GroupLayout.DEFAULT_SIZE,
																Short.MAX_VALUE))
										.addPreferredGap(
												javax.swing.LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(graphDataLabel)
										.addPreferredGap(
												javax.swing.LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(
												graphDataScrollPane,
												javax.swing.GroupLayout.PREFERRED_SIZE,
												111,
												javax.swing.GroupLayout.PREFERRED_SIZE)));

	}

	/**
	 * Writes into the text field the graph name shared by the current entries. Graphs are compared
	 * by name, not by identity. For example, entries with graphs A, A and A give "A"; A, A and B
	 * give ""; any entry with no graph gives "". For a single entry, no entry gives "", an entry
	 * without a graph gives the localised GraphPanel.30 text, and otherwise the graph's name.
	 */
	public void refreshGrafTextField() {
		String graphName;
		if(MinenixModel.getModel().currentEntriesMultiple()) {
			Iterator<Nazwa> i = MinenixModel.getModel().getListOfEntries().iterator();
			Graf g = i.next().getGraph();
			if(g != null) {
				graphName = g.getName();
				while(true) {
					if(!i.hasNext()) {
						break;
					}
					g = i.next().getGraph();
					if(g == null) {
						graphName = "";
						break;
					} else if(graphName.compareTo(g.getName()) == 0) {
						continue;
					} else {
						graphName = "";
						break;
					}
				}
			} else {
				graphName = "";
			}
		} else {
			Nazwa currentEntry = MinenixModel.getModel().getEntry();
			if (currentEntry == null) {
				graphName = "";
			} else {
				graphName = currentEntry.getGraph() == null ? Localisation.getString("GraphPanel.30")
						: currentEntry.getGraph().getName();
			}
		}
		graphTextField.setText(graphName);
	}

	/**
	 * The edit button is enabled exactly when MinenixModel reports a currently assigned graph,
	 * which is the graph EditAssignedGraphAction opens.
	 */
	public void refreshAssignedGraphPanel() {
		refreshGrafTextField();
		if (MinenixModel.getModel().getCurrentlyAssignedGraph() != null) {
			editGraphButton.setEnabled(true);
		} else {
			editGraphButton.setEnabled(false);
		}
	}
	
	/**
	 * Returns the GraphsJList singleton obtained in the constructor.
	 */
	public GraphsJList getGraphsList() {
		return graphsList;
	}
}
