/*
 * Keeps one DictionaryMetadata in static state, loaded lazily from the database. initModel either
 * loads the first stored metadata or creates and stores a new one, and later calls leave it
 * unchanged. Hierarchy edits go through that metadata and are then saved back with
 * DatabaseManager. getHierarchyTreeAt converts a Klasyfikacja hierarchy into a Swing tree by
 * recursive copying. deployMultiflexFiles writes the alphabet and morphology text to Multiflex
 * file paths through UnicodeIO. It and getMorphologicalClasses do not call initModel, so the
 * metadata must already be loaded before either is used.
 */
package minenix.model;

import com.db4o.ObjectSet;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

import briletro.grafy.io.UnicodeIO;
import briletro.obiekty.DictionaryMetadata;
import briletro.obiekty.Klasyfikacja;

import minenix.MinenixErrorHandler;
import minenix.database.DatabaseManager;
import minenix.multiflex.ExecutingMultiflex;
import minenix.tools.Wrap;

public class DictionaryModel {
	private static HashMap<Integer, DefaultMutableTreeNode> treeRoots = null;
	private static DictionaryMetadata currentDictionaryMetadata = null;

	/**
	 * The name only matters when no metadata is stored yet; in that case the metadata created here
	 * gets an empty name.
	 */
	private static void initModel() {
		initModel("");
	}
	public static void initModel(String dictionaryName) {
		// Once metadata is loaded, later calls ignore dictionaryName.
		if(currentDictionaryMetadata == null) {
			ObjectSet<DictionaryMetadata> os = DatabaseManager.getDB().get(DictionaryMetadata.class);
			if(os.size() == 0) {
				currentDictionaryMetadata = new DictionaryMetadata(dictionaryName);
				DatabaseManager.getDB().set(currentDictionaryMetadata);
			} else {
				currentDictionaryMetadata = os.get(0);
				// db4o activation to depth 100 loads the nested object graph, such as the
				// hierarchies, rather than leaving deeper members inactive.
				DatabaseManager.getDB().activate(currentDictionaryMetadata, 100);
			}
			// When several metadata objects are stored, the first one returned is used and a
			// warning is printed.
			if(os.size()>1)
				System.err.println("Too many DictionaryMetadata objects: "+os.size());
		}
		if(treeRoots == null) {
			treeRoots = new HashMap<Integer, DefaultMutableTreeNode>(currentDictionaryMetadata.getHierarchyCount());
		}
	}
	
	public static void deployMultiflexFiles() {
		DictionaryMetadata dictionaryMetadata = currentDictionaryMetadata;
		deployAlphabetToFile(dictionaryMetadata);
		deployMorphologyToFile(dictionaryMetadata);
		// Equivalences are written only when the metadata reports it has some.
		if(dictionaryMetadata.hasEquivalences())
			deployEquivalencesToFile(dictionaryMetadata);
	}

	public static void deployAlphabetToFile(DictionaryMetadata dictionaryMetadata) {
		try {
			File f = Wrap.newFile(ExecutingMultiflex.getAlphabet());
			FileOutputStream outputStream = UnicodeIO.openUnicodeLittleEndianFileOutputStream(f);
			UnicodeIO.writeString(outputStream, dictionaryMetadata.getAlphabet());
			outputStream.close();
		} catch (Exception e) {
			MinenixErrorHandler.log(e);
		}

	}

	public static void deployMorphologyToFile(DictionaryMetadata dictionaryMetadata) {
		try {
			File f = Wrap.newFile(ExecutingMultiflex.getGraphDir() + "Morphology.txt");
			FileOutputStream outputStream = UnicodeIO.openUnicodeLittleEndianFileOutputStream(f);
			UnicodeIO.writeString(outputStream, dictionaryMetadata.getMorphology());
			outputStream.close();
		} catch (Exception e) {
			MinenixErrorHandler.log(e);
		}
	}

	public static void deployEquivalencesToFile(DictionaryMetadata dictionaryMetadata) {
		try {
			dictionaryMetadata.hasEquivalences();
		} catch (Exception e) {
			MinenixErrorHandler.log(e);
		}
	}

	public static Klasyfikacja getHierarchyAt(int index) {
		initModel();
		return currentDictionaryMetadata.getHierarchyAt(index);
	}
	
	public static DefaultMutableTreeNode getHierarchyTreeAt(int index) {
		initModel();
		// TODO Caching

		if(index>=currentDictionaryMetadata.getHierarchyCount()) {
			System.err.println("No corresponding hierarchy for requested tree index: "+index);
			return null;
			} else {
		return dfsTree(currentDictionaryMetadata.getHierarchyAt(index));
		}
	}

	/**
	 * Each Klasyfikacja becomes the user object of a new node, and its children are copied in
	 * iteration order. For example, a root with two children, one of which has a child, yields
	 * four nodes.
	 */
	private static DefaultMutableTreeNode dfsTree(Klasyfikacja root) {
		DefaultMutableTreeNode node = new DefaultMutableTreeNode(root);
		if(root.getChildren().size()>0) {
			Iterator<Klasyfikacja> it = root.getChildren().iterator();
			while(it.hasNext()) {
				Klasyfikacja child = it.next(); 
				node.add(dfsTree(child));
				}
			return node;
		}
		return node; 
	}

	public static void addHierarchy(Klasyfikacja hierarchy) {
		initModel();
		currentDictionaryMetadata.addHierarchy(hierarchy);
		DatabaseManager.getDB().set(currentDictionaryMetadata);
		// The hierarchy collection is stored separately from the metadata that holds it.
		DatabaseManager.getDB().set(currentDictionaryMetadata.getHierarchies());
	}

	public static void removeHierarchyAt(int index) {
		initModel();
		currentDictionaryMetadata.removeHierarchyAt(index);
		// treeRoots is keyed by boxed Integer, so the int index is used directly as the key.
		treeRoots.remove(index);
		DatabaseManager.getDB().set(currentDictionaryMetadata);
	}

	public static void removeAllHierarchies() {
		initModel();
		currentDictionaryMetadata.removeAllHierarchies();
		treeRoots.clear();
		DatabaseManager.getDB().set(currentDictionaryMetadata);
	}
	
	public static DictionaryMetadata getDictionaryMetadata() {
		initModel();
		return currentDictionaryMetadata;
	}

	/** Collects the class names listed after the <CLASSES> line of the morphology. */
	public static Vector<String> getMorphologicalClasses() {
		Vector<String> morphologicalClasses = new Vector<String>(); 
		// For example, lines "<CLASSES>", "noun:x", "adj:y", "" yield [noun, adj]. Collection
		// stops at the first line without a colon. If no "<CLASSES>" line exists, the second loop
		// starts past the end and the result is empty.
		String[] morphologyLines = currentDictionaryMetadata.getMorphology().split("\n");
		int i;
		for(i=0; i<morphologyLines.length; i++) {
			if(morphologyLines[i].contains("<CLASSES>")) {
				break;
			}
		}
		for(i=i+1; i<morphologyLines.length; i++) {
			if(morphologyLines[i].contains(":")) {
				String morphologicalClass = morphologyLines[i].split(":")[0];
				morphologicalClasses.add(morphologicalClass);
			} else {
				break;
			}
		}
		return morphologicalClasses;
	}
	
}
