package minenix.gui.results;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.Iterator;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.DefaultListModel;

import briletro.grafy.io.UnicodeIO;
import briletro.obiekty.Czlon;
import briletro.obiekty.Graf;
import briletro.obiekty.Nazwa;
import briletro.obiekty.NazwaJakoCzlon;
import briletro.obiekty.ObiektMiejski;
import briletro.obiekty.Relacja;

import minenix.MinenixConfig;
import minenix.MinenixMessage;
import minenix.graphs.tools.GraphCompiler;
import minenix.graphs.tools.GraphRepresentation;
import minenix.graphs.tools.GraphRepresentationIO;
import minenix.graphs.tools.GraphToFST2;
import minenix.graphs.tools.PathHighlight;
import minenix.localisation.Localisation;
import minenix.managers.EntryManager;
import minenix.managers.GraphManager;
import minenix.model.DictionaryModel;
import minenix.model.MinenixModel;
import minenix.multiflex.ExecutingMultiflex;

public class GenerateListOfFormsAction extends AbstractAction {
	
	/**
	 * The sort key is the path alone, so each form moves with its path and the list and the path
	 * list can be reordered together. Collections.sort is stable, so forms with equal paths keep
	 * their output order.
	 */
	private class Pair implements Comparable<Pair> {
		public String line; // Generated inflectional form
		public String path; // String denoting the path in inflection graph
		
	    public Pair(String line, String path) {
	    	this.line = line;
	    	this.path = path;
	    }
	    
		public int compareTo(Pair other) {
			return this.path.compareTo(other.path);
		}
	}
	
	public void actionPerformed(ActionEvent e) {
		try {
			// Graphs are compiled before multiflex runs, so generation reads current automata. A
			// failure here goes to the outer handler and nothing is generated.
			compileBeforeUse();
			Vector<String> listOfInflections = new Vector<String>();

			// Generating the multiflex request and executing it.
			ExecutingMultiflex multiflex = ExecutingMultiflex.getMultiflex();
			Vector<Nazwa> entries = new Vector<Nazwa>(1);
			entries.add(MinenixModel.getModel().getEntry());
			// A negative result ends the action before the panel is touched.
			if (multiflex.generate(entries, MinenixConfig.isGeneratingPaths()) < 0) {
				return;
			}
			
			try {
				File resultFile = new File(ExecutingMultiflex.getOutputFilename());
				FileInputStream fis = UnicodeIO.openUnicodeLittleEndianFileInputStream(resultFile);
				boolean path = false;
				Vector<String> pathStrings = new Vector<String>();
				// refresh clears the old list and messages only when the model's entry differs
				// from the one seen last time.
				ListOfInflectedFormsPanel.getInstance().refresh();
				String line;
				// With paths on, the output alternates form line and path line, and path flips
				// after every line. Without paths every line is a form. Reading stops at end of
				// stream or at the first empty line, which is stored before the loop test ends it.
				do {
					line = UnicodeIO.readLine(fis);
					if (line == null) break;
					if (path) {
						pathStrings.add(line);
					} else {
						String printLine = line;
						// Escapes are undone in this order: a doubled backslash is set aside, every
						// comma becomes " ◂ ", an escaped comma turns back into a plain comma, then
						// the doubled backslash becomes one. Example: a\,b,c gives a,b ◂ c, and
						// a\\,b gives a\ ◂ b.
						printLine = printLine.replace("\\\\", "\u0000"); // set doubled backslashes aside
						printLine = printLine.replace(",", " \u25c2 ");
						printLine = printLine.replace("\\ \u25c2 ", ",");
						printLine = printLine.replace("\u0000", "\\"); // collapse doubled backslashes
						listOfInflections.addElement(printLine);
					}
					if (MinenixConfig.isGeneratingPaths()) {
						path = !path;
					} 
				} while ( (line != null) && (line.compareTo("") != 0));
				fis.close();

				DefaultListModel listOfInflectionsModel = new DefaultListModel();
				// with paths: pair each inflectional form with its path and sort by path
				if (MinenixConfig.isGeneratingPaths()) {
					Iterator<String> itLOF = listOfInflections.iterator();
					Iterator<String> itPATH = pathStrings.iterator();
					
					Vector<Pair> pairs = new Vector<Pair>(listOfInflections.size());
					// One pair is made per path line, so a form with no matching path is left out
					// of the list.
					while (itPATH.hasNext()) {
						String resultOfInflection = itLOF.next();
						String pathOfInflection = itPATH.next();
						Pair newPair = new Pair(resultOfInflection, pathOfInflection);
						pairs.add(newPair);
					}
					Collections.sort(pairs);
					
					Vector<String> sortedPathStrings = new Vector<String>(pathStrings.size());
					for (Iterator<Pair> it = pairs.iterator(); it.hasNext();) {
						Pair pair = it.next();
						listOfInflectionsModel.addElement(pair.line);
						sortedPathStrings.addElement(pair.path);
					}
					// The path list is replaced by the sorted one so that index i of the list
					// model and of the paths refer to the same form. The selection listener relies
					// on this.
					pathStrings = sortedPathStrings;
				} else {
					for (Iterator<String> it = listOfInflections.iterator(); it.hasNext();) {
						listOfInflectionsModel.addElement(it.next());
					}
				} 
				
				ListOfInflectedFormsPanel.getInstance().setNewInflectionModel(listOfInflectionsModel);
				ListOfInflectedFormsPanel.getInstance().setListOfPaths(pathStrings);
				ListOfInflectedFormsPanel.getInstance().resetInfoToMessages(ExecutingMultiflex.lastMessageBatch);
				
				// Accepting is offered only for a fully described entry whose czyOpracowana() is
				// false. For one where it is true nothing is shown, and for the rest the reasons
				// are listed.
				if (EntryManager.isEntryFullyDescribed(MinenixModel.getModel().getEntry()) && !(MinenixModel.getModel().getEntry().czyOpracowana())) {
					ListOfInflectedFormsPanel.getInstance().getCannotAcceptLabel().setText("");
					ListOfInflectedFormsPanel.getInstance().getAcceptButton().setEnabled(true);
				} else if (!MinenixModel.getModel().getEntry().czyOpracowana()) {
					MinenixMessage.message(Localisation.getString("GenerateListOfFormsAction.8") + whyAnEntryCannotBeAccepted(MinenixModel.getModel().getEntry()) + ".");
				}
			} catch (Exception ex) {
				// Failures while reading or displaying the output are reported here. Compile and
				// generate failures reach the outer handler.
				MinenixMessage.error(Localisation.getString("GenerateListOfFormsAction.10"), ex);
			}
		} catch (Exception ex) {
			System.err.println("Exception " + ex + " while getting MultiFlex");
			MinenixMessage.error(Localisation.getString("GenerateListOfFormsAction.13"), ex);
		}
	}

	/**
	 * Builds a comma-separated list of reasons, empty when none apply. A relation whose
	 * getCharakterystyka() is null stops the scan, so later relations are not checked. Each
	 * missing hierarchy classification adds its own reason, so the same text can repeat.
	 */
	private String whyAnEntryCannotBeAccepted(Nazwa entry) {
		String answer = "";
		if (entry.getGraph() == null) {
			answer = appendComma(answer, Localisation.getString("GenerateListOfFormsAction.15")); 
		}
		if (!entry.areConstituentsMorphoanalysed()) {
			answer = appendComma(answer, Localisation.getString("GenerateListOfFormsAction.16")); 
		}
		Iterator<Relacja> i = entry.getRelacje().iterator();
		if (!i.hasNext()) {
			answer = appendComma(answer, Localisation.getString("GenerateListOfFormsAction.17")); 
		}
		while (i.hasNext()) {
			Relacja relation = i.next();
			if (relation.getCharakterystyka() == null) {
				answer = appendComma(answer, '\n' + Localisation.getString("GenerateListOfFormsAction.18")); 
				break;
			}
			ObiektMiejski concept = relation.getObiekt();
			for (int j : DictionaryModel.getDictionaryMetadata().getHierarchyIndices()) {
				if (concept.getKlasyfikacja(j) == null) {
					answer = appendComma(answer, '\n' + Localisation.getString("GenerateListOfFormsAction.19")); 
				}
			}
		}
		return answer; 
	}
	
	/**
	 * Example: ("", "x") gives "x"; ("x", "y") gives "x, y".
	 */
	private String appendComma(String beginning, String appendix) {
		if (beginning.length() == 0) 
			return appendix;
		else 
			return beginning + ',' + ' ' + appendix;
	}

	/**
	 * Generating graphs for entry and all components including entries.
	 * @throws IOException 
	 * @throws InterruptedException 
	 */
	private void compileBeforeUse() throws IOException,InterruptedException {
		// Breadth-first walk from the current entry through constituents whose class is exactly
		// NazwaJakoCzlon; subclasses are not followed. The entries set stops revisits, so shared
		// or cyclic references end. Its ordering, not object identity, decides what counts as
		// already seen.
		TreeSet<Nazwa> entries = new TreeSet<Nazwa>();
		Vector<Nazwa> entriesToCheck = new Vector<Nazwa>();
		entries.add(MinenixModel.getModel().getEntry());
		entriesToCheck.add(MinenixModel.getModel().getEntry());
		while (entriesToCheck.size() > 0) {
			Nazwa entry = entriesToCheck.remove(0);
			for (Iterator<Czlon> it = entry.getCzlony().iterator(); it.hasNext();) {
				Czlon czlon = it.next();
				if (czlon.getClass() == NazwaJakoCzlon.class) {
					Nazwa n = ((NazwaJakoCzlon) czlon).getNazwa();
					if (!entries.contains(n)) {
						entriesToCheck.add(n);
						entries.add(n);
					}
				}
			}
		}
		// Collecting graphs in a set means a graph shared by several entries is compiled only
		// once.
		TreeSet<Graf> graphs = new TreeSet<Graf>();
		for (Iterator<Nazwa> ie = entries.iterator(); ie.hasNext();) {
			Nazwa nazwa = ie.next();
			graphs.add(nazwa.getGraph());
		}
		for (Iterator<Graf> it = graphs.iterator(); it.hasNext();) {
			Graf g = it.next();
			GraphManager.prepareGraph(g);
			GraphToFST2.compileGraph(GraphManager.getFile(g));
		}
		Graf graf = MinenixModel.getModel().getEntry().getGraph();
		// With paths on, the current entry's graph is compiled again after its initial
		// transduction is propagated and path data is prepared. This runs after the loop, so it is
		// the last compilation of that graph.
		if (MinenixConfig.isGeneratingPaths()) {
			GraphRepresentation gr = GraphRepresentationIO.loadGraphRepresentation(graf);
			gr.propagateInitialTransduction();
			PathHighlight.prepareGraphKnowledge(gr);
			GraphCompiler.compileToFst2andWrite(graf, gr);
		}
	}
}
