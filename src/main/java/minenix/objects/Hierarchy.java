package minenix.objects;

import java.util.Vector;

/**
 * The <code>Hierarchy</code> is representing the hierarchy inside vector.
 *
 */
public class Hierarchy {
	/**
	 * One line per node in preorder; depth is given by leading tabs, and the first line is the
	 * root.
	 */
	private Vector<String> hierarchyNodes;
	
	/**
	 * Hierarchy constructor extracting nodes from string. String should have node names splited with new line
	 * and for each child of the root there should be on tab more.
	 * @param hierarchy the hierarchy as text
	 */
	public Hierarchy(String hierarchy) {
		hierarchyNodes = new Vector<String>();
		// Trailing empty lines are discarded, so "A\n\tB\n" gives two nodes.
		String[] lines = hierarchy.split("\n");
		for (int i = 0; i < lines.length; i++)
			hierarchyNodes.add(lines[i]);
	}
	
	/**
	 * @return the string representing Hierarchy inside Vector
	 */
	@Override
	public String toString() {
		String string = "";
		for (String s : hierarchyNodes)
			string += s + '\n';
		return string;
	}

	/**
	 * @return the string representing first node of currently inserted hierarchy.
	 */
	public String root() {
		// Throws NoSuchElementException if there are no nodes.
		return hierarchyNodes.firstElement();
	}

	/**
	 * @param s string representing node name in the hierarchy
	 * @return the list of nodes directly below the node named as in s.
	 */
	public Vector<String> getChildrenOf(String s) {
		Vector<String> children;
		
		s = findNode(s);
		children = new Vector<String>();
		
		// The scan stops at the next node of the same depth as s, and only nodes exactly one level
		// deeper are collected.
		for (int i = hierarchyNodes.indexOf(s) + 1; i < hierarchyNodes.size() && (! areBrothers(s, hierarchyNodes.elementAt(i))); i ++)
			if (depthOf(hierarchyNodes.elementAt(i)) == depthOf(s) + 1)
				children.add(hierarchyNodes.elementAt(i));
		
		return children;
	}
	
	/**
	 * The function determines whether node1 is brother of node2
	 * @return true if the depth of these nodes is equal
	 */
	private boolean areBrothers(String node1, String node2) {
		if (depthOf(node1) == depthOf(node2))
			return true;
		return false;
	}
	
	/**
	 * counts number of preceding tabs of the given string.
	 * @param node
	 * @return index of last tab wrapped to natural number
	 */
	private int depthOf(String node) {
		// "\t\tRiver" gives 2; a line with no tab gives 0, since lastIndexOf returns -1.
		return node.lastIndexOf('\t') + 1;
	}
	
	/**
	 * @param s node name in depository style
	 * @return the name of the node in the real word
	 */
	public String nameNode(String s) {
		// "\t\tRiver" gives "River".
		return s.substring(s.lastIndexOf('\t') + 1);
	}

	/**
	 * @param nodeName node name in real word
	 * @return the node name in depository style of the given node
	 */
	public String findNode(String nodeName) {
		// Accepts either the bare name or the tabbed line; the first match in preorder wins, and
		// null is returned when nothing matches.
		for (String node : hierarchyNodes)
			if (nameNode(node).equals(nodeName) || node.equals(nodeName))
				return node;
		return null;
	}

	/**
	 * @return preorder of hierarchy of the nodes
	 */
	public Vector<String> preorder() {
		// Returns the internal vector itself, so changes made by the caller alter the hierarchy.
		return hierarchyNodes;
	}

	/**
	 * @param oldNodeName node depository
	 * @param newHierarchyNode name of the node in real world
	 */
	public void change(String oldNodeName, String newHierarchyNode) {
		String oldHierarchyNode = findNode(oldNodeName);
		int i = hierarchyNodes.indexOf(oldHierarchyNode);
		// The new name is given without tabs and takes the old node's depth.
		for (int j = 0; j < depthOf(oldHierarchyNode); j ++)
			newHierarchyNode = '\t' + newHierarchyNode;
		hierarchyNodes.remove(i);
		hierarchyNodes.add(i, newHierarchyNode);
	}

	/**
	 * Clears Hierarchy leaving only the root node.
	 */
	public void clear() {
		// The root keeps its own line, tabs included.
		String root = root();
		hierarchyNodes.clear();
		hierarchyNodes.add(root);
	}

	/**
	 * @param childNode name of the node which will be inserted into the hierarchy
	 * @param parentNode name of the parent node
	 */
	public void addChildToParent(String childNode, String parentNode) {
		parentNode = findNode(parentNode);
		for (int j = 0; j <= depthOf(parentNode); j ++)
			childNode = '\t' + childNode;
		hierarchyNodes.add(hierarchyNodes.indexOf(parentNode) + 1, childNode);
		
	}

	/**
	 * Removes node and its descendants from hierarchy
	 * @param name name of the node to remove
	 */
	public void remove(String name) {
		String node = findNode(name);
		int startRemoving = hierarchyNodes.indexOf(node);
		int endRemoving = startRemoving + 1;
		while (endRemoving < hierarchyNodes.size() && depthOf(hierarchyNodes.elementAt(endRemoving)) > depthOf(node))
			endRemoving ++;
		hierarchyNodes.subList(startRemoving, endRemoving).clear();
	}
}
