/*
 * Accepts entries whose name contains the filter text as a case-sensitive substring; empty text
 * accepts every entry.
 */
package minenix.model.filters;

import briletro.obiekty.Nazwa;

public class EntriesByTextFilter {

	private String filterText;
	
	public boolean accept(Nazwa entry) {
		if(filterText.equals("")) return true; //$NON-NLS-1$
		return entry.getNazwa().contains(filterText);
	}

	public void setFilterText(String filterText) {
		this.filterText = filterText;
	}
	
	public void reset() {
		filterText = ""; //$NON-NLS-1$
	}
	
	public EntriesByTextFilter() {
		reset();
	}
	
}
