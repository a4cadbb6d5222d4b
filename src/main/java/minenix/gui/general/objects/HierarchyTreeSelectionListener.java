package minenix.gui.general.objects;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.undo.UndoableEdit;

import briletro.obiekty.Klasyfikacja;
import briletro.obiekty.ObiektMiejski;

import minenix.MinenixUndoManager;
import minenix.database.DatabaseManager;
import minenix.edit.ClassifyConceptEdit;

/**
 * The listener that listens to every selection event occuring on the given {@link
 * minenix.gui.general.objects.HierarchyTree HierarchyTree}.
 * 
 */
public class HierarchyTreeSelectionListener implements TreeSelectionListener
{
	/**
	 * The observed hierarchy tree.
	 */
	private HierarchyTree jTree;
	/**
	 * The concept being edited.
	 */
	private ObiektMiejski concept;
	
	/**
	 * Invoked whenever selection in the observed tree is changed. Sets proper
	 * fields of the observed concept, and updates the database.
	 */
	public void valueChanged(TreeSelectionEvent event)
	{
		DefaultMutableTreeNode node = (DefaultMutableTreeNode)
		jTree.getLastSelectedPathComponent();
		
		// The node is null when the selection is cleared, for example by clearSelection. Nothing
		// is changed or recorded then.
		if (node == null)
			return;
		
		// Every node's user object must be a Klasyfikacja, or this cast throws.
		Klasyfikacja wybranaKlasyfikacja = (Klasyfikacja) node.getUserObject();
		
		// The edit is built before the concept is modified, so it receives the concept in its
		// prior state.
		UndoableEdit edit = new ClassifyConceptEdit(concept, wybranaKlasyfikacja, jTree);
		
		concept.setKlasyfikacja(wybranaKlasyfikacja, jTree.getHierarchyNumber());
		DatabaseManager.getDB().set(concept);
		
		MinenixUndoManager.undoSupport.postEdit(edit);
	}
	
	/**
	 * Constructs the selection listener.
	 * 
	 * @param tree the observed tree
	 * @param concept the concept being edited
	 */
	public HierarchyTreeSelectionListener(HierarchyTree tree, ObiektMiejski concept)
	{
		jTree = tree;
		// This registers the reference that HierarchyTree uses to mute this listener during silent
		// selection.
		tree.setListener(this);
		
		this.concept = concept;
	}
}
