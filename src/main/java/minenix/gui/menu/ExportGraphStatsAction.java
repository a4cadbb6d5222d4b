/*
 * Writes a plain-text report on the graphs to a file picked in the shared save dialog. The report
 * starts with the number of graphs. It then has one tab-separated line per graph giving how many
 * entries use it, then the graphs grouped by their number of distinct paths, then the names of
 * graphs whose inflectional pattern holds a -1 value. The last two sections reload every Graf from
 * the database through GraphRepresentationIO, not from the list model. Both write into the same
 * writer, which actionPerformed opens and closes.
 */
package minenix.gui.menu;

import com.db4o.ObjectSet;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JFileChooser;

import briletro.obiekty.Graf;

import minenix.MinenixConfig;
import minenix.MinenixMessage;
import minenix.MinenixView;
import minenix.database.DatabaseManager;
import minenix.graphs.tools.GraphRepresentation;
import minenix.graphs.tools.GraphRepresentationIO;
import minenix.gui.tools.CursorManager;
import minenix.localisation.Localisation;
import minenix.model.ListOfEntriesModel;
import minenix.model.ListOfGraphsModel;
import minenix.tools.Wrap;

public class ExportGraphStatsAction implements ActionListener
{

	public void actionPerformed( ActionEvent e )
	{
		JFileChooser fc = MinenixMenuBar.getInstance().getFileChooser();
		int returnVal = fc.showSaveDialog( MinenixView.getInstance().getFrame() );
		if ( returnVal == JFileChooser.APPROVE_OPTION )
		{
			CursorManager.startWaitCursor( MinenixView.getInstance().getFrame() );
			File outputStats = fc.getSelectedFile();
			if ( MinenixConfig.isDebugging() )
			{
				System.out.println( outputStats );
			}
			FileOutputStream fos = null;
			try
			{
				outputStats = Wrap.newFile( outputStats );
				if ( !outputStats.canWrite() )
				{
					MinenixMessage.message( Localisation.getString( "GraphsMenu.8" ) );
					return;
				}

				fos = new FileOutputStream( outputStats );
				// No charset is given, so the writer uses the platform default encoding.
				OutputStreamWriter output = new OutputStreamWriter( fos );

				Iterator< Graf > it = ListOfGraphsModel.getModel().getFullGraphList().iterator();
				// The list is fetched a second time only for its size, which heads the report.
				int graphSize = ListOfGraphsModel.getModel().getFullGraphList().size();
				output.write( Localisation.getString( "GraphsMenu.9" ) + graphSize + '\n' );
				while ( it.hasNext() )
				{
					Graf graf = it.next();
					// findEntries takes a vector of criteria. Here it holds only this graph, so
					// the size is the number of entries using it. For example, a graph used by 12
					// entries gives the line name, tab, 12.
					Vector< Object > v = new Vector< Object >( 1 );
					v.add( graf );
					int count = ListOfEntriesModel.getModel().findEntries( v ).size();
					String result = graf.getName() + '\t' + count + '\n';
					output.write( result );
				}
				researchComplicatedGraphs(output);
				findMinusInflectionPatterns(output);
				output.close();
			}
			catch ( Exception e1 )
			{
				MinenixMessage.error( Localisation.getString( "GraphsMenu.10" ), e1 );
			}
			finally
			{
				CursorManager.stopWaitCursor(MinenixView.getInstance().getFrame() );
				// After an error the file stream is closed here; after success it is closed already.
				Wrap.closeQuietly(fos);
			}
		}
	}
	
	/**
	 * Loads a representation of each stored graph and buckets the graphs by countDifferentPaths.
	 * It then writes one line per path count in ascending order: the count, how many graphs have
	 * it, and, when fewer than three do, their names each followed by a comma. For example, counts
	 * 4 (graphs A and B) and 9 (five graphs) give "4 : 2 : A, B, " and "9 : 5".
	 */
	public static void researchComplicatedGraphs(OutputStreamWriter streamwriter) throws IOException {
		ObjectSet<Graf> graphs = DatabaseManager.getDB().get(Graf.class);
		Vector<GraphRepresentation> graphReprs = new Vector<GraphRepresentation>(graphs.size());
		Iterator<Graf> it = graphs.iterator();
		while (it.hasNext()) {
			Graf g = it.next();
			GraphRepresentation graphRepr = GraphRepresentationIO.loadGraphRepresentation(g);
			graphReprs.add(graphRepr);
		}
		HashMap<Integer, Vector<GraphRepresentation>> hm = new HashMap<Integer, Vector<GraphRepresentation>>();
		Iterator<GraphRepresentation> gr = graphReprs.iterator();
		while (gr.hasNext()) {
			GraphRepresentation graphRepresentation = gr.next();
			int countPaths = graphRepresentation.countDifferentPaths();
			if (!hm.containsKey(countPaths)) hm.put(countPaths, new Vector<GraphRepresentation>());
			hm.get(countPaths).add(graphRepresentation);
		}
		// Wyszukiwanie i wypisywanie najbardziej skomplikowanych odmian
		streamwriter.write(Localisation.getString("GraphStatistics.0") + '\n');
		Vector<Integer> keys = new Vector<Integer>(hm.keySet());
		// HashMap iteration order is unspecified, so the keys are sorted to print the counts in
		// ascending order.
		Collections.sort(keys);
		Iterator<Integer> it2 = keys.iterator();
		while (it2.hasNext()) {
			Integer integer = it2.next();
			String string = ""+integer + " : " + hm.get(integer).size();
			if(hm.get(integer).size() < 3) {
				string += " : ";
				for (GraphRepresentation grrr : hm.get(integer)) string += (grrr.getGraphName() + ", ");
			}
			streamwriter.write(string + '\n');
		}
	}

	/**
	 * Loads the graphs the same way as above, but keeps only those whose inflectional pattern maps
	 * some key to -1. It writes one name per line, in the order the database returns them.
	 */
	private static void findMinusInflectionPatterns(OutputStreamWriter streamwriter) throws IOException {
		
		ObjectSet<Graf> graphs = DatabaseManager.getDB().get(Graf.class);
		Vector<GraphRepresentation> graphReprs = new Vector<GraphRepresentation>(graphs.size());
		Iterator<Graf> it = graphs.iterator();
		while (it.hasNext()) {
			Graf g = it.next();
			GraphRepresentation graphRepr = GraphRepresentationIO.loadGraphRepresentation(g);
			graphReprs.add(graphRepr);
		}
		Vector<GraphRepresentation> answers = new Vector<GraphRepresentation>();
		Iterator<GraphRepresentation> gr = graphReprs.iterator();
		while (gr.hasNext()) {
			GraphRepresentation graphRepresentation = gr.next();
			HashMap<Integer, Integer> inflectionalPattern = graphRepresentation.getInflectionalPattern();
			// sprawdzenie, czy nie występuje wartość -1 w inflectionalPattern
			for (Integer i : inflectionalPattern.keySet()) {
				// The value is unboxed for the comparison, so a null value throws. A graph with
				// several -1 values is added once.
				if (inflectionalPattern.get(i) == -1) {
					answers.add(graphRepresentation);
					break;
				} 
			}
		}
		// wypisanie odpowiedzi
		streamwriter.write(Localisation.getString("GraphStatistics.0") + '\n');
		for (GraphRepresentation gri : answers) {
			String string = gri.getGraphName();
			streamwriter.write(string + '\n');
		}
		
		
	}

}
