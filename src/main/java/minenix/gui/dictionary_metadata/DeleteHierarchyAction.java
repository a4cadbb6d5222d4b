package minenix.gui.dictionary_metadata;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import minenix.model.DictionaryModel;

public class DeleteHierarchyAction extends AbstractAction {
    private int hierarchyIndex;
    private HierarchyEditPanel hierarchyEditPanel;
    
    public DeleteHierarchyAction(int hierarchyIndex, HierarchyEditPanel hierarchyEditPanel) {
        this.hierarchyIndex = hierarchyIndex;
        this.hierarchyEditPanel = hierarchyEditPanel; 
    }

    /**
     * The index was fixed when the action was made, so it must still match the hierarchy's
     * position in the model; the model entry, then its panel (from the panel that shows it), are
     * removed before the pane is refreshed.
     */
    public void actionPerformed(ActionEvent e) {
        DictionaryModel.removeHierarchyAt(hierarchyIndex);
        hierarchyEditPanel.getParent().remove(hierarchyEditPanel);
        DictionaryMetadataTabbedPane.getInstance().refresh();
    }
}
