package minenix.managers;

import briletro.obiekty.Klasyfikacja;

/**
 * Static utilities dependent on Klasyfikacja hierarchies.
 */
public class HierarchyManager {
	
	/**
	 * Allows regeneration of Klasyfikacja hierarchy from text.
	 * @param hierarchyText One element is on one line, the hierarchy structure is given by tabulators. The root node text is at the very top (no indentation).
	 * @return {@link Klasyfikacja}
	 */
	public static Klasyfikacja regenerateHierarchyFromText(String hierarchyText) {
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
			// Depth is the index of the last tab. The root has none (-1), so its direct children
			// need exactly one tab (depth 0), and "\t\tB" has depth 1.
			int newParentDepth = text[i].lastIndexOf('\t');
			if (newParentDepth == parentDepth) {
				newParent = new Klasyfikacja(text[i].substring(newParentDepth + 1), parent);
				i++;
			} else if (newParentDepth > parentDepth) {
				// A deeper line becomes a child of the most recently added node. The returned
				// index resumes this loop.
				i = regenerateHierarchyFromText(text, i, newParent, newParentDepth);
			} else
				return i;
		}
		return i;
	}
}
