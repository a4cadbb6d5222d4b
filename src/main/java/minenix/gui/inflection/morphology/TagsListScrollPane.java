package minenix.gui.inflection.morphology;

import javax.swing.JLabel;
import javax.swing.JScrollPane;

import briletro.obiekty.Czlon;

/**
 * Lista wyboru tagu członu mającego kilka możliwych tagów, pokazywana razem ze swoją etykietą.
 */

public class TagsListScrollPane extends JScrollPane {

    private TagsJList tagsList;
    private JLabel tagsListLabel;

    public void hideTagsList() {
        // The label is hidden together with the pane.
        tagsList = null;
        setVisible(false);
        tagsListLabel.setVisible(false);
    }

    /**
     * Pokazuje listę wyboru tagów dla członu.
     * 
     * Przy mniej niż dwóch tagach lista jest ukrywana.
     */
    public void showTagsList (Czlon constituent, int constituentIndex) {
        // With zero or one tag there is nothing to choose.
        if (constituent.getTags().size() < 2) {
            hideTagsList();
            return;
        }
        // A new list is built each time so it is bound to this constituent and its index.
        tagsList = new TagsJList(constituent, constituentIndex);
        setViewportView(tagsList);
        setVisible(true);
        tagsListLabel.setVisible(true);
        repaint();
    }

    public TagsListScrollPane(JLabel tagsListLabel) {
        this.tagsListLabel = tagsListLabel;
    }
}
