/*
 * Adds a new graph to the graphs list model and the database and attaches it to a set of entries,
 * keeping each entry's previous graph so undo can restore it. Undo mirrors redo, and it deletes
 * the graph from the database only after the panels are refreshed.
 */
package minenix.edit;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import briletro.obiekty.Graf;
import briletro.obiekty.Nazwa;

import minenix.database.DatabaseManager;
import minenix.gui.inflection.graphs.GraphPanel;
import minenix.model.ListOfGraphsModel;

/**
 * Edycja dodaj¹ca nowy sieæ.
 */
public class AddNewGraphEdit extends GenericMinenixEdit
{
	private Graf graph;
	private HashMap<Nazwa, Graf> oldGraphs;
	private Vector<Nazwa> entries;

	/**
	 * Dodaje podan¹ sieæ do bazy danych oraz przy³¹cza j¹ do podanych hase³.
	 * @param graph - sieæ do dodania
	 * @param entries - lista hase³, do których przy³¹czyæ sieæ
	 */
	public AddNewGraphEdit(Graf graph,
			Vector<Nazwa> entries)
	{
		this.graph = graph;
		// The caller's entries are copied, so later changes to that vector do not affect this
		// edit. A null argument gives an empty list, which makes redo and undo skip the entry
		// loops.
		this.entries = new Vector<Nazwa>();
		if(entries != null)
		{
			this.entries.addAll(entries);
		}
		oldGraphs = new HashMap<Nazwa, Graf>();
		Iterator<Nazwa> it = this.entries.iterator();
		while(it.hasNext())
		{
			Nazwa nazwa = it.next();
			// Read before any redo, so the map keeps each entry's prior graph; if getGraph returns
			// null, null is stored and later restored by resetGraphs.
			oldGraphs.put(nazwa, nazwa.getGraph());
		}
	}

	protected void doUndo()
	{
		((ListOfGraphsModel)GraphPanel.getInstance().getGraphsList().
				getModel()).remove(graph);
		if(entries.size() > 0)
		{
			resetGraphs();
		}
		GraphPanel.getInstance().refresh();
		GraphPanel.getInstance().getGraphsList().refresh();
		DatabaseManager.getDB().delete(graph);
	}
	
	protected void doRedo()
	{
		((ListOfGraphsModel)GraphPanel.getInstance().getGraphsList().
				getModel()).add(graph);
		if(entries.size() > 0)
		{
			setGraph(graph);
		}
		DatabaseManager.getDB().set(graph);
		GraphPanel.getInstance().refresh();
		GraphPanel.getInstance().getGraphsList().
				refresh(graph);
	}
	
	protected String getEditString()
	{
		return "AddNewGraphEdit.0";
	}
	
	private void setGraph(Graf graph)
	{
		Iterator<Nazwa> it = entries.iterator();
		while(it.hasNext())
		{
			Nazwa e = it.next();
			e.setGraf(graph);
			DatabaseManager.getDB().set(e);
		}
	}
	
	private void resetGraphs()
	{
		Iterator<Nazwa> it = entries.iterator();
		while(it.hasNext())
		{
			Nazwa e = it.next();
			e.setGraf(oldGraphs.get(e));
			DatabaseManager.getDB().set(e);
		}
	}
}
