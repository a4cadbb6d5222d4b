/*
 * Panel for one concept: an editable comment area above a row of hierarchy trees, one per
 * hierarchy index in the dictionary metadata. Comment edits are written to the concept and stored
 * in the database on every key event. Focus changes bracket an editing session into one undoable
 * edit holding the comment before and after. The trees are built once in the constructor and kept
 * in a map by index; refresh reloads the comment and passes the concept to each tree's
 * traverseAndSetHierarchyTree.
 */
package minenix.gui.general.objects;

import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.LayoutStyle;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.undo.UndoableEdit;

import briletro.obiekty.ObiektMiejski;

import minenix.MinenixErrorHandler;
import minenix.MinenixUndoManager;
import minenix.database.DatabaseManager;
import minenix.edit.SaveConceptCommentEdit;
import minenix.exceptions.UnknownConceptClassificationException;
import minenix.localisation.Localisation;
import minenix.model.DictionaryModel;

public class ConceptPanel extends JPanel {

	/**
	 * The concept must be stored before the comment area and trees are built, because the trees'
	 * selection listeners are given it; refresh runs last, once the map of trees is filled.
	 */
	@SuppressWarnings("deprecation")
	public ConceptPanel(ObiektMiejski concept) {
		super();
		this.concept = concept;
		this.setBorder(BorderFactory.createEtchedBorder());
		commentLabel = new JLabel(Localisation.getString("ConceptPanel.0"));
		hierarchiesLabel = new JLabel(Localisation.getString("ConceptPanel.1"));
		getCommentArea();
		createHierarchyTrees();
		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);	
		
		// Horizontally every component spans the full width; the comment label prefers 190 pixels
		// and the hierarchy label 65, and both can grow.
		layout.setHorizontalGroup(		layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addComponent(hierarchiesScrollPane, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addComponent(conceptCommentScrollPane)
                .addComponent(commentLabel, GroupLayout.DEFAULT_SIZE, 190, Short.MAX_VALUE)
                .addComponent(hierarchiesLabel,  	GroupLayout.DEFAULT_SIZE, 65, Short.MAX_VALUE));
		// Vertically: comment label, comment area at its preferred height, hierarchy label, then
		// the row of trees fixed at 175 pixels.
		layout.setVerticalGroup(	layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addComponent(commentLabel)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addComponent(conceptCommentScrollPane, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addComponent(hierarchiesLabel)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addComponent(hierarchiesScrollPane, GroupLayout.PREFERRED_SIZE, 175, GroupLayout.PREFERRED_SIZE))) ;
		refresh();
	}
	
	public void refresh() {
		// The comment is reloaded before the trees, so it is updated even when a tree below fails.
		conceptCommentTextArea.setText(concept.getKomentarz());
		try{
			// hierarchyTrees holds only the indices present when createHierarchyTrees ran. For any other
			// index, get returns null.
			for(int hierarchyIndex : DictionaryModel.getDictionaryMetadata().getHierarchyIndices()){			
				hierarchyTrees.get(hierarchyIndex).traverseAndSetHierarchyTree(concept, hierarchyIndex);
			}
		}
		catch (UnknownConceptClassificationException e) {
			MinenixErrorHandler.log(Localisation.getString("ConceptPanel.3"));
			MinenixErrorHandler.log(e);
		} catch (NullPointerException npe){
			MinenixErrorHandler.log(Localisation.getString("ConceptPanel.4"));
			MinenixErrorHandler.log(npe);
		}
	}
	
	@SuppressWarnings("unchecked")
	private void createHierarchyTrees() {
		// Raw map, hence the unchecked suppression; keys are hierarchy indices and values the
		// trees built for them.
		hierarchyTrees = new HashMap();
		// One row of hierarchy panes, each as wide as the others, filling the outer pane.
		hierarchiesPanel = new JPanel(new GridLayout(1, 0));
		hierarchiesScrollPane = new JScrollPane();
		
		// Each index gets its own tree in its own scroll pane, added left to right in the order
		// the metadata returns the indices.
		for(int hierarchyIndex : DictionaryModel.getDictionaryMetadata().getHierarchyIndices()){
			JScrollPane hierarchyScrollPane = new JScrollPane();
			DefaultMutableTreeNode root = DictionaryModel.getHierarchyTreeAt(hierarchyIndex);
			HierarchyTree hierarchyTree = new HierarchyTree(root, hierarchyIndex, this);
			hierarchyTree.setShowsRootHandles(true);
			// The listener is given this tree and the panel's concept, so the concept field must
			// already be set.
			hierarchyTree.addTreeSelectionListener(new HierarchyTreeSelectionListener(hierarchyTree,concept));
			hierarchyTrees.put(hierarchyIndex, hierarchyTree);
			hierarchyScrollPane.setViewportView(hierarchyTree);
			hierarchiesScrollPane.setViewportView(hierarchiesPanel);
			hierarchiesPanel.add(hierarchyScrollPane);
		}
	}
	
	private JTextArea getCommentArea(){
		// Created once; later calls return the same area, which the key and focus listeners reach
		// through getCommentArea.
		if(conceptCommentTextArea==null){
			conceptCommentScrollPane = new JScrollPane();
			conceptCommentTextArea = new JTextArea();
			conceptCommentTextArea.setColumns(20);
			conceptCommentTextArea.setRows(5);
			conceptCommentTextArea.setFont(new Font("Times New Roman", Font.PLAIN, 16));
			conceptCommentTextArea.setLineWrap(true);
			conceptCommentTextArea.setWrapStyleWord(true);
			// Each key press, typing and release copies the whole text into the concept and stores
			// it; keyReleased is the one that sees the text after the key has changed it, since
			// key listeners run before the text component handles the key.
			conceptCommentTextArea.addKeyListener(new KeyListener(){
				public void keyTyped(KeyEvent key){
					concept.setKomentarz(getCommentArea().getText());
					DatabaseManager.getDB().set(concept);
				}
				public void keyReleased(KeyEvent key){
					concept.setKomentarz(getCommentArea().getText());
					DatabaseManager.getDB().set(concept);
				}
				public void keyPressed(KeyEvent key){
					concept.setKomentarz(getCommentArea().getText());
					DatabaseManager.getDB().set(concept);
				}
			});
			conceptCommentTextArea.addFocusListener(new FocusListener(){
				public void focusLost(FocusEvent focus){
					// An edit is posted on every focus loss, pairing the comment saved at focus
					// gain with the current one, even when the text is unchanged.
					UndoableEdit edit = new SaveConceptCommentEdit(concept, previousComment, concept.getKomentarz(),getCommentArea());
					MinenixUndoManager.undoSupport.postEdit(edit);
				}
				public void focusGained(FocusEvent focus){
					// Captures the comment at the start of an editing session as the before value
					// for the edit posted on focus loss.
					previousComment = concept.getKomentarz();
				}
			});
			conceptCommentScrollPane.setViewportView(conceptCommentTextArea);	
		}
		return conceptCommentTextArea;
	}
	
	
	private JLabel commentLabel;
	private JLabel hierarchiesLabel;
	private JScrollPane conceptCommentScrollPane;
	private JPanel hierarchiesPanel;
	private JScrollPane hierarchiesScrollPane;
	private JTextArea conceptCommentTextArea;
	private HashMap<Integer,HierarchyTree> hierarchyTrees;
	ObiektMiejski concept;
	/**
	 * Starts empty and is overwritten on each focus gain.
	 */
	private String previousComment = "";
	
	
}
