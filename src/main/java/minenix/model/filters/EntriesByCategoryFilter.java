package minenix.model.filters;

import java.util.HashMap;

import briletro.obiekty.Nazwa;

import minenix.localisation.Localisation;
import minenix.model.ListOfCategoriesModel;

/**
 * Maps each category name to whether its entries are shown. The LACK_OF_CATEGORY key stands for
 * entries whose category is null.
 */
public class EntriesByCategoryFilter {
	public static final String LACK_OF_CATEGORY = Localisation.getString("EntriesByCategoryFilter.0"); //$NON-NLS-1$
	
	HashMap<String, Boolean> categories = new HashMap<String, Boolean>();
		
	public boolean accept(Nazwa entry) {
		if(entry.getKategoria() == null) {
			// Entries without a category use the LACK_OF_CATEGORY key, which the constructor and
			// refresh always keep in the map.
			return categories.get(LACK_OF_CATEGORY);
		}
		// A category not in the map yet (refresh has not run since its first entry came) is shown,
		// as refresh will show it.
		if(!categories.containsKey(entry.getKategoria()))  {
			categories.put(entry.getKategoria(), true);
		}
		return categories.get(entry.getKategoria());
	}
	
	public void toggle(String category) {
		if(categories.containsKey(category)) {
			Boolean b = categories.get(category);
			categories.put(category, !b.booleanValue());
		} else {
			System.err.println(Localisation.getString("EntriesByCategoryFilter.3") + category); //$NON-NLS-1$
		}
	}
	
	public EntriesByCategoryFilter() {
		categories.put(LACK_OF_CATEGORY, true);
		refresh();
	}

	/**
	 * Should be called after a category was added or removed from the list model
	 */
	public void refresh() {
		// Rebuilds the map from the current list. Removed categories drop out, known ones keep
		// their state, and new ones start as shown.
		HashMap<String, Boolean> noweKategorie = new HashMap<String, Boolean>();
		
		noweKategorie.put(LACK_OF_CATEGORY, categories.get(LACK_OF_CATEGORY));
		
		for(String kategoria: ListOfCategoriesModel.getList()) {
			if(!categories.containsKey(kategoria))  {
				noweKategorie.put(kategoria, true);
			} else {
				noweKategorie.put(kategoria, categories.get(kategoria));
			}
		}
		
		categories = noweKategorie;
	}

	/**
	 * An unknown category is reported as not shown.
	 */
	public Boolean get(String category) {
		if(categories.containsKey(category)) {
			return categories.get(category);
		} else {
			return false;
		}
	}
}
