/*
 * Holds tabs for editing dictionary metadata: the alphabet and the morphology, each as text in a
 * file edit panel, and the hierarchies of concepts and relations. The alphabet and morphology
 * panels each get a save action and an undo action. The save action copies the text area into the
 * shared metadata object, stores that object in the database and writes the text out to file,
 * while the undo action puts the stored text back. refresh reloads both text areas and the
 * hierarchies panel from the metadata, and the single pane is shared through getInstance.
 */
package minenix.gui.dictionary_metadata;

import java.awt.event.ActionEvent;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import minenix.database.DatabaseManager;
import minenix.localisation.Localisation;
import minenix.model.DictionaryModel;

public class DictionaryMetadataTabbedPane extends JTabbedPane implements ChangeListener {
    private static DictionaryMetadataTabbedPane instance;
    //panele
    private FileEditPanel morphologyPanel;
    private FileEditPanel alphabetPanel;
    private FileEditPanel equivalencesPanel;
    private HierarchiesEditPanel conceptsPanel;
    
    public static DictionaryMetadataTabbedPane getInstance() {
        if (instance == null) {
            instance = new DictionaryMetadataTabbedPane();
        }
        return instance;
    }
    
    /**
     * The lazy getters must run before addTab and refresh, which read the fields directly; calling
     * getConceptsPanel again at addTab returns the panel already built.
     */
    public DictionaryMetadataTabbedPane() {
        getConceptsPanel();
        getAlphabetPanel();
        getMorphologyPanel();
        getEquivalencesPanel();
        addTab(Localisation.getString("Alphabet"), alphabetPanel);
        addTab(Localisation.getString("Morphology"), morphologyPanel);
        addTab(Localisation.getString("ConceptsAndRelations"), getConceptsPanel());
        refresh();
        addChangeListener(this);
    } 
    
    private JPanel getConceptsPanel() {
        if (conceptsPanel == null) {
            conceptsPanel = new HierarchiesEditPanel(); 
        }
        return conceptsPanel;
    }
    
    /**
     * The first action saves the text area into the metadata and the second restores the area from
     * it; both are created once, together with the panel.
     */
    private JPanel getAlphabetPanel() {
        if (alphabetPanel == null) {
            alphabetPanel = new FileEditPanel(new FileEditAction() {
                public void actionPerformed(ActionEvent e) {
                    // The metadata object is updated first, so that the database store and the
                    // file deployment that follow both see the new text.
                    DictionaryModel.getDictionaryMetadata().setAlphabet(getFileEditTextArea().getText());
                    DatabaseManager.getDB().set(DictionaryModel.getDictionaryMetadata());
                    DictionaryModel.deployAlphabetToFile(DictionaryModel.getDictionaryMetadata());
                }
            },
            new FileEditAction() {
                public void actionPerformed(ActionEvent e) {
                    // undo: the text the dictionary holds, as last saved
                    getFileEditTextArea().setText(DictionaryModel.getDictionaryMetadata().getAlphabet());
                }
                
            });
        }
        return alphabetPanel;
    }
    
    private JPanel getMorphologyPanel() {
        if (morphologyPanel == null) {
            morphologyPanel = new FileEditPanel(new FileEditAction() {
                public void actionPerformed(ActionEvent e) {
                    DictionaryModel.getDictionaryMetadata().setMorphology(getFileEditTextArea().getText());
                    DatabaseManager.getDB().set(DictionaryModel.getDictionaryMetadata());
                    DictionaryModel.deployMorphologyToFile(DictionaryModel.getDictionaryMetadata());
                }
            }, 
            new FileEditAction() {
                public void actionPerformed(ActionEvent e) {
                    // undo: the text the dictionary holds, as last saved
                    getFileEditTextArea().setText(DictionaryModel.getDictionaryMetadata().getMorphology());
                }
                
            });
        }
        return morphologyPanel;
    }
    
    private JPanel getEquivalencesPanel() {
        if (equivalencesPanel == null) {
            equivalencesPanel = new FileEditPanel(new FileEditAction() {
                public void actionPerformed(ActionEvent e) {
                    DictionaryModel.getDictionaryMetadata().setEquivalences(getFileEditTextArea().getText());
                    DatabaseManager.getDB().set(DictionaryModel.getDictionaryMetadata());
                    DictionaryModel.deployEquivalencesToFile(DictionaryModel.getDictionaryMetadata());
                }
            }, 
            new FileEditAction() {
                public void actionPerformed(ActionEvent e) {
                    //undo
                }
                
            });
        }
        return equivalencesPanel;
    }
    
    public void stateChanged(ChangeEvent evt) {
        JTabbedPane jtp = (JTabbedPane)evt.getSource();
        switch          (jtp.getSelectedIndex()) {
        case 0:
            break;
        case 1:
            break;
        }
    }
    
    /**
     * Needs the panels built by the constructor. It fills the alphabet and morphology text areas
     * from the metadata, overwriting any unsaved edits, and repaints the hierarchies panel.
     */
    public void refresh() {
        alphabetPanel.fileEditTextArea.setText(DictionaryModel.getDictionaryMetadata().getAlphabet());
        morphologyPanel.fileEditTextArea.setText(DictionaryModel.getDictionaryMetadata().getMorphology());
        conceptsPanel.refresh();
    }
}
