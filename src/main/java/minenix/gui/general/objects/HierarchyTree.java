package minenix.gui.general.objects;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import briletro.obiekty.ObiektMiejski;

import minenix.database.DatabaseManager;
import minenix.exceptions.UnknownConceptClassificationException;

/**
 * The hierarchy tree widget. Used by the {@link minenix.gui.general.objects.ConceptPanel ConceptPanel}.
 * 
 */
public class HierarchyTree extends JTree
{
	/**
	 * Tree root.
	 */
	DefaultMutableTreeNode root;
	/**
	 * Denotes the index of the hierarchy.
	 */
	private int number;
	/**
	 * The reference to parent panel. 
	 */
	ConceptPanel conceptPanel;
	/**
	 * The selection listener.
	 */
	private HierarchyTreeSelectionListener listener;

	/**
	 * Constructs a HierarchyTree, initializing it with the proper hierarchy tree root (<code>root</code>), 
	 * which number in the {@link minenix.gui.general.objects.HierarchyTreesPanel HierarchyTreesPanel} 
	 * is <code>number</code>
	 * 
	 * @param root
	 * @param number
	 */
	public HierarchyTree(DefaultMutableTreeNode root, int number, ConceptPanel panel)
	{
		// The same node is both the model root and the start of every search, so findHierarchyNode
		// always searches the nodes this tree shows.
		super(root);
		this.root = root;
		this.number = number;
		conceptPanel = panel;
	}

	/**
	 * @return the reference to parent panel
	 */
	public ConceptPanel getPanel()
	{
		return conceptPanel;
	}
	
	/**
	 * @return the hierarchy number.
	 */
	public int getHierarchyNumber()
	{
		return number;
	}

	/**
	 * Traverses the tree, looking for a proper node with the name equal to the classification
	 * of the concept in the hierarchy with the given index. If the concept has no classification
	 * there, the selection is cleared. When the proper node is found, 
	 * the selection is set to it without invoking the selection listener,
	 * and the node is scrolled into view.
	 * 
	 * @throws UnknownConceptClassificationException
	 * 			if proper node is not found (which means the classification is unknown). Sets
	 * 			the classification to null, so there will be no further problems.
	 */
	public void traverseAndSetHierarchyTree(ObiektMiejski selectedConcept, int hierarchyIndex) throws UnknownConceptClassificationException
	{
		// A null classification means the concept is unclassified in this hierarchy. The selection
		// is then only cleared; the concept and the database are left alone.
		String hierarchyNode = selectedConcept.klasyfikacjaString(hierarchyIndex);
		if (hierarchyNode == null)
		{
			clearSelection();
			return;
		}
		// Nodes are matched by name, so when several nodes share a name, the first one found
		// depth-first is selected.
		DefaultMutableTreeNode result  = (DefaultMutableTreeNode) findHierarchyNode(root, hierarchyNode);
		if (result == null)
		{
			// The unknown classification is cleared and saved before throwing. A later call then
			// takes the null branch above instead of throwing again.
			selectedConcept.setKlasyfikacja(null, hierarchyIndex);
			DatabaseManager.getDB().set(selectedConcept);
			throw new UnknownConceptClassificationException();
		}
		TreePath path = new TreePath(result.getPath());
		if (path != null)
			setSelectionPathSilently(path);
		scrollPathToVisible(path);
	}
	
	/**
	 * Tries to find the node of given hierarchy in the tree. Traverses it in 
	 * recursive, depth-first manner.
	 * 
	 * @return the proper node, or <code>null</code> if the node is not found.
	 */
	private TreeNode findHierarchyNode(TreeNode node, String hierarchyNodeName)
	{
		// compareTo returning 0 means an exact, case-sensitive match on toString(). The start node
		// itself can match.
		if (hierarchyNodeName.compareTo(node.toString()) == 0)
			return node;
		if (node.getChildCount() == 0)
			return null;
		for (int i = 0; i < node.getChildCount(); i++)
		{
			TreeNode result = findHierarchyNode(node.getChildAt(i), hierarchyNodeName);
			if (result != null)
				return result;
		}
		return null;
	}
	
	/**
	 * Simpy calls the proper superclass method, but also disables the listener
	 * to prevent unwanted events.
	 */
	public void setSelectionPathSilently(TreePath path)
	{
		// Without removing the listener, the programmatic selection would reach valueChanged. That
		// would rewrite the classification, save it and post an undo edit.
		this.removeTreeSelectionListener(listener);
		setSelectionPath(path);
		this.addTreeSelectionListener(listener);
	}

	/**
	 * Sets the tree selection listener.
	 */
	public void setListener(HierarchyTreeSelectionListener listener)
	{
		// This only stores the reference. setSelectionPathSilently re-adds whatever is stored here
		// after removing it.
		this.listener = listener;
	}

}
