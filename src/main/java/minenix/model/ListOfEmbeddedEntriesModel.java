/*
 * A singleton list of Nazwa entries that appear as embedded constituents. They are loaded once
 * from the stored NazwaJakoCzlon objects, skipping any with no Nazwa. add and remove change only
 * the in-memory vector, touch no database and fire no list events. Lemma lookup searches the full
 * entry list of ListOfEntriesModel, not this list.
 */
package minenix.model;

import com.db4o.ObjectSet;

import java.util.Iterator;
import java.util.Vector;

import javax.swing.AbstractListModel;

import briletro.obiekty.Czlon;
import briletro.obiekty.Nazwa;
import briletro.obiekty.NazwaJakoCzlon;

import minenix.database.DatabaseManager;

/**
 * An internal model for auxiliary subcompound entry part list in GUI
 * 
 */

public class ListOfEmbeddedEntriesModel extends AbstractListModel {

	private static ListOfEmbeddedEntriesModel instance = null;
	private Vector<Nazwa> embeddedEntries = null;
	private Nazwa selectedEmbeddedEntry = null;

	public static ListOfEmbeddedEntriesModel getInstance() {
		if (instance == null) {
			instance = new ListOfEmbeddedEntriesModel();
		}
		return instance;
	}

	public Nazwa getElementAt(int i) {
		return embeddedEntries.elementAt(i);
	}

	public int getSize() {
		return embeddedEntries.size();
	}

	public void setSelectedEntry(Nazwa entry) {
		this.selectedEmbeddedEntry = entry;
	}

	public Nazwa getSelectedEntry() {
		return selectedEmbeddedEntry;
	}

	public void clearSelection() {
		this.setSelectedEntry(null);
	}

	/**
	 * A Nazwa referenced by several NazwaJakoCzlon objects is added once for each reference.
	 */
	public ListOfEmbeddedEntriesModel() {
		ObjectSet<NazwaJakoCzlon> result = DatabaseManager.getDB().get(
				NazwaJakoCzlon.class);
		embeddedEntries = new Vector<Nazwa>(result.size());
		while (result.hasNext()) {
			NazwaJakoCzlon embeddedSubcompound = result.next();
			if (embeddedSubcompound.getNazwa()!=null) {
				embeddedEntries.add(embeddedSubcompound.getNazwa());
			}
		}
	}

	public void removeAll(Vector<Nazwa> entries) {
		Iterator<Nazwa> i = entries.iterator();
		while(i.hasNext()) {
			remove(i.next());
		}
	}

	/**
	 * Only the first equal occurrence is removed.
	 */
	public void remove(Nazwa entry) {
		embeddedEntries.removeElement(entry);
	}

	public void add(Nazwa entry) {
		embeddedEntries.add(entry);
	}

	public void addAll(Vector<Nazwa> entry) {
		Iterator<Nazwa> i = entry.iterator();
		while(i.hasNext()) {
			Nazwa n = i.next();
			add(n);
		}
	}

	/** Returns all entries whose constituents have exactly the given lemmas. */
	public Vector<Nazwa> findAllByLemma(String[] lemma) {
		Vector<Nazwa> v = new Vector<Nazwa>();
		Iterator<Nazwa> i =
			ListOfEntriesModel.getModel().getFullListOfEntries().iterator();
		while (i.hasNext()) {
			boolean ok = true;
			Nazwa n = i.next();
			Vector<Czlon> vc = n.getCzlony();
			
			// Entries with a different number of constituents are skipped before any lemma is
			// compared.
			if (vc.size() != lemma.length) {
				continue;
			}
			for (int j = 0; j < lemma.length; j++) {
				// A null lemma matches only a constituent with no lemma. For example, {"dom",
				// null} matches a two-constituent entry whose lemmas are "dom" and null.
				if (lemma[j] == null) {
					if (vc.get(j).getLemma() != null) {
						ok = false;
						break;
					}
				} else if (vc.get(j).getLemma() == null
						|| lemma[j].compareTo(vc.get(j).getLemma()) != 0) {
					ok = false;
					break;
				}
			}
			if (ok) {
				v.addElement(n);
			}
		}
		return v;
	}

	public Nazwa findByLemma(String[] lemma) {
		// Returns the first match in ListOfEntriesModel order, or null when nothing matches.
		Vector<Nazwa> vector = findAllByLemma(lemma);
		if(vector.size()==0)
			return null;
		else
			return vector.firstElement();
	}
}
