package minenix.model.filters;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import briletro.obiekty.Klasyfikacja;
import briletro.obiekty.Nazwa;
import briletro.obiekty.ObiektMiejski;
import briletro.obiekty.Relacja;

import minenix.managers.HierarchyNodeManager;
import minenix.model.DictionaryModel;

/**
 * Filters entries by their relations.
 *
 */
public class EntriesByRelationsFilter {
	/**
	 * Indexed by the number of relations capped at 2, so 0 gives index 0, 1 gives index 1, and 5
	 * gives index 2.
	 */
	private boolean[] numberOfRelationsFilter = new boolean[] {true, true, true}; // 0, 1, many
	private HashMap<Relacja.CharakterystykaNazwy, Boolean> relationTypeFilter;
	private HashMap<Integer, HashMap<Klasyfikacja, Boolean>> hierarchiesFilter = new HashMap<Integer, HashMap<Klasyfikacja, Boolean>>();
	private HashMap<Integer, Boolean> nullHierarchies = new HashMap<Integer, Boolean>();
	
	/**
	 * All three checks must pass. An entry with no relations passes the type and hierarchy checks,
	 * so only its relation count decides.
	 */
	public boolean accept(Nazwa entry) {
		Vector<Relacja> relations = entry.getRelacje();
		if(!acceptNumberOfRelations(relations.size()))
			return false;
		if(!acceptTypesOfRelations(relations))
			return false;
		if(!acceptHierarchiesInRelations(relations))
			return false;
		return true;
	}
	
	private boolean acceptNumberOfRelations(int numberOfRelations) {
		return numberOfRelationsFilter[(numberOfRelations > 1 ? 2 : numberOfRelations)];
	}

	/**
	 * Returns true if at least one relation is on its type's allowed list.<br/>
	 * (E.g. if there is relation of type "is a special case", but that type of relations is switched off in filter check mechanism, the function returns false.)<br/>
	 * Returns <b>true</b> if the list is <b>empty</b>
	 */
	private boolean acceptTypesOfRelations(Vector<Relacja> relations) {
		if(relations.size() == 0) return true;
		for(Relacja relation: relations) {
			// The constructor adds a null key, so relations without a characteristic can match
			// too.
			if(relationTypeFilter.containsKey(relation.getCharakterystyka()) &&
					relationTypeFilter.get(relation.getCharakterystyka())) {
				return true;
			}
		}
		return false;
	}

	private boolean acceptHierarchiesInRelations(Vector<Relacja> relations) {
		if(relations.size() == 0) return true;
		for(Relacja relation: relations) {
			ObiektMiejski concept = relation.getObiekt();
			if(concept == null) continue;
			
			// Each node of the concept is paired with the next hierarchy index in the key set's
			// iteration order. The loop stops when either sequence runs out.
			Iterator<Klasyfikacja> nodeIter = concept.getHierarchyNodes().iterator();
			Iterator<Integer> hierarchyIter = hierarchiesFilter.keySet().iterator();
			
			while(nodeIter.hasNext() && hierarchyIter.hasNext()) {
				Klasyfikacja hierarchyNode = nodeIter.next();
				int hierarchyIndex = hierarchyIter.next().intValue();
				
				// A null node is decided by that hierarchy's entry in nullHierarchies.
				if(hierarchyNode == null) {
					System.out.println("null"); //$NON-NLS-1$
					if(nullHierarchies.get(hierarchyIndex)) {
						return true;
					} else {
						continue;
					}
				}
				HashMap<Klasyfikacja, Boolean> hierarchyFilter = hierarchiesFilter.get(hierarchyIndex);
				if(hierarchyFilter.containsKey(hierarchyNode) && hierarchyFilter.get(hierarchyNode)) {
					return true;
				}
			}
		}
		return false;
	}

	public void toggleRelationType(Relacja.CharakterystykaNazwy relationType) {
		// relationType must already be a key; otherwise unboxing the null value throws
		// NullPointerException.
		relationTypeFilter.put(relationType, !relationTypeFilter.get(relationType));
	}
	
	public void toggleNumberOfRelations(int numberOfRelations) {
		numberOfRelations = (numberOfRelations > 1 ? 2 : numberOfRelations);
		numberOfRelationsFilter[numberOfRelations] = !numberOfRelationsFilter[numberOfRelations]; 
	}
	
	public void toggleHierarchyNode(int hierarchyIndex, Klasyfikacja hierarchyNode) {
		if(hierarchyNode == null) {
			nullHierarchies.put(hierarchyIndex, !nullHierarchies.get(hierarchyIndex));
		} else {
			hierarchiesFilter.get(hierarchyIndex).put(hierarchyNode,
					!hierarchiesFilter.get(hierarchyIndex).get(hierarchyNode));
		}
	}
	
	/**
	 * refresh(true) marks every hierarchy node and every null-node slot as shown. Every relation
	 * type, including null, also starts as shown.
	 */
	public EntriesByRelationsFilter() {
		refresh(true);
		relationTypeFilter = new HashMap<Relacja.CharakterystykaNazwy, Boolean>();
		relationTypeFilter.put(null, true);
		
		for(Relacja.CharakterystykaNazwy relationType: Relacja.CharakterystykaNazwy.values()) {
			relationTypeFilter.put(relationType, true);
		}
	}
	
	public void update() {
		refresh(false);
	}

	/**
	 * With init true every node is set to shown. Otherwise each node's value is copied from the
	 * previous map for the same hierarchy index, and a new node or hierarchy is shown.
	 * Hierarchies no longer listed drop out.
	 */
	private void refresh(boolean init) {
		HashMap<Integer, HashMap<Klasyfikacja, Boolean>> newHierarchiesFilter = new HashMap<Integer, HashMap<Klasyfikacja, Boolean>>();
		Vector<Klasyfikacja> hierarchies = DictionaryModel.getDictionaryMetadata().getHierarchies();
		for(int i: DictionaryModel.getDictionaryMetadata().getHierarchyIndices()) {
			HashMap<Klasyfikacja, Boolean> currentHierarchyFilter = new HashMap<Klasyfikacja, Boolean>();
			
			if(init || !nullHierarchies.containsKey(i)) nullHierarchies.put(i, true);
		
			for(Klasyfikacja k: HierarchyNodeManager.preorder(hierarchies.elementAt(i))) {
				if(init) {
					currentHierarchyFilter.put(k, true);
				} else {
					// A node or hierarchy added since the last refresh has no value yet and starts
					// as shown.
					Boolean shown = hierarchiesFilter.containsKey(i) ? hierarchiesFilter.get(i).get(k) : null;
					currentHierarchyFilter.put(k, shown == null || shown);
				}
			}

			newHierarchiesFilter.put(i, currentHierarchyFilter);
		}
		hierarchiesFilter = newHierarchiesFilter;
	}
	

	public boolean get(int numberOfRelations) {
		numberOfRelations = (numberOfRelations > 1 ? 2 : numberOfRelations);
		return numberOfRelationsFilter[numberOfRelations];
	}

	public boolean get(Relacja.CharakterystykaNazwy relationType) {
		return relationTypeFilter.get(relationType);
	}

	public boolean get(int hierarchyIndex, Klasyfikacja hierarchyNode) {
		if(hierarchyNode == null) {
			return nullHierarchies.get(hierarchyIndex);
		} else {
			return hierarchiesFilter.get(hierarchyIndex).get(hierarchyNode);
		}
	}

	/**
	 * The result includes the null key added in the constructor.
	 */
	public Vector<Relacja.CharakterystykaNazwy> getFilteredRelationTypes() {
		return new Vector<Relacja.CharakterystykaNazwy>(relationTypeFilter.keySet());
	}

	
}
