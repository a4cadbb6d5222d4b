package minenix.model;

import com.db4o.ObjectSet;

import java.util.Collections;
import java.util.Iterator;
import java.util.ListIterator;
import java.util.Vector;

import javax.swing.AbstractListModel;

import briletro.obiekty.Graf;
import briletro.obiekty.Nazwa;
import briletro.obiekty.NazwaJakoCzlon;

import minenix.database.DatabaseManager;
import minenix.model.filters.Filters;

/**
 * stanowi model danych reprezentowanych przez listbox z lista nazw
 */
public class ListOfEntriesModel extends AbstractListModel {

    /**
     * Represents complete list of entries
     */
    private Vector<Nazwa> fullListOfEntries;

    /**
     * Returns the live vector, not a copy. Changes made through it bypass the database and fire no
     * list events.
     */
    public Vector<Nazwa> getFullListOfEntries() {
        return fullListOfEntries;
    }
    
    private Vector<Nazwa> currentListOfEntries;
    
    private Filters filters;
    /**
     * Singleton pattern
     */
    private static ListOfEntriesModel model = null;
    
    /**
     * The instance is created lazily on first call. Creating it loads every Nazwa from the
     * database.
     */
    public static ListOfEntriesModel getModel() {
        if (model == null) {
            model = new ListOfEntriesModel();
        }
        return model;
    }

    /**
     * Pobiera obiekt nazwy zaklodowany na indeksie o podanym argumecie
     * @param index	indeks obiektu nazwy
     */
    public Nazwa getElementAt(int index) {
        return currentListOfEntries.elementAt(index);
    }

    /**
     * Zwraca ilosc nazw zaklodowanych w modelu
     */
    public int getSize() {
        return currentListOfEntries.size();
    }

    public void sort() {
        Collections.sort(fullListOfEntries);
        Collections.sort(currentListOfEntries);
    }

    public void applyFilters(Filters filters) {
        this.filters = filters;
        // A fresh vector replaces the visible list, so indexes from before this call are no longer
        // valid. No change event is fired here; update() does that.
        currentListOfEntries = new Vector<Nazwa>();
        Nazwa entry;
        Iterator< Nazwa> i = fullListOfEntries.iterator();
        while (i.hasNext()) {
            entry= i.next();
            // Entries keep their order from fullListOfEntries, so a sorted full list gives a
            // sorted filtered list.
            if (this.filters.accept(entry)) {
                currentListOfEntries.addElement(entry);
            }
        
        }
    }

    public String findEntryByGraph(Graf graph) {
        Iterator<Nazwa> i = fullListOfEntries.iterator();
        Nazwa entry;
        while (i.hasNext()) {
            entry = i.next();
            // Compared by reference, so only the identical Graf instance matches. Returns the name
            // of the first match, or null.
            if (entry.getGraph() == graph) {
                return entry.getNazwa();
            }
        }
        return null;
    }

    /*
     * Podstawowy konstruktor
     * Inicjalizuje obiekt modelu zawartoscia bazy danych
     */
    public ListOfEntriesModel() {
        // Init full list
    	ObjectSet< Nazwa> result = DatabaseManager.getDB().get(Nazwa.class);
        fullListOfEntries = new Vector< Nazwa>(result.size());
        {
        	while (result.hasNext()) {
	            Nazwa n = result.next();
	            fullListOfEntries.add(n);
	        }
        }

        // Init current list
        currentListOfEntries = (Vector<Nazwa>) fullListOfEntries.clone();
        // Both lists are sorted with Nazwa's natural order.
        sort();
    }

    /**
     * Usun nazwy z bazy danych. Narzut czasowy O(wybrane nazwy)
     * @param n	lista nazw do usuniecia
     */
    public void removeAll(Vector< Nazwa> n) {
        Iterator<Nazwa> i = n.iterator();
        Nazwa entry;
        while (i.hasNext()) {
            entry = i.next();
            remove(entry);
        }
    }

    public void remove(Nazwa n) {
        DatabaseManager.getDB().delete(n);
        // removeElement matches by equals and drops only the first occurrence in each list.
        currentListOfEntries.removeElement(n);
        fullListOfEntries.removeElement(n);
    }

    /* Add a new entry and sort list of entries */

    public void addSorted(Nazwa entry) {
        add(entry);
        // add() appends at the end, and sort() restores the order.
        sort();
    }
    /**
     * Dodaj nazwe do listy
     * Sortowanie nie jest potrzebne
     * @param entry	dodawany obiekt nazwy
     */
    public void add(Nazwa entry) {
    	DatabaseManager.getDB().set(entry);
        fullListOfEntries.addElement(entry);
        // filters stays null until applyFilters is called, so before that every entry is shown.
        if (filters == null || filters.accept(entry)) {
            currentListOfEntries.addElement(entry);
        }
    	
    }

    /**
     * Dodaj wszystkie nazwy z listy do bazy danych, a nastepnie posortuj baze
     * @param alistOfEntries	lista nazw
     */
    public void addAll(Vector<Nazwa> alistOfEntries) {
            Iterator< Nazwa> i = alistOfEntries.iterator();
            while (i.hasNext()) {
                Nazwa n = i.next();
                add(n);
            }
        // Sorting once after all the adds avoids a sort per entry.
        sort();
    }
    /**
     * Szukaj obiektow nazw o zadanych kryteriach. Narzut czasowy liniowy
     * @param criteria	lista kryteriow
     */
    public Vector< Nazwa> findEntries(Vector<Object> criteria) {
    	
    	Vector< Nazwa> setOfEntries = new Vector<Nazwa>();
    	Nazwa n;
        // An empty criteria list returns an empty result before firstElement() could throw.
        if (criteria.size() == 0 ) {
        	return setOfEntries;
        	}
        // The kind of search depends on the exact class of the first criterion. Subclasses match
        // no branch, and an unknown class gives an empty result.
        if (criteria.firstElement().getClass() == Graf.class) {
            Iterator< Nazwa> i = fullListOfEntries.iterator();
            while (i.hasNext()) {
                n = i.next();
                if (criteria.contains(n.getGraph())) {
                	setOfEntries.add(n);
                }
            }
        	return setOfEntries;
        } else if (criteria.firstElement().getClass() == NazwaJakoCzlon.class) {
            boolean found = false;
            Iterator<Nazwa> i = fullListOfEntries.iterator();
            while (i.hasNext()) {
                n = i.next();
                found = false;
                Iterator<Object> stringsIt = criteria.iterator();
                // found stops the inner loop, so each entry is added at most once.
                while (stringsIt.hasNext() && !found) {
                	Object str = stringsIt.next();
	                if (n.getCzlony() != null) {
	                    if (n.getCzlony().contains(str)) {
	                        setOfEntries.add(n);
	                        found = true;
	                    }
	                }
	            }
            }
            return setOfEntries;
        } else if (criteria.firstElement().getClass() == String.class) {
            Iterator<Nazwa> i = fullListOfEntries.iterator();
            while (i.hasNext()) {
                n = i.next();
                Iterator<Object> strings = criteria.iterator();
                while (strings.hasNext()) {
                	// Every criterion is cast to String. An entry is added once per equal
                	// criterion, so duplicate criteria give duplicate results.
                	String str = (String)strings.next();
                    if (n.getNazwa().compareTo(str) == 0) {
                    	setOfEntries.add(n);
                    }
                }
            }
            return setOfEntries;
        } else if (criteria.firstElement().getClass() == Nazwa.class) {
            Iterator<Object> i = criteria.iterator();
            Nazwa n2;
            while (i.hasNext()) {
                // Returns the criteria objects that are present in the full list, in criteria
                // order.
                n2 = (Nazwa)i.next();
                if (fullListOfEntries.contains(n2)) {
                    setOfEntries.add(n2);
                }
            }
            return setOfEntries;
        }
        return setOfEntries;
    }
    /**
     * Szukaj miejsca wstawienia obiektu nazwy w posortowanej liscie. Narzut czasowy liniowy
     * @param n	nazwa szukana
     * @param lista	lista nazw
     */
    protected int insertionIndexOf(Nazwa n,  Vector< Nazwa> lista) {
		int insertionPoint = lista.size();
		// Scans from the end and stops after the last element not greater than n, so equal
		// elements keep their insertion order. For example, inserting d into [a, c, e] gives 2.
		while (insertionPoint > 0 && n.compareTo(lista.elementAt(insertionPoint
			            - 1)) < 0) {
			insertionPoint--;
		}
		return insertionPoint;
    }
    
    /*
     * update model to show all elements
     */
    public void update() {
        fireContentsChanged(this, 0, getSize()); 
    }
    
    public int findByInfixFrom(String infix, int start) {
        ListIterator<Nazwa> it =
            currentListOfEntries.listIterator(start);
        int i = start;
        while (it.hasNext()) {
            Nazwa nazwa = it.next();
            // The match is case-sensitive.
            if (nazwa.getNazwa().contains(infix)) {
                return i;
            }
            i++;
        }
        return -1;
    }    
}
