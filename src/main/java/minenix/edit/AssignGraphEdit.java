/*
 * Sets one graph on a set of entries and then restores each entry's earlier graph. The constructor
 * records the current graphs in an array in iteration order. Redo and undo set a graph on each
 * entry, store it and refresh the graph panel once per entry.
 */
package minenix.edit;

import java.util.Iterator;
import java.util.Vector;

import briletro.obiekty.Graf;
import briletro.obiekty.Nazwa;

import minenix.database.DatabaseManager;
import minenix.gui.inflection.graphs.GraphPanel;

public class AssignGraphEdit extends GenericMinenixEdit
{
	private Graf graph;
	private Vector<Nazwa> entries;
	private Graf[] oldGraphs;

	public AssignGraphEdit(Graf graph,
		Vector<Nazwa> entries)
	{
		this.graph = graph;
		this.entries = entries;
		oldGraphs = new Graf[entries.size()];
		Iterator<Nazwa> i = entries.iterator();
		int count = 0;
		while(i.hasNext())
		{
			Nazwa n = i.next();
			// oldGraphs is indexed by position, so undo relies on the entries vector yielding the
			// same order, with the same size, as it did here.
			oldGraphs[count++] = n.getGraph();
		}
	}

	protected void doUndo()
	{
		int cnt = 0;
		Iterator<Nazwa> i = entries.iterator();
		while(i.hasNext())
		{
			Nazwa n = i.next();
			n.setGraf(oldGraphs[cnt++]);
			DatabaseManager.getDB().set(n);
			GraphPanel.getInstance().refresh();
		}
	}
	
	protected void doRedo()
	{
		Iterator<Nazwa> i = entries.iterator();
		while(i.hasNext())
		{
			Nazwa n = i.next();
			n.setGraf(graph);
			DatabaseManager.getDB().set(n);
			GraphPanel.getInstance().refresh();
		}
	}

	protected String getEditString()
	{
		return "AssignGraphEdit.0";
	}
}
