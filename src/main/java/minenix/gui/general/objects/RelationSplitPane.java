package minenix.gui.general.objects;

import javax.swing.JSplitPane;

import briletro.obiekty.Relacja;

/**
 * Panel which consists of a {@link minenix.gui.general.objects.ConceptPanel ConceptPanel}
 * and a {@link minenix.gui.general.objects.RelationPanel RelationPanel}, in order to
 * deliver a complete editing widget.
 */
public class RelationSplitPane extends JSplitPane
{
	/**
	 * The widgets constructed and used by this widget.
	 */
	private ConceptPanel conceptPanel;
	private RelationPanel relationPanel;
	/**
	 * The relation being edited.
	 */
	private Relacja relation;
	
	/**
	 * Constructs this panel, initializing its containing
	 * panels with proper <code>relation</code>
	 * 
	 * @param relation
	 */
	public RelationSplitPane(Relacja relation) 
	{
		this.relation = relation;
			
		// The concept panel edits the relation's object, not the relation itself.
		this.conceptPanel = new ConceptPanel(relation.getObiekt());
		this.relationPanel = new RelationPanel (relation);
		
		setDividerLocation(0.25);
		// The relation type editor goes on the left and the concept editor on the right.
		setLeftComponent(relationPanel);
		setRightComponent(conceptPanel);
	}

	/**
	 * Refreshes both contained panels.
	 */
	public void refresh() 
	{
		// Both panels re-read the shared relation, so their relative order does not matter.
		conceptPanel.refresh();
		relationPanel.refresh();
	}

	/**
	 * @return the relation being edited
	 */
	public Relacja getRelation()
	{
		return relation;
	}
}
