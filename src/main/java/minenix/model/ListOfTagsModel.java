/*
 * Holds one shared Swing list model whose rows are the tag strings of a single Czlon. update swaps
 * in that Czlon's tag vector and tells listeners to redraw; getElementAt logs a negative index and
 * returns null for it.
 */
package minenix.model;

import java.util.Vector;

import javax.swing.AbstractListModel;

import briletro.obiekty.Czlon;

import minenix.MinenixErrorHandler;

public class ListOfTagsModel extends AbstractListModel {
    private static ListOfTagsModel model = null;

    public Vector<String> tags = new Vector<String>();
    
    /**
     * Zwraca jedyny obiekt modelu listy tagow, tworzac go przy pierwszym uzyciu
     */
    public static ListOfTagsModel getModel() {
        if (model == null) {
            model = new ListOfTagsModel();
        }
        return model;
    }

    public String getElementAt(int index) {
    		if (index < 0) {
    			MinenixErrorHandler.log("ListOfTagsModel.getElementAt() : arg < 0");
    			return null;
    			}
        return tags.elementAt(index);
    }

    public int indexOf(String str) {
		return tags.indexOf(str);
    }
    
    public int getSize() {
        return tags.size();
    }
    
    public ListOfTagsModel update(Czlon c) {
    	tags = c.getTags();
        // Listeners are told that rows 0 to size changed. Returning this lets a caller hand the
        // refreshed model straight to a view.
        fireContentsChanged(this, 0, getSize()); 
        return this;
    }
}
