package minenix.model;

import com.db4o.ObjectSet;

import java.util.Collections;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.AbstractListModel;
import javax.swing.MutableComboBoxModel;

import briletro.obiekty.Graf;

import minenix.database.DatabaseManager;
import minenix.model.filters.GraphFilter;

public class ListOfGraphsModel extends AbstractListModel implements MutableComboBoxModel {

	/**
	 * Singleton pattern
	 */
     private static ListOfGraphsModel model = null;
     private Vector<Graf> currentGraphList;
     public void setFullGraphList(Vector<Graf> fullGraphList) {
         this.fullGraphList = fullGraphList;
     }

     public Vector<Graf> getFullGraphList() {
         return fullGraphList;
     }
     private Vector<Graf> fullGraphList;
     private Graf selectedGraph = null;

     public ListOfGraphsModel() {
         super();

         // Init full list
         ObjectSet<Graf> result = DatabaseManager.getDB().get(Graf.class);
         // Capacity is one more than the stored graph count.
         setFullGraphList(new Vector<Graf>(result.size() + 1));
         {
             while (result.hasNext()) {
                 Graf n = result.next();
                 getFullGraphList().add(n);
             }
         }
         // The constructor reads the MinenixModel singleton, so the selection starts as the
         // current entry's graph.
         if (MinenixModel.getModel().getEntry() != null) {
             selectedGraph = MinenixModel.getModel().getEntry().getGraph();
         }
         // This may reset selectedGraph to null when the entry's graph does not pass the filter.
         // filterGraphList already sorts, so the next line sorts the list a second time.
         filterGraphList();
         Collections.sort(getCurrentGraphList());
     }
    public void remove(Graf graf) {
        DatabaseManager.getDB().delete(graf);
        removeElement(graf);
    }

    public void add(Graf graf) {
        DatabaseManager.getDB().set(graf);
        addElement(graf);
    }

    /**
     * getSelectedItem zwraca obiekt wybrany
     */
    public Object getSelectedItem() {
        return selectedGraph;
    }
     /**
      * setSelectedItem musi przypisywa obiekt grafu
      */
    public void setSelectedItem(Object anItem) {
        // Any non-Graf argument throws ClassCastException.
        selectedGraph = (Graf) anItem;
    }

     /**
      * addElement dodaje element do pelnej listy
      */
    public void addElement(Object obj) {
        getFullGraphList().addElement((Graf) obj);
        // Only accepted graphs become visible. The visible list is re-sorted after each add so
        // that it stays ordered.
        if (GraphFilter.accept((Graf) obj)) {
            getCurrentGraphList().addElement((Graf) obj);
            Collections.sort(getCurrentGraphList());
            fireContentsChanged(this, 0, getSize());
        }
    }

     /**
      * insertElementAt wywoska addElement - juz zawiera sortowanie
      */
    public void insertElementAt(Object obj, int index) {
        // index is ignored because the sort decides the position.
        addElement(obj);
    }

     /**
      * removeElement usuwa element z listy
      */
    public void removeElement(Object obj) {
        getCurrentGraphList().removeElement(obj);
        getFullGraphList().removeElement(obj);
        fireContentsChanged(this, 0, getSize());
    }

     /**
      * removeElementAt podaj index obiektu do usuniacia z listy
      */
    public void removeElementAt(int index) {
        // This removes from the visible list only, so the next filterGraphList shows the graph
        // again.
        getCurrentGraphList().removeElementAt(index);
    }

    /**
     * metoda zwracajaca obiekt wybrany
     */
    public Graf getSelectedItem(int index){
        return getCurrentGraphList().elementAt(index);
    }
    /**
     * metoda przypisujaca do elementu wybranego ostatnio wybrany obiekt
     */
    public void setSelectedItem(int index) {
        // A negative index clears the selection.
        if (index < 0) {
            setSelectedItem(null);
        } else {
            setSelectedItem(getSelectedItem(index));
        }
     }
    /**
     * Zwraca jedyny obiekt modelu listy grafow, tworzac go przy pierwszym uzyciu
     */
    public static ListOfGraphsModel getModel() {
        if (model == null) {
            initModel();
        }
        return model;

    }
    public static boolean hasModel() {
        if (model != null) {
        	return true;
        }
        return false;
    }
    
    private static void initModel() {
        model = new ListOfGraphsModel();
    }
    
    /**
     * Filtruje grafy aby uzyskac liste skojarzon z wybran hasl.
     */
     public void filterGraphList() {
         setCurrentGraphList(new Vector<Graf>());
         // This is called once before the accept calls of each filtering pass.
         GraphFilter.prepareGraphFilteringSpree();
         Iterator<Graf> i = getFullGraphList().iterator();
         while (i.hasNext()) {
             Graf n = i.next();
             if (GraphFilter.accept(n)) {
                 getCurrentGraphList().add(n);
             }
         }
         Collections.sort(currentGraphList);
         // Jeeli aktualny selectedGraph nie znajdzie si ju w nowej czia filtrowanej lista,
         // ustaw nullem
         if (!currentGraphList.contains(selectedGraph)) {
             selectedGraph = null;
         }
         fireContentsChanged(this, 0, getSize());
     }

    public void setCurrentGraphList(Vector<Graf> currentGraphList) {
        this.currentGraphList = currentGraphList;
    }

    public Vector<Graf> getCurrentGraphList() {
        return currentGraphList;
    }

    public Graf getElementAt(int index) {
        return getCurrentGraphList().elementAt(index);
    }

    public int getSize() {
        return getCurrentGraphList().size();
    }

    public int getElementIndex(Graf aGraph) {
        return currentGraphList.indexOf(aGraph);
    }

    public Graf getGraphByName(String graphName) {
         Iterator<Graf> i = getFullGraphList().iterator();
         while (i.hasNext()) {
             Graf g = i.next();
             // Exact, case-sensitive match on the first graph found. Every graph name must be
             // non-null.
             if (g.getName().equals(graphName)) {
                 return g;
             }
         }
         return null;
    }

    public boolean doesGraphExist(String graphName) {
         if (getGraphByName(graphName) != null) {
             return true;
         } else {
             return false;
         }
    }
}
