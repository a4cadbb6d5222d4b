/*
 * Shows one HierarchyEditPanel for each hierarchy index in the dictionary metadata, side by side
 * in a scrolling panel, under an add-hierarchy button that is kept hidden. AddHierarchyAction adds
 * a hierarchy to the model and appends a panel for it. refresh only repaints and does not rebuild
 * the panels from the model.
 */
package minenix.gui.dictionary_metadata;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.BoxLayout;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle;

import briletro.obiekty.Klasyfikacja;

import minenix.gui.tools.LocalisedActionFactory;
import minenix.localisation.Localisation;
import minenix.model.DictionaryModel;

public class HierarchiesEditPanel extends JPanel {
    private static HierarchiesEditPanel instance;
    private JButton addHierarchyButton;
    JPanel hierarchiesPanel; //panel przechowujący panele umożliwiające edycję poszczególnych hierarchii
    
    /**
     * When noweOkno is true, a new panel replaces the shared one and is built from the current
     * metadata; otherwise the existing panel is reused.
     */
    public static HierarchiesEditPanel getInstance(boolean noweOkno) {
        if (instance == null || noweOkno == true) instance = new HierarchiesEditPanel();
        return instance;
    }
    
    public static HierarchiesEditPanel getInstance() {
        return getInstance(false);
    }
    
    public HierarchiesEditPanel() {
        // Runs first because the scroll pane below shows hierarchiesPanel.
        createHierarchiesPanel();
        addHierarchyButton = LocalisedActionFactory.createJButton("AddHierarchy", new AddHierarchyAction());
        addHierarchyButton.setVisible(false);
        
        JScrollPane hierarchiesScrollPane = new JScrollPane();
        hierarchiesScrollPane.setViewportView(hierarchiesPanel);
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // The scroll pane prefers 380 wide and 198 high and may grow without limit, while the
        // button keeps its own size.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(hierarchiesScrollPane, GroupLayout.DEFAULT_SIZE, 380, Short.MAX_VALUE)
                    .addComponent(addHierarchyButton))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(addHierarchyButton)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(hierarchiesScrollPane, GroupLayout.DEFAULT_SIZE, 198, Short.MAX_VALUE)
                .addContainerGap())
        );
    }
    
    private void createHierarchiesPanel() {
        hierarchiesPanel = new JPanel();
        hierarchiesPanel.setLayout(new BoxLayout(hierarchiesPanel, BoxLayout.X_AXIS));
        // One panel per index, in the order the metadata returns the indices, placed left to
        // right.
        for (int hierarchyIndex: DictionaryModel.getDictionaryMetadata().getHierarchyIndices()) {
            hierarchiesPanel.add(new HierarchyEditPanel(hierarchyIndex));
        }
    }
    
    public class AddHierarchyAction extends AbstractAction {
        public void actionPerformed(ActionEvent e) {
            Klasyfikacja hierarchy = new Klasyfikacja(Localisation.getString("Concept"), null);
            DictionaryModel.addHierarchy(hierarchy);
            // indexOf gives the position at which the model stored the new hierarchy, and the new
            // panel is built with that position.
            hierarchiesPanel.add(new HierarchyEditPanel(DictionaryModel.getDictionaryMetadata().getHierarchies().indexOf(hierarchy)));
            DictionaryMetadataTabbedPane.getInstance().refresh();
            HierarchiesEditPanel.getInstance().refresh();
        }
    }
    
    public void refresh() {
        repaint();
    }
}
