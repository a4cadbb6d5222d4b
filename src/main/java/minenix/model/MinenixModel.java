/*
 * Keeps the application-wide selection: either one current Nazwa entry or a list of several
 * selected entries, with a flag telling which case holds. updateModel sets this state from the
 * list selection, while set and the morphological analysis methods write entries back through
 * DatabaseManager. The remaining getters derive the text, DLC and assigned graph from that state,
 * so they rely on updateModel or set having run first. One shared instance is created on the first
 * getModel call.
 */
package minenix.model;

import java.io.IOException;
import java.util.Iterator;
import java.util.Vector;

import briletro.obiekty.Czlon;
import briletro.obiekty.Graf;
import briletro.obiekty.Nazwa;
import briletro.obiekty.NazwaJakoCzlon;

import minenix.database.DatabaseManager;
import minenix.morphoanalyser.MorphologicalAnalyser;

/**
 *
 * model
 */
public class MinenixModel {
	
	private static MinenixModel model;

	Nazwa currentEntry = null;
	Vector<Nazwa> currentListOfEntries = null;
    private boolean areMultipleCurrentEntries = false;

	private static void initModel() {
		model = new MinenixModel();
	}
	
	public Nazwa getEntry() {
		return currentEntry;
	}
    
    public boolean currentEntriesMultiple() {
        return areMultipleCurrentEntries;
    }
    
    /**
     * In multi mode this returns the stored list itself; otherwise it builds a fresh vector of
     * zero or one element.
     */
    public Vector<Nazwa> getListOfEntries() {
        if (areMultipleCurrentEntries) {
            return currentListOfEntries;
        }
        Vector<Nazwa> list = new Vector<Nazwa>(1);
        if (currentEntry != null) {
            list.add(currentEntry);
        }
        return list;
    }
	/**
	 * Aktualizuje stan modelu (nazwa, graf), aby wszystkie nizsze elementy aplikacji odpowiednio
     * wyswietlily swoje widoki.
	 * @param selectedEntries lista zaznaczonych nazw wpisow w gornej czesci aplikacji
	 */
	public void updateModel(Vector<Nazwa> selectedEntries) {
        // An empty selection clears currentEntry, and one element makes it current. Two or more
        // set the multi flag but leave currentEntry at its previous value, so getEntry may still
        // return the earlier single entry.
        if (selectedEntries.isEmpty()) {
            currentEntry = null;
            areMultipleCurrentEntries = false;
        } else if (selectedEntries.size() == 1) {
            currentEntry = selectedEntries.firstElement();
            areMultipleCurrentEntries = false;
        } else {
            currentListOfEntries = selectedEntries;
            areMultipleCurrentEntries = true;
        }
        // In every case the list field ends up holding the caller's vector, but within this class
        // it is read only while the multi flag is set.
        currentListOfEntries = selectedEntries;
	}
	
	/**
	 * Zaaktualizuj nazwe w bazie danych
	 * @param name obiekt zapisywanej nazwy
	 */
    public void set(Nazwa name) {
        DatabaseManager.getDB().set(name);
        // The member vector is saved as its own object only when it is present.
        if (name.getCzlony() != null) {
        	DatabaseManager.getDB().set(name.getCzlony());
        }

        // Saving also makes the saved name the current entry, without changing the multi flag.
        currentEntry = name;
    }

    public String getEntryText() {
    	if (currentEntry == null) {
    		return null;
    		}
        return currentEntry.getNazwa();
    }
	/**
	 * analizuj morfologicznie obecnie wybrana nazwe;
	 * przy wielu wybranych nazwach zwraca false
	 */
    public boolean analyseEntriesMorphologically() {
        if (areMultipleCurrentEntries) return false;
        return analyseEntryMorphologically(currentEntry);
    }

	/**
	 * Analizuj morfologicznie podana nazwe, jesli nie okreslono jeszcze jej czlonow
	 */
	public boolean analyseEntryMorphologically(Nazwa analyzedEntry) {
		if (analyzedEntry != null) {
			// Analysis runs only while members are still undetermined; the result is stored on the
			// entry and saved. An IOException from the analyser is printed and reported as false.
			if (!analyzedEntry.czyOkreslonoCzlony()) {
				try {
					analyzedEntry.setCzlony(MorphologicalAnalyser.getInstance().analyze(analyzedEntry.getNazwa()));
					
					DatabaseManager.getDB().set(analyzedEntry);
				} catch (IOException e) {
					System.err.println("IO Exception: " + e.getMessage());
					return false;
				}
				return true;
			} else {
			    return analyzedEntry.czyOkreslonoCzlony(); 
			}
		} else {
			return false;
		}
	}    

    public String getCurrentDLC() {
        if (currentEntry == null) {
            return null;
        }
        return currentEntry.getDLC();
    }

    /**
     * Sprawdza, czy obecna nazwa zawiera czlon bedacy osadzona nazwa
     */
    public boolean hasEmbedded() {
        // Needs a current entry with a non-null member vector. The test compares exact classes, so
        // only members whose class is NazwaJakoCzlon itself count.
        Vector<Czlon> czlony = currentEntry.getCzlony();
        Iterator<Czlon> i = czlony.iterator();
        while (i.hasNext()) {
            Czlon c = i.next();
            if (c.getClass() == NazwaJakoCzlon.class) {
                return true;
            }
        }
        return false;
    }

    /**
     * Zwraca graf przypisany do wybranej nazwy; przy wielu nazwach tylko wtedy,
     * gdy wszystkie maja ten sam graf
     */
    public Graf getCurrentlyAssignedGraph() {
        if (areMultipleCurrentEntries) {
            if (currentListOfEntries.size() < 1) {
                return null;
            }
            // Example: three selected entries pointing to the same Graf instance yield that graph.
            // If one points to a different instance, or the first has none, null is returned;
            // comparison is by identity.
            Graf graph = currentListOfEntries.firstElement().getGraph();
            if (graph == null) {
                return null;
            }
            Iterator<Nazwa> i = currentListOfEntries.iterator();
            while (i.hasNext()) {
                Nazwa entry = i.next();
                if (entry.getGraph() != graph) {
                    return null;
                }
            }
            return graph;
        }
        if (currentEntry == null) {
            return null;
        }
        return currentEntry.getGraph();
    }

	public static MinenixModel getModel() {
		if (model == null) {
			initModel();
		}
		return model;
	}	
}
