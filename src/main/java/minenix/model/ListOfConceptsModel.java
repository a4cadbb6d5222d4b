/*
 * A singleton list and combo box model of every ObiektMiejski in the database, loaded once and
 * sorted by natural order. add stores a concept and inserts it at its sorted position. remove
 * deletes it from the database and from the list. Neither one fires list events, so callers use
 * update to notify views. The selected concept is held apart from the list.
 */
package minenix.model;

import com.db4o.ObjectSet;

import java.util.Collections;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.AbstractListModel;
import javax.swing.MutableComboBoxModel;

import briletro.obiekty.ObiektMiejski;

import minenix.database.DatabaseManager;

public class ListOfConceptsModel extends AbstractListModel implements
		MutableComboBoxModel {
	private static ListOfConceptsModel model = null; // singleton pattern
	private Vector<ObiektMiejski> listOfConcepts;
	private ObiektMiejski selectedConcept;

	public ObiektMiejski getElementAt(int i) {
		return listOfConcepts.elementAt(i);
	}

	public int getSize() {
		return listOfConcepts.size();
	}

	/**
	 * Matching is by identity, not equals. A concept that is not found gives 0, the same as the
	 * first element.
	 */
	public int getElementIndex(ObiektMiejski concept) {
		int index = 0;
		Iterator<ObiektMiejski> i = listOfConcepts.iterator();
		while (i.hasNext()) {
			if (i.next() == concept) {
				return index;
			}
			index++;
		}
		return 0;
	}

	public ListOfConceptsModel() {
		ObjectSet<ObiektMiejski> result = DatabaseManager.getDB().get(
				ObiektMiejski.class);
		listOfConcepts = new Vector<ObiektMiejski>(result.size()+1);
		while (result.hasNext()) {
			ObiektMiejski item = result.next();
			listOfConcepts.add(item);
		}
		Collections.sort(listOfConcepts);
	}

	public void remove(ObiektMiejski concept) {
		DatabaseManager.getDB().delete(concept);
		removeElement(concept);
	}

	public void add(ObiektMiejski concept) {
		DatabaseManager.getDB().set(concept);

		listOfConcepts.insertElementAt(concept, insertionIndexOf(concept));
	}

	public Object getSelectedItem() {
		return selectedConcept;
	}

	public void setSelectedItem(Object anItem) {
		selectedConcept = (ObiektMiejski) anItem;
		fireContentsChanged(this, -1, -1);
	}

	public void addElement(Object concept) {
		add((ObiektMiejski) concept);
	}

	/**
	 * The requested index is ignored; the concept goes to its sorted position instead.
	 */
	public void insertElementAt(Object concept, int index) {
		addElement(concept);
	}

	/**
	 * Unlike remove, this only changes the in-memory list, and the database keeps the object.
	 */
	public void removeElement(Object concept) {
		listOfConcepts.removeElement(concept);
	}

	public void removeElementAt(int index) {
		listOfConcepts.removeElementAt(index);
	}

	public ObiektMiejski getSelectedItem(int selectedIndex) {
		return listOfConcepts.elementAt(selectedIndex);
	}

	/**
	 * A negative index, such as -1 for "no selection", clears the selection.
	 */
	public void setSelectedItem(int selectedIndex) {
		if (selectedIndex < 0) {
			setSelectedItem(null);
			return;
		}
		setSelectedItem(getSelectedItem(selectedIndex));
	}

	/** Finds the position that keeps the list sorted, after any equal items. */
	protected int insertionIndexOf(ObiektMiejski item) {
		int insertionPoint;
		// The scan runs backward from the end. For example, inserting c into [a, c, c, e] compares
		// with e (less), then with c (not less), and returns 3.
		for (insertionPoint = listOfConcepts.size(); (insertionPoint
				> 0); insertionPoint--) {
			if (item.compareTo(listOfConcepts.elementAt(insertionPoint - 1)) >= 0) {
				return insertionPoint;
			}
		}
		return insertionPoint;
	}

	public static ListOfConceptsModel getModel() {
		if (model == null) {
			initModel();
		}
		return model;
	}

	private static void initModel() {
		model = new ListOfConceptsModel();
	}

	public void update() {
		// The notified range runs from 0 to size, one past the last index.
		fireContentsChanged(this, 0, this.getSize());
	}

	public Iterator<ObiektMiejski> iterator() {
		return listOfConcepts.iterator();
	}

}
