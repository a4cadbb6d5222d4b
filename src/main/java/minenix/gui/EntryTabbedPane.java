/*
 * Shows the tabs for editing the entry selected in the model: a general description tab, an
 * inflection tab and a tab listing inflected forms. The pane is built once and shared through
 * getInstance. changeCurrentlyEditedEntry reads the model to decide whether the tabs are shown and
 * which of them are enabled. refresh reloads all three panels for a single entry, and stateChanged
 * reloads only the panel of the tab just chosen. Both changeCurrentlyEditedEntry and stateChanged,
 * once past its early return, end by committing the database.
 */
package minenix.gui;

import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import minenix.database.DatabaseManager;
import minenix.gui.general.GeneralDescriptionPanel;
import minenix.gui.inflection.InflectionDescriptionPanel;
import minenix.gui.inflection.graphs.GraphsJList;
import minenix.gui.results.ListOfInflectedFormsPanel;
import minenix.localisation.Localisation;
import minenix.model.MinenixModel;

public class EntryTabbedPane extends JTabbedPane implements ChangeListener {
    
    /**
     * Created lazily by getInstance; stateChanged hides this shared pane, not the event source.
     */
    private static EntryTabbedPane instance;
    
    GeneralDescriptionPanel generalDescriptionPanel; 
    InflectionDescriptionPanel inflectionDescriptionPanel; 
    ListOfInflectedFormsPanel listOfInflectedFormsPanel;
    
    public void stateChanged(ChangeEvent evt) {
        JTabbedPane jtp = (JTabbedPane)evt.getSource();
        // With no current entry and no multiple selection the shared instance is hidden and
        // nothing is refreshed or committed.
        if (MinenixModel.getModel().getEntry() == null && !MinenixModel.getModel().currentEntriesMultiple()) {
            instance.setVisible(false);
            return;
        }
        // Index 0, the general tab, has no case, so switching to it refreshes nothing but still
        // commits.
        switch (jtp.getSelectedIndex()) {
        case 1:
            inflectionDescriptionPanel.refresh();
            break;
        case 2:
            listOfInflectedFormsPanel.refresh();
            break;
        }
        DatabaseManager.getDB().commit();
    }
    
    public EntryTabbedPane() {
        generalDescriptionPanel = new GeneralDescriptionPanel();
        inflectionDescriptionPanel = InflectionDescriptionPanel.getInstance();
        listOfInflectedFormsPanel = ListOfInflectedFormsPanel.getInstance();
        this.addTab(Localisation.getString("EntryTabbedPane.0"), generalDescriptionPanel);
        this.addTab(Localisation.getString("EntryTabbedPane.1"), inflectionDescriptionPanel);
        this.addTab(Localisation.getString("EntryTabbedPane.2"), listOfInflectedFormsPanel);
        // Runs before addChangeListener at the end of the constructor, so tab selections made
        // during construction do not reach stateChanged.
        changeCurrentlyEditedEntry();
        this.setSelectedIndex(0);
        this.addChangeListener(this);
    } //constructor

    /** Call when new entry is selected by user.
     *  Pass the new entry to all panels.  */
    public void changeCurrentlyEditedEntry() {
        // The tabs stay hidden when there is no current entry and either the selection is not
        // multiple or the entry list is empty; for example, no entry, a multiple selection and a
        // list of size 0 hide them. Otherwise either an entry is current or a non-empty multiple
        // selection exists.
        if (MinenixModel.getModel().getEntry() == null &&
                 (!MinenixModel.getModel().currentEntriesMultiple() || MinenixModel.getModel().getListOfEntries().size() <= 0)) 
        {
            this.setVisible(false);
        }
        else {
            this.setVisible(true);
            inflectionDescriptionPanel.refresh();
            // With several entries selected, only the inflection tab stays usable, so it is
            // selected and the other two are disabled. Once the listener is attached, this
            // selection may fire stateChanged, which refreshes the inflection panel again and
            // commits.
            if (MinenixModel.getModel().currentEntriesMultiple()) { //jezeli zaznaczono wiele hasel
                this.setSelectedIndex(1);
                inflectionDescriptionPanel.showConstituentsPanel(false); //schowaj fkacje i skladniki fleksyjne
                this.setEnabledAt(0, false);
                this.setEnabledAt(2, false);
            }
            else {
                // Reaching this branch means the hide test failed while the selection is not
                // multiple, so getEntry() is non-null and its graph can be read below.
                inflectionDescriptionPanel.showConstituentsPanel(true);
                this.setEnabledAt(0, true);
                this.setEnabledAt(2, true);
                generalDescriptionPanel.refresh();
                listOfInflectedFormsPanel.refresh();
                GraphsJList.getInstance().refresh(MinenixModel.getModel().getEntry().getGraph()); //tutaj wybierz graf z minarki
            }
        }
        DatabaseManager.getDB().commit();
    } //changeCurrentlyEditedEntry

    public void refresh() {
        // With no current entry the tabs are hidden, as when no entry is selected.
        if (MinenixModel.getModel().getEntry() == null) {
            changeCurrentlyEditedEntry();
            return;
        }
        generalDescriptionPanel.refresh();
        inflectionDescriptionPanel.refresh();
        listOfInflectedFormsPanel.refresh();
    } //refresh
    
    /**
     * @uml.property  name="instance"
     */
    public static EntryTabbedPane getInstance() {
        if (instance == null) instance = new EntryTabbedPane();
        return instance;
    } //getInstance
    
} //class EntryTabbedPane
