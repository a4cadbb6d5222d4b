/*
 * Moves a concept to another node in one hierarchy, the one whose number the given tree reports.
 * The earlier node is read at construction. Redo and undo both go through classify with the new or
 * the old node, which stores the concept and refreshes the tree's panel.
 */
package minenix.edit;

import briletro.obiekty.Klasyfikacja;
import briletro.obiekty.ObiektMiejski;

import minenix.database.DatabaseManager;
import minenix.gui.general.objects.HierarchyTree;

/**
 * Edycja przes³oñcz¹ca poziom hierarchii obiektu.
 */
public class ClassifyConceptEdit extends GenericMinenixEdit
{
	private ObiektMiejski concept;
	private Klasyfikacja oldHierarchyNode;
	private Klasyfikacja newHierarchyNode;
	private HierarchyTree hierarchyTree;

	/**
	 * Tworzy edycjê, klasyfikuj¹c¹ obiekt.
	 * @param concept - obiekt do klasyfikacji
	 * @param hierarchyNode - nowy poziom hierarchii obiektu
	 */
	public ClassifyConceptEdit(ObiektMiejski concept,
			Klasyfikacja hierarchyNode, HierarchyTree hierarchyTree)
	{
		this.concept = concept;
		this.hierarchyTree = hierarchyTree;
		// The tree is assigned first because its hierarchy number chooses which classification is
		// read, and that node is what undo returns to.
		oldHierarchyNode =
			concept.getKlasyfikacja(hierarchyTree.getHierarchyNumber());
		newHierarchyNode = hierarchyNode;
	}

	protected void doUndo()
	{
		classify(oldHierarchyNode);
	}
	
	protected void doRedo()
	{
		classify(newHierarchyNode);
	}
	
	protected String getEditString()
	{
		return "ClassifyConceptEdit.0";
	}

	private void classify(Klasyfikacja hierarchyNode)
	{
		concept.setKlasyfikacja(hierarchyNode, hierarchyTree.getHierarchyNumber());
		DatabaseManager.getDB().set(concept);
		hierarchyTree.getPanel().refresh();
	}
}
