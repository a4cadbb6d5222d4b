/*
 * Builds the side panel that narrows the list of entries by status and forwards every change to
 * the shared EntriesByStatusFilter taken from Filters. Three check boxes each toggle one status
 * through itemStateChanged. Three radio groups (object, graph, morphological description) each
 * have one anonymous ActionListener, which sends the chosen button's index to the filter under
 * CONCEPT, GRAPH or MORPHODESC. The constructor must create the check boxes and call
 * createRadioButtons before building the GroupLayout, because the layout reads those arrays. The
 * defaults button replays clicks, so a reset reaches the filter through the same two listener
 * paths.
 */
package minenix.gui.list_of_entries;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

import minenix.localisation.Localisation;
import minenix.model.filters.EntriesByStatusFilter;
import minenix.model.filters.Filters;

/**
 * Registers itself as the ItemListener of the status check boxes, so within this class
 * itemStateChanged receives events only from those boxes.
 */
public class StatusFilterPanel extends JPanel implements ItemListener {

    private ButtonGroup morphologicalDescriptionButtonGroup;
    /**
     * A button's position in this array is the value handed to the filter, and button i shows
     * label i of the matching label array.
     */
    private JRadioButton[] morphologicalDescriptionButton;
    private ButtonGroup objectButtonGroup;
    private JRadioButton[] objectButton;
    private ButtonGroup graphButtonGroup;
    private JRadioButton[] graphButton;
    /**
     * Index i of this array is the status index passed to toggle, and every box starts selected.
     */
    private JCheckBox[] statusCheckBoxes;
    /**
     * Shared filter obtained from Filters; the panel holds no copy of the selection of its own and
     * pushes each user action straight into this object.
     */
    private EntriesByStatusFilter entriesByStatusFilter;
    /**
     * Number of status check boxes; the label array in the constructor and both layout groups name
     * indexes 0 to 2 explicitly, so changing this count needs matching edits there.
     */
    private static int checkBoxStatuses = 3;

    public StatusFilterPanel(Filters filters) {
        // filtr statusów hase³
        entriesByStatusFilter = filters.getStatusFilter();

        statusCheckBoxes = new JCheckBox[checkBoxStatuses];
        // panele z checkboxami i przyciskami
        for (int i = 0; i < checkBoxStatuses; i++)
            statusCheckBoxes[i] = new JCheckBox();

        // Three of these separators are placed in the vertical layout, one after the status boxes
        // and one before each later radio group.
        JSeparator[] separators = new JSeparator[4];
        for (int i = 0; i < 4; i++)
            separators[i] = new JSeparator(SwingConstants.HORIZONTAL);

        // Created before the radio buttons exist; its listener reads the button arrays only when
        // clicked, so it does not need them yet.
        JButton defaultsButton = getDefaultsButton();

        // opis checkboxów do wyboru hase³ ze statusami
        String[] statusyStrings = {
                Localisation.getString("StatusFilterPanel.0"),
                Localisation.getString("StatusFilterPanel.1"),
                Localisation.getString("StatusFilterPanel.2") };
        // panele z checkboxami
        for (int i = 0; i < checkBoxStatuses; i++) {
            statusCheckBoxes[i].setText(statusyStrings[i]);
            // The box is selected before the listener is attached on the next line, so this
            // initial state never reaches toggle; with the listener added first, each box would
            // fire an ItemEvent and flip its status in the filter.
            statusCheckBoxes[i].setSelected(true);
            statusCheckBoxes[i].addItemListener(this); // listener do checkboxow
        }

        // do³¹czamy ButtonGroup i RadioButtony
        createRadioButtons();

        // LAYOUT ZAWIERAJ¥CY PANEL Z CHECKBOXAMI
        GroupLayout statusyPanelLayout = new GroupLayout(this); // ustala, gdzie w czym zamieszczon¹ grafikê
        this.setLayout(statusyPanelLayout);
        // Horizontally every component sits in one left-aligned column after a container gap; the
        // trailing gap (preferred 99, maximum unlimited) absorbs any extra width.
        statusyPanelLayout.setHorizontalGroup(statusyPanelLayout
                .createParallelGroup(Alignment.LEADING).addGroup(
                statusyPanelLayout.createSequentialGroup().addContainerGap().addGroup(
                        statusyPanelLayout.createParallelGroup(
                                Alignment.LEADING)
                                .addComponent(statusCheckBoxes[0])
                                .addComponent(statusCheckBoxes[1])
                                .addComponent(
                                        statusCheckBoxes[2])
                                .addComponent(separators[0])
                                .addComponent(separators[1])
                                .addComponent(separators[2])
                                .addComponent(objectButton[0])
                                .addComponent(objectButton[1])
                                .addComponent(objectButton[2])
                                .addComponent(graphButton[0])
                                .addComponent(graphButton[1])
                                .addComponent(graphButton[2])
                                .addComponent(graphButton[3])
                                .addComponent(
                                        morphologicalDescriptionButton[0])
                                .addComponent(
                                        morphologicalDescriptionButton[1])
                                .addComponent(
                                        morphologicalDescriptionButton[2])
                                .addComponent(defaultsButton)).addContainerGap(
                                99, Short.MAX_VALUE)));

        // Vertically the defaults button comes first, then the three status boxes, then the
        // object, graph and morphological groups with a separator before each group; the final gap
        // can stretch, so extra height collects below the last button.
        statusyPanelLayout.setVerticalGroup(statusyPanelLayout
                .createParallelGroup(Alignment.LEADING)
                .addGroup(
                        statusyPanelLayout
                                .createSequentialGroup()
                                .addContainerGap()
                                .addComponent(defaultsButton)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(statusCheckBoxes[0])
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(statusCheckBoxes[1])
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(statusCheckBoxes[2])
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(separators[0])
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(objectButton[0])
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(objectButton[1])
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(objectButton[2])
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(separators[1])
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(graphButton[0])
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(graphButton[1])
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(graphButton[2])
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(graphButton[3])
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(separators[2])
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(morphologicalDescriptionButton[0])
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(morphologicalDescriptionButton[1])
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(morphologicalDescriptionButton[2])
                                .addContainerGap(5, Short.MAX_VALUE)));
    }

    // tworzy grupy przycisków radiowych
    private void createRadioButtons() {
        // radio buttony
        objectButtonGroup = new ButtonGroup();

        graphButtonGroup = new ButtonGroup();
        morphologicalDescriptionButtonGroup = new ButtonGroup();
        // The object and morphological groups hold three choices and the graph group four; the
        // search bounds in the listeners (3 and 4) and the layout indexes rely on these sizes.
        objectButton = new JRadioButton[3];
        graphButton = new JRadioButton[4];
        morphologicalDescriptionButton = new JRadioButton[3];

        // opis do graphButtonów i morphButtonów

        String[] morphologicalDescriptionStrings = new String[3];
        // Labels are filled out of key order: key 3 goes to index 0, key 5 to index 1 and key 4 to
        // index 2, and since button i shows label i, this mapping fixes which filter value each
        // label selects.
        morphologicalDescriptionStrings[0] = Localisation
                .getString("StatusFilterPanel.3");
        morphologicalDescriptionStrings[2] = Localisation
                .getString("StatusFilterPanel.4");
        morphologicalDescriptionStrings[1] = Localisation
                .getString("StatusFilterPanel.5");

        String[] objectStrings = new String[3];
        // Same pattern for objects: key 6 goes to index 0, key 8 to index 1 and key 7 to index 2.
        objectStrings[0] = Localisation.getString("StatusFilterPanel.6");
        objectStrings[2] = Localisation.getString("StatusFilterPanel.7");
        objectStrings[1] = Localisation.getString("StatusFilterPanel.8");

        String[] graphStrings = new String[4];
        // Graph labels: key 9 goes to index 0, key 11 to index 1, key 10 to index 2 and key 12 to
        // index 3.
        graphStrings[0] = Localisation.getString("StatusFilterPanel.9");
        graphStrings[2] = Localisation.getString("StatusFilterPanel.10");
        graphStrings[1] = Localisation.getString("StatusFilterPanel.11");
        graphStrings[3] = Localisation.getString("StatusFilterPanel.12");

        // listenery poszczególnych typów buttonów
        ActionListener graphActionListener = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // sprawdzamy, który button rz¹dzi³ zdarzeniem
                int i = 0;
                // Finds the clicked button by linear search; for example, clicking graphButton[2]
                // fails the test for 0 and 1 and stops with i = 2, which becomes the GRAPH value;
                // if the source matched none, the pre-increment would end the loop with i = 4.
                while (!e.getSource().equals(graphButton[i]) && ++i < 4)
                    ;
                // ustawiamy filtr na grafy
                entriesByStatusFilter.setFilter(EntriesByStatusFilter.GRAPH, i);
            }
        };

        ActionListener objectActionListener = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // sprawdzamy, który button wywo³a³ zdarzenie
                int i = 0;
                // Same search over the three object buttons, bounded by 3.
                while (!e.getSource().equals(objectButton[i]) && ++i < 3)
                    ;
                // ustawiamy filtr naobiekty
                entriesByStatusFilter.setFilter(EntriesByStatusFilter.CONCEPT, i);
            }
        };

        ActionListener morphologicalDescriptionActionListener = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // sprawdzamy, który button wywo³a³ zdarzenie
                int i = 0;
                // Same search over the three morphological buttons, bounded by 3.
                while (!e.getSource().equals(morphologicalDescriptionButton[i])
                        && ++i < 3)
                    ;
                // ustawiamy filtr na opis morfologiczny
                entriesByStatusFilter.setFilter(EntriesByStatusFilter.MORPHODESC, i);
            }
        };

        // tworzenie przyciskow
        for (int i = 0; i < 3; i++) {
            // object
            objectButton[i] = new JRadioButton();
            objectButtonGroup.add(objectButton[i]);
            // One listener instance serves all buttons of its group and tells them apart by the
            // event source, not by separate listeners.
            objectButton[i].addActionListener(objectActionListener);

            objectButton[i].setText(objectStrings[i]);

            // morphological description
            morphologicalDescriptionButton[i] = new JRadioButton();
            morphologicalDescriptionButton[i]
                    .addActionListener(morphologicalDescriptionActionListener);
            // The ButtonGroup makes the three choices mutually exclusive, so selecting one
            // deselects the others.
            morphologicalDescriptionButtonGroup
                    .add(morphologicalDescriptionButton[i]);

            morphologicalDescriptionButton[i]
                    .setText(morphologicalDescriptionStrings[i]);
        }

        for (int i = 0; i < 4; i++) {
            graphButton[i] = new JRadioButton();
            graphButton[i].addActionListener(graphActionListener);
            graphButtonGroup.add(graphButton[i]);
            graphButton[i].setText(graphStrings[i]);
        }

        // domyslne ustawienia przycisków
        objectButton[0].setSelected(true);
        // setSelected fires no ActionEvent, so these index-0 defaults are shown without calling
        // setFilter; only real clicks or doClick reach the filter.
        graphButton[0].setSelected(true);

        morphologicalDescriptionButton[0].setSelected(true);
    }

    /**
     * Runs on both selection and deselection, and both cases call toggle, so the filter flips a
     * status once per change instead of reading isSelected; box and filter stay in step only while
     * every change passes through here.
     */
    public void itemStateChanged(ItemEvent e) {
        Object source = e.getItemSelectable();
        // Stays -1 when the event source is none of the status boxes, and that value is passed to
        // toggle unchanged.
        int itemIndex = -1; // index checkboxa, który przeszedł
        for (int i = 0; i < checkBoxStatuses; i++)
            if (source == statusCheckBoxes[i])
                itemIndex = i;

        // ustawiamy filtr na status
        entriesByStatusFilter.toggle(itemIndex);
    }

    public void refresh() {

    }

    private JButton getDefaultsButton() {
        // Przycisk przywracaj¹cy domyœlne opcje panelu statusów

        JButton defaults = new JButton();
        defaults.setText(Localisation.getString("StatusFilterPanel.13"));
        defaults.addActionListener(new ActionListener() { // listener przycisku
                    // Only unselected boxes are clicked: each such doClick selects the box, fires
                    // itemStateChanged and toggles that status back on, while clicking an already
                    // selected box would switch its status off.
                    public void actionPerformed(ActionEvent e) { // po wcisnieciu przycisku sa
                                                                 // ustawiane za³¹czone wszystkie
                                                                 // statusy i domyœlne filtry
                        for (int i = 0; i < checkBoxStatuses; i++)
                            if (statusCheckBoxes[i].isSelected() == false)
                                statusCheckBoxes[i].doClick(); // doClick() - symuluje kliLkniêcie
                                                               // checkboxa
                        objectButton[0].doClick();
                        // As with the object button just before, doClick fires the ActionListener
                        // even when the button is already selected, so each group's filter value
                        // is rewritten to 0 whatever the current choice.
                        graphButton[0].doClick();
                        morphologicalDescriptionButton[0].doClick();
                    }
                });
        return defaults;
    }
}
