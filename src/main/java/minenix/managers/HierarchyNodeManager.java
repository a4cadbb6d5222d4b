package minenix.managers;

import java.util.Vector;

import briletro.obiekty.Klasyfikacja;

/**
 * Static utilities dependent on Klasyfikacja hierarchies.
 */
public class HierarchyNodeManager {
	/**
	 * 
	 * @param hierarchyNode
	 * @return The depth-first preorder of the hierarchy, starting from <code>hierarchyNode</code> as the root node.
	 */
	public static Vector<Klasyfikacja> preorder(Klasyfikacja hierarchyNode) {
		// The node comes first, then each child's whole subtree in getChildren order. Recursion
		// depth equals the hierarchy depth.
		Vector<Klasyfikacja> listOfHierarchyNodesPreorder = new Vector<Klasyfikacja>();
		listOfHierarchyNodesPreorder.add(hierarchyNode);
		for (Klasyfikacja hierarchyNodeChild : hierarchyNode.getChildren())
			listOfHierarchyNodesPreorder.addAll(preorder(hierarchyNodeChild));
		return listOfHierarchyNodesPreorder;
	}
	
	/**
	 * Allows regeneration of Klasyfikacja hierarchy from text.
	 * @param hierarchyText One element is on one line, the hierarchy structure is given by tabulators. The root node text is at the very top (no indentation).
	 * @return {@link Klasyfikacja}
	 */
	public static Klasyfikacja regenerateHierarchyFromText(String hierarchyText) {
		// Line 0 becomes the root with no parent. The remaining lines are attached beneath it.
		String[] nodes = hierarchyText.split("\n");
		Klasyfikacja node = new Klasyfikacja(nodes[0], null);
		regenerateHierarchyFromText(nodes, 1, node, 0);
		return node;
	}

	/**
	 * Recursive call for filling the hierarchy with children nodes.
	 * @param text
	 * @param start The index of the line to start from.
	 * @param parent The root node of the supplied subhierarchy, the parent of nodes that this method is to add.
	 * @param parentDepth The depth of the nodes to be added at this level.
	 * @return The index of the line after the last line added.
	 */
	private static int regenerateHierarchyFromText(String[] text, int start, Klasyfikacja parent, int parentDepth) {
		int i = start;
		Klasyfikacja newParent = null;
		while (i < text.length) {
			// Only the position of the last tab counts: "\tA" has depth 0 and "\t\tB" has depth 1,
			// because the root line has none.
			int newParentDepth = text[i].lastIndexOf('\t');
			if (newParentDepth == parentDepth) {
				newParent = new Klasyfikacja(text[i].substring(newParentDepth + 1), parent);
				i++;
			} else if (newParentDepth > parentDepth) {
				// A deeper line is attached under the node added just before it. Parsing continues
				// from the index the recursion returns.
				i = regenerateHierarchyFromText(text, i, newParent, newParentDepth);
			} else
				return i;
		}
		return i;
	}
}
