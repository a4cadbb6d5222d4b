package minenix.edit;

import java.util.Iterator;
import java.util.Vector;

import briletro.obiekty.Graf;
import briletro.obiekty.Nazwa;

import minenix.database.DatabaseManager;
import minenix.gui.inflection.graphs.GraphPanel;
import minenix.model.ListOfGraphsModel;

/**
 * Edycja usuwaj¹ca sieæ.
 */
public class DeleteGraphEdit extends GenericMinenixEdit
{
	private Graf graph;
	private Vector<Nazwa> entries;

	/**
	 * Usuwa podan¹ sieæ oraz od³¹cza j¹ od podanych hase³.
	 * @param graph - usuwana sieæ
	 * @param entries - lista hase³, do których odnosi³a siê sieæ
	 */
	public DeleteGraphEdit(Graf graph,
		Vector<Nazwa> entries)
	{
		this.graph = graph;
		// The vector is kept by reference. It must list the entries that used the graph, because
		// undo reattaches the graph to all of them and redo sets their graph to null.
		this.entries = entries;
	}
	
	protected void doUndo()
	{
		ListOfGraphsModel model = ListOfGraphsModel.getModel();
		
		// Przy³¹cz sieæ ponownie do hase³
		Iterator<Nazwa> i = entries.iterator();
		while(i.hasNext())
		{
			Nazwa n = i.next();
			n.setGraf(graph);
			DatabaseManager.getDB().set(n);
		}
		
		// Przywróæ sieæ na listê sieci
		model.add(graph);
		DatabaseManager.getDB().set(graph);
		GraphPanel.getInstance().refresh();
	}
	
	protected void doRedo()
	{
		ListOfGraphsModel model = ListOfGraphsModel.getModel();
		
		// Od³¹cz sieæ od hase³
		Iterator<Nazwa> i = entries.iterator();
		while(i.hasNext())
		{
			Nazwa n = i.next();
			n.setGraf(null);
			DatabaseManager.getDB().set(n);
		}
		
		// Usuñ sieæ z listy sieci
		model.remove(graph);
		DatabaseManager.getDB().delete(graph);
		GraphPanel.getInstance().refresh();
	}
	
	protected String getEditString()
	{
		return "DeleteGraphEdit.0";
	}
}
