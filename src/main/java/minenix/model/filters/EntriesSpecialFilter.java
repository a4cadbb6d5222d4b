/*
 * Restricts the entry list to one special view while active: entries sharing a given graph, the
 * one entry behind an embedded subcompound, or entries that are or embed a given entry. Each
 * activate overload picks its mode and clears the text filter; deactivate returns to SF_NONE,
 * where every entry passes.
 */
package minenix.model.filters;

import briletro.obiekty.Czlon;
import briletro.obiekty.Graf;
import briletro.obiekty.Nazwa;
import briletro.obiekty.NazwaJakoCzlon;

public class EntriesSpecialFilter {
	
	private boolean active;
	private Mode mode;
	private Graf graph;
	private Nazwa embeddedEntry_;
	private NazwaJakoCzlon embeddedSubcompound_;
	
	private enum Mode {
		SF_NONE, SF_GRAPH, SF_SHOW_EMBEDDED, SF_WHERE_EMBEDDED_ENTRY;
	}
	
	public boolean isActive() {
		return active;
	}

	public boolean accept(Nazwa entry) {
		switch(mode) {
		case SF_NONE:
			break;
		case SF_GRAPH:
			// With no graph given, graph mode lets every entry through.
			if(graph == null) break;
			// Graphs are compared by identity, not by equals.
			if(entry.getGraph() != graph) return false;
			break;
		case SF_SHOW_EMBEDDED:
			if(entry != embeddedSubcompound_.getNazwa()) return false;
			break;
		case SF_WHERE_EMBEDDED_ENTRY:
			if(entry == embeddedEntry_) return true;
			for(Czlon constituent: entry.getCzlony()) {
				// Exact class match, so constituents of a subclass of NazwaJakoCzlon are not
				// examined.
				if( constituent.getClass() == NazwaJakoCzlon.class 
						&& embeddedEntry_ == ((NazwaJakoCzlon) constituent).getNazwa()) return true;
			}
			return false;
		}
		
		return true;
	}
	
	public void activate(Graf graph) {
		this.active = true;
		mode = Mode.SF_GRAPH;
		this.graph = graph;
		// Filters.accept runs the text filter before this one, so leftover text could hide entries
		// of the special view.
		Filters.getInstance().getEntriesByTextFilter().reset();
	}
	
	public void activate(NazwaJakoCzlon embeddedSubcompound) {
		this.active = true;
		mode = Mode.SF_SHOW_EMBEDDED;
		this.embeddedSubcompound_ = embeddedSubcompound;
		Filters.getInstance().getEntriesByTextFilter().reset();
	}
	
	public void activate(Nazwa entry) {
		this.active = true;
		mode = Mode.SF_WHERE_EMBEDDED_ENTRY;
		this.embeddedEntry_ = entry;
		Filters.getInstance().getEntriesByTextFilter().reset();
	}
	
	public void deactivate() {
		this.active = false;
		this.graph = null;
		this.embeddedEntry_ = null;
		this.embeddedSubcompound_ = null;
		this.mode = Mode.SF_NONE;
	}

	public EntriesSpecialFilter() {
		deactivate();
	}
}
