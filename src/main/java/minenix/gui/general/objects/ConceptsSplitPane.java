package minenix.gui.general.objects;

import javax.swing.BorderFactory;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

import minenix.localisation.Localisation;

/**
 * Single shared split pane, with concept selection on the left and the relation tabs in a scroll
 * pane on the right.
 */
public class ConceptsSplitPane extends JSplitPane {

	
	/**
	 * Default class constructor
	 */
	public ConceptsSplitPane() {
		super();
		setBorder(BorderFactory.createTitledBorder(Localisation.getString("ConceptsSplitPane.0")));
		relationsTabbedPane = new RelationsTabbedPane();
		JScrollPane relationsScrollPane = new JScrollPane(relationsTabbedPane);
		conceptSelectionPanel = new ConceptSelectionPanel();
		setLeftComponent( conceptSelectionPanel); 
		setRightComponent( relationsScrollPane );
	}
	
	/**
	 * Refreshes content of each tab
	 */
	public void refresh(){		
		// Refreshes the selection panel first, then the relation tabs.
		conceptSelectionPanel.refresh();
		relationsTabbedPane.refresh();
		repaint();
	}

	/**
	 * Returns a pane with tabs
	 * @return		the tabbed pane
	 */
	public RelationsTabbedPane getRelationsTabbedPane(){
		return relationsTabbedPane;
	}
	
	
	/**
	 * Returns currently used panel of concept selection
	 *  
	 * @return		an instance of this panel
	 */
	public ConceptSelectionPanel getConceptSelectionPanel(){
		return conceptSelectionPanel;
	}
	
	/**
	 * Returns instance of this class
	 * @return		an instance of this class. Deliver one; if it doesn't exist, it is being created.
	 */
	public static ConceptsSplitPane getInstance(){
		// Created on first use. Actions and list events elsewhere reach the panes only through
		// this method.
		if(instance == null)
			instance = new ConceptsSplitPane();
		return instance;
	}

	private RelationsTabbedPane relationsTabbedPane;
	private ConceptSelectionPanel conceptSelectionPanel;
	private static ConceptsSplitPane instance; 
}
