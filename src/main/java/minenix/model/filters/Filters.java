/*
 * Holds one instance of each entry filter and combines them in accept; getInstance creates the
 * shared instance on first use, and the getters hand the filters out for callers to change. The
 * text filter runs first; while the special filter is active it alone decides after that,
 * otherwise the category, status and relation filters must all accept.
 */
package minenix.model.filters;

import briletro.obiekty.Nazwa;

/**
 * Entries list filters manager. Constructs and manages them and accepts/refuses objects.
 */
public class Filters {

	private static Filters instance = null;
	private EntriesByCategoryFilter entriesByCategoryFilter;
	private EntriesByStatusFilter entriesByStatusFilter;
	private EntriesSpecialFilter entriesSpecialFilter;
	private EntriesByRelationsFilter entriesByRelationsFilter;
	private EntriesByTextFilter entriesByTextFilter;

	public static Filters getInstance() {
		// The constructor is public, so instances made directly are separate from this shared one.
		if(instance == null) instance = new Filters();
		return instance;
	}
	
	public Filters() {
		entriesByStatusFilter = new EntriesByStatusFilter();
		entriesByCategoryFilter = new EntriesByCategoryFilter();
		entriesByRelationsFilter = new EntriesByRelationsFilter();
		entriesByTextFilter = new EntriesByTextFilter();
		entriesSpecialFilter = new EntriesSpecialFilter();
	}

	public boolean accept(Nazwa entry) {
		if(!entriesByTextFilter.accept(entry)) return false;
		// Returning here skips the category, status and relation filters entirely while a special
		// view is shown.
		if(entriesSpecialFilter.isActive()) return entriesSpecialFilter.accept(entry);
		if(!entriesByCategoryFilter.accept(entry)) return false;
		if(!entriesByStatusFilter.accept(entry)) return false;
		if(!entriesByRelationsFilter.accept(entry)) return false;
		return true;
	}

	public EntriesByStatusFilter getStatusFilter() {
		return entriesByStatusFilter;
	}

	public EntriesSpecialFilter getEntriesSpecialFilter() {
		return entriesSpecialFilter;
	}

	public EntriesByCategoryFilter getEntriesByCategoryFilter() {
		return entriesByCategoryFilter;
	}

	public EntriesByRelationsFilter getEntriesByRelationsFilter() {
		return entriesByRelationsFilter;
	}

	public EntriesByTextFilter getEntriesByTextFilter() {
		return entriesByTextFilter;
	}
}
