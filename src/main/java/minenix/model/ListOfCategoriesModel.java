package minenix.model;

import java.util.TreeSet;
import java.util.Vector;

import briletro.obiekty.Nazwa;

/**
 * The thematic categories: those of the entries in the dictionary and those added through add,
 * e.g. for entries about to be imported. A category exists only as a String on the entries.
 */
public class ListOfCategoriesModel {
	private static Vector<String> addedCategories = new Vector<String>();

	/**
	 * @return a new vector with every category once, sorted; null (no category) is not listed
	 */
	public static Vector<String> getList() {
		TreeSet<String> categories = new TreeSet<String>(addedCategories);
		for (Nazwa entry : ListOfEntriesModel.getModel().getFullListOfEntries()) {
			if (entry.getKategoria() != null)
				categories.add(entry.getKategoria());
		}
		return new Vector<String>(categories);
	}

	/**
	 * Null and categories already added are ignored.
	 */
	public static void add(String category) {
		if (category != null && !addedCategories.contains(category))
			addedCategories.add(category);
	}
}
