package minenix.gui.general.objects;

import java.util.Iterator;
import java.util.Vector;

import javax.swing.JTabbedPane;

import briletro.obiekty.Nazwa;
import briletro.obiekty.ObiektMiejski;
import briletro.obiekty.Relacja;

import minenix.model.MinenixModel;

/**
 * Widget used to display and edit the relations in the system.
 */
public class RelationsTabbedPane extends JTabbedPane
{
	private static RelationsTabbedPane instance;
	/**
	 * Adds a new relation with the given <code>concept</code> being the object
	 * of this relation, and relation type set to <code>relationType</code>,
	 * and shows it in a new, selected tab.
	 */
	public static Relacja addRelation(ObiektMiejski concept, Relacja.CharakterystykaNazwy relationType)
	{
		// The new relation's subject is always the model's current entry.
		Nazwa entry = MinenixModel.getModel().getEntry();
		Relacja r = new Relacja(entry, concept,  relationType);
		RelationSplitPane newRelation = new RelationSplitPane(r); 
		// The tab is titled with the concept's toString(), the same title refresh() uses.
		getInstance().addTab(concept.toString(), newRelation);
		getInstance().setSelectedComponent(newRelation);
		return r;
	}
	
	/**
	 * Resets the panel to the current model state.
	 * Removes all tabs and adds a {@link 
	 * minenix.gui.general.objects.RelationSplitPane RelationSplitPane}
	 * for every relation of the current entry.
	 */
	public void refresh()
	{
		// All tabs are dropped and rebuilt as new split panes, one per relation of the entry, in
		// vector order.
		removeAll();
		Vector<Relacja> relations = MinenixModel.getModel().getEntry().getRelacje();
		Iterator<Relacja> i = relations.iterator();
		while (i.hasNext())
		{
			Relacja r = i.next();
			RelationSplitPane showRelation = new RelationSplitPane(r);
			addTab(r.getObiekt().toString(), showRelation);
		}
		// The tab set has changed, so the pane is laid out and painted again.
		this.repaint();
		this.revalidate();
	}
	
	/**
	 * @return the instance of the object
	 */
	public static RelationsTabbedPane getInstance()
	{
		// The pane is created lazily on first use and then shared by every caller.
		if (instance == null)
			instance = new RelationsTabbedPane();
		return instance;
	}
}
