/*
 * Shows one hierarchy from the dictionary model as an editable tree and keeps its Klasyfikacja
 * objects and the database in step with the tree. Each tree node holds a Klasyfikacja as its user
 * object, starting from the root node DictionaryModel gives for the hierarchy index. The three
 * button actions add a child under the selected node or the root, remove the selected non-root
 * node, or clear all children. Each action changes both the tree model and the Klasyfikacja
 * objects and stores the result through DatabaseManager. Renames made in the tree editor arrive in
 * treeNodesChanged, which copies the new text into the matching Klasyfikacja.
 */
package minenix.gui.dictionary_metadata;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import briletro.obiekty.Klasyfikacja;

import minenix.database.DatabaseManager;
import minenix.gui.tools.LocalisedActionFactory;
import minenix.localisation.Localisation;
import minenix.model.DictionaryModel;

public class HierarchyEditPanel extends JPanel implements TreeModelListener, TreeSelectionListener
{	
	protected JScrollPane treeScrollPane;
	protected int hierarchyIndex;
	protected DefaultMutableTreeNode rootNode;
	protected JTree tree;
	protected DefaultTreeModel treeModel;
	/**
	 * Counter for default node names, seeded with the hierarchy size and bumped on each add; with
	 * a size of 4, the first new node gets the localised new-node label followed by 4, the next by
	 * 5.
	 */
	protected int nodeCount = 0; //for ID of new node
	
	public HierarchyEditPanel(int hierarchyIndex)
	{
		super(new BorderLayout());
		this.hierarchyIndex = hierarchyIndex;
		this.nodeCount = DictionaryModel.getDictionaryMetadata().getHierarchySize(this.hierarchyIndex);
		this.setBorder(BorderFactory.createEtchedBorder());
		this.add(this.getTreeScrollPane(), BorderLayout.CENTER);
		

	
		JPanel panel = new JPanel(new GridLayout(0,3));
		panel.add(LocalisedActionFactory.createJButton("AddHierarchyNode", new AddNodeAction()));
		panel.add(LocalisedActionFactory.createJButton("RemoveHierarchyNode", new RemoveNodeAction()));
		panel.add(LocalisedActionFactory.createJButton("ClearAllNodes", new ClearNodesAction()));
		this.add(panel, BorderLayout.SOUTH);
	}
	
	/**
	 * Built once; besides the scroll pane it sets rootNode, treeModel and tree, which every action
	 * uses, so the constructor calls it before any button exists.
	 */
	private JScrollPane getTreeScrollPane()
	{
		if (this.treeScrollPane == null)
		{
			this.rootNode = DictionaryModel.getHierarchyTreeAt(this.hierarchyIndex);
			this.treeModel = new DefaultTreeModel(rootNode);
			// Registering the panel here routes in-place renames from the tree editor to
			// treeNodesChanged.
			this.treeModel.addTreeModelListener(this);
		
			this.tree = new JTree(this.treeModel);
			this.tree.setEditable(true);
			this.tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
			this.tree.setShowsRootHandles(true);
			this.treeScrollPane = new JScrollPane(tree);
		}
		 

		
		return this.treeScrollPane;
	}
	
	/**
	 * DefaultTreeModel reports a non-root change as the parent path plus the child index, and a
	 * root change as the root path with null indices; both cases are resolved to a tree node and
	 * its Klasyfikacja.
	 */
	public void treeNodesChanged(TreeModelEvent e)
	{
		DefaultMutableTreeNode node = (DefaultMutableTreeNode)e.getTreePath().getLastPathComponent();
		Klasyfikacja hierarchy;
		
		if (e.getChildIndices() != null)//change in child
		{
			int index = e.getChildIndices()[0];
			// The Klasyfikacja child is found at the same index as the tree child, so the two
			// child orders must stay aligned, which is why addObject always appends at the end of
			// the tree.
			hierarchy = ((Klasyfikacja)node.getUserObject()).getChildAt(index);
			node = (DefaultMutableTreeNode)(node.getChildAt(index));
		}
		else //change in root
		{
			hierarchy = DictionaryModel.getHierarchyAt(this.hierarchyIndex);
		}
		
		
		// After an edit the tree model has replaced the user object with the edited value, so its
		// text is copied into the Klasyfikacja, which is then put back so later casts to
		// Klasyfikacja still work.
		hierarchy.setText(node.getUserObject().toString());
		node.setUserObject(hierarchy);
		DatabaseManager.getDB().set(hierarchy);
	}
	
	public void treeNodesInserted(TreeModelEvent e)
	{
	}
	
	public void treeNodesRemoved(TreeModelEvent e)
	{
	}
	
	public void treeStructureChanged(TreeModelEvent e)
	{
	}
	
	protected class AddNodeAction extends AbstractAction
	{

		public void actionPerformed(ActionEvent event)
		{
			// Post-increment uses the current count in the name, then advances it, so successive
			// adds get distinct numbers.
			this.addObject(Localisation.getString("NewNode")+Integer.toString(nodeCount++));
		}
		
		public DefaultMutableTreeNode addObject(Object child)
		{
			DefaultMutableTreeNode parentNode = null;
			// With nothing selected the new node goes under the root.
			TreePath parentPath = tree.getSelectionPath();
			
			if (parentPath == null)
			{
				parentNode = rootNode;
			}
			else
			{
				parentNode = (DefaultMutableTreeNode)(parentPath.getLastPathComponent());
			}
			
			return this.addObject(parentNode, child, true);
		}

		public DefaultMutableTreeNode addObject(DefaultMutableTreeNode parent, Object child)
		{
			return this.addObject(parent, child, false);
		}

		public DefaultMutableTreeNode addObject(DefaultMutableTreeNode parent, Object child, boolean shouldBeVisible)
		{
			if (parent == null)
			{
				parent = rootNode;
			}
			
			Klasyfikacja hierarchyParent = (Klasyfikacja)parent.getUserObject();
			// The child value must be a String; anything else fails this cast with
			// ClassCastException.
			Klasyfikacja childHierarchy = new Klasyfikacja((String)child, hierarchyParent);
			DefaultMutableTreeNode childNode = new DefaultMutableTreeNode(childHierarchy);

			
			// Inserting at the current child count appends the node and fires the model event that
			// makes the tree show it.
			treeModel.insertNodeInto(childNode, parent, parent.getChildCount());
			
			if (shouldBeVisible)
			{
				tree.scrollPathToVisible(new TreePath(childNode.getPath()));
			}
			
			// The new child, its parent and the parent's child collection are each stored, since
			// all three change.
			hierarchyParent.add(childHierarchy);
			DatabaseManager.getDB().set(childHierarchy);
			DatabaseManager.getDB().set(hierarchyParent);
			DatabaseManager.getDB().set(hierarchyParent.getChildren());
			
 			return childNode;		
		}
	}
	
	protected class RemoveNodeAction extends AbstractAction
	{

		@Override
		public void actionPerformed(ActionEvent e)
		{
			TreePath currentSelection = tree.getSelectionPath();
			
			if (currentSelection != null)
			{
				DefaultMutableTreeNode currentNode = (DefaultMutableTreeNode)currentSelection.getLastPathComponent();
				MutableTreeNode parent = (MutableTreeNode)(currentNode.getParent());
				
				
				
				// The root has no parent, so selecting the root and pressing remove does nothing.
				if (parent != null)
				{
					Klasyfikacja hierarchyParent = (Klasyfikacja)((DefaultMutableTreeNode)parent).getUserObject();					
					Klasyfikacja hierarchyCurrent = (Klasyfikacja)currentNode.getUserObject();
					// The Klasyfikacja is detached from its parent and the store before the tree
					// node is removed from the model.
					hierarchyParent.getChildren().remove(hierarchyCurrent);
					
					DatabaseManager.getDB().set(hierarchyParent.getChildren());
					DatabaseManager.getDB().delete(hierarchyCurrent);
					
					treeModel.removeNodeFromParent(currentNode);
					return;
				}
			}
		}
	}
	
	protected class ClearNodesAction extends AbstractAction
	{

		@Override
		public void actionPerformed(ActionEvent e)
		{
			// removeAllChildren works directly on the node and fires no model event, so reload is
			// needed to make the JTree redraw the now empty root.
			rootNode.removeAllChildren();			
			DictionaryModel.getHierarchyAt(hierarchyIndex).getChildren().clear();
			treeModel.reload();
			DatabaseManager.getDB().set(DictionaryModel.getHierarchyAt(hierarchyIndex));
			DatabaseManager.getDB().set(DictionaryModel.getHierarchyAt(hierarchyIndex).getChildren());
			treeScrollPane.repaint();
		}
	}

	public void valueChanged(TreeSelectionEvent event) {}
}
