/*
 * Builds the constituents panel: a scrolled ConstituentsJTable beside a labelled variants list,
 * with a row of action buttons below. The table's selection listener calls updateButtons with the
 * number of selected rows and shows or hides the variants list. resetContent reloads the table
 * from the current entry and puts the panel back into its no-selection state. The panel and the
 * table are both lazily created singletons that reach each other through getInstance.
 */
package minenix.gui.inflection.morphology;

import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle;

import minenix.gui.tools.LocalisedActionFactory;
import minenix.localisation.Localisation;
import minenix.model.MinenixModel;

/**
 * Panel wyświetlający i właściwości i udostępniający edycję morfologicznych konstytuentów złożenia.
 * Zawiera takie rzeczy jak tabela (JTable) konstytuentów, panel listy wariantów, przyciski
 * <ul>
 * <li>Wpój
 * <li>Usuń
 * <li>Edytuj
 * <li>Rozpoznaj ponownie.
 * </ul>
 */

public class ConstituentsPanel  extends javax.swing.JPanel {

    /** Instancja singletonu */
    private static ConstituentsPanel instance;
    private TagsListScrollPane tagsListScrollPane;
    private JPanel tagsScrollListPanel;
    /** Getter for singleton instance
     * @return ConstituentsPanel singleton */
    public static ConstituentsPanel getInstance() {
        if (instance == null) {
            instance = new ConstituentsPanel();
        }
        return instance;
    }

    /**
     * Zwraca listę wariantów, przy pierwszym wywołaniu tworząc ją wraz z jej panelem
     * @return lista wariantów
     */
    public TagsListScrollPane getTagsList() {
        // The null check makes creation happen once: the label and list are built and stacked
        // vertically in tagsScrollListPanel on the first call only, and later calls just return
        // the existing list.
        if (tagsListScrollPane == null) {
            tagsScrollListPanel = new JPanel();

            // etykieta do panela listy wariantow
            JLabel selectTagLabel = new JLabel();
            tagsListScrollPane = new TagsListScrollPane(selectTagLabel);

            // opis etykiety:
            selectTagLabel.setText(Localisation.getString("ConstituentsPanel.1"));

            // kształt panela listy wariantów
            tagsScrollListPanel.setLayout(new BoxLayout(tagsScrollListPanel, BoxLayout.Y_AXIS));
            tagsScrollListPanel.add(selectTagLabel);
            tagsScrollListPanel.add(tagsListScrollPane);
        }
        return tagsListScrollPane;
    }

    /**
     * Puts the panel back into its state with no row selected. When morphological analysis of
     * entries is on, the table is rebuilt from the current entry's constituents; otherwise the
     * table is only hidden and keeps its old model. Buttons are then set as for zero rows, and the
     * variants list is hidden.
     */
    public void resetContent() {
        // constituentsTable, nie hasło jako całość
        if(MinenixModel.getModel().analyseEntriesMorphologically()) {
            ConstituentsJTable.getInstance().refresh();
        }
        else {

            ConstituentsJTable.getInstance().setVisible(false);
        }

        // nie zaznaczono żadnego czlona ---> wyłącz przyciski
        updateButtons(0);
        // warianty morfologiczne zostaną zlikwidowane.
        tagsListScrollPane.hideTagsList();

    }

    /** Konstruktor panelu członów.
     */
    public ConstituentsPanel() {

        setBorder( BorderFactory.createTitledBorder(Localisation.getString("ConstituentsPanel.0")) );
        ConstituentsJTable constituentsTable = ConstituentsJTable.getInstance();

        JScrollPane constituentsScrollPane =  new javax.swing.JScrollPane();
        constituentsScrollPane.setViewportView(constituentsTable);

        // Etykieta dla panelu listy wariantów
        getTagsList();
        // panel przycisków
        JPanel buttonPanel = getButtonPanel();
        // The layout below uses tagsScrollListPanel, which exists only because getTagsList was
        // called above. It also uses buttonPanel, which getButtonPanel could fill because
        // allButtons is set by its field initialiser before this constructor body runs.
        GroupLayout constituentsPanelLayout = new GroupLayout(this);
        this.setLayout(constituentsPanelLayout);
        // Horizontally the button panel takes the whole width; the table scroll pane keeps its
        // preferred width and the variants panel sits to its right. Vertically both share one
        // bottom-aligned row 180 pixels high by default, where only the variants panel may grow,
        // and the buttons follow below.
        constituentsPanelLayout.setHorizontalGroup(constituentsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(constituentsPanelLayout.createSequentialGroup()
            .addContainerGap()
            .addGroup(constituentsPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                .addComponent(buttonPanel, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(GroupLayout.Alignment.LEADING, constituentsPanelLayout.createSequentialGroup()
                    .addComponent(constituentsScrollPane, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addComponent(tagsScrollListPanel)))
            .addContainerGap()));
    constituentsPanelLayout.setVerticalGroup(constituentsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(constituentsPanelLayout.createSequentialGroup()
            .addContainerGap()
            .addGroup(constituentsPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                .addComponent(tagsScrollListPanel, GroupLayout.DEFAULT_SIZE, 180, Short.MAX_VALUE)
                .addComponent(constituentsScrollPane, GroupLayout.PREFERRED_SIZE, 180, GroupLayout.PREFERRED_SIZE))
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(buttonPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)));

    }

    /**
     * Builds one button vector per selection case: index 0 for no rows, 1 for one row, and 2 for
     * two or more. It then returns a panel with every created button in creation order.
     */
    private JPanel getButtonPanel() {
        // tworzenie przycisków: osobny wektor dla 0, 1 oraz 2 i więcej zaznaczonych wierszy
        buttons = new Vector<Vector<JButton>>(3);
        for (int i = 0; i <= 2; i++) {
            buttons.add(new Vector<JButton>());
        }
        // PRZYCISKI OBSŁUGUJĄCE CZŁONY TEKSTOWO ORAZ GRAFICZNIE
        // ****** insercja
        createConstituentsActionButton("ConstituentsPanel.3", new InsertConstituentAction(), 0, 2);

        // ****** "red panel" constituent editing
        createConstituentsActionButton("ConstituentsPanel.6", new EditConstituentAction(), 1, 1);

        createConstituentsActionButton("ConstituentsPanel.7", new ReanalyseConstituentAction(), 1, 2);

        // ****** delete
        createConstituentsActionButton("ConstituentsPanel.5", new DeleteConstituentsAction(), 1, 2);

        // ****** wpajanie
        this.embedSubcompoundButton= createConstituentsActionButton("ConstituentsPanel.2",
                                        new EmbedSubcompoundAction(), -1, -1);

        // ****** pokaż wpojoną nazwę
        this.showEmbeddedButton= createConstituentsActionButton("ShowEmbeddedCompoundButton",
                                        new ShowEmbeddedCompoundAction(), -1, -1);

        // union all different buttons in the one JPanel:
        JPanel buttonPanel = new JPanel();
        // The embed and show-embedded buttons got the range -1 to -1, so they are in allButtons
        // but in no selection vector. They appear here, yet only the separate checks in
        // updateButtons enable them.
        for (JButton button : allButtons)
                buttonPanel.add(button);

        return buttonPanel;
    }

    private JButton embedSubcompoundButton;
    private JButton showEmbeddedButton;
    /** Wszystkie utworzone przyciski. */
    private Vector<JButton> allButtons = new Vector<JButton>();

    /**
     * Adds the new button to allButtons and to each vector i from 0 to 2 with zaznaczonych_min <=
     * i <= zaznaczonych_max. For example, min 1 and max 2 put it in vectors 1 and 2 but not 0, and
     * a range outside 0 to 2 puts it in none.
     */
    private JButton createConstituentsActionButton(String buttonTextRef, AbstractAction akcja,
                                                          int zaznaczonych_min, int zaznaczonych_max) {
        JButton constituentsActionButton = LocalisedActionFactory.createJButton(buttonTextRef, akcja);
        allButtons.add(constituentsActionButton);
        for(int i=0; i <= 2; i++) {
            if(zaznaczonych_min <= i && i <= zaznaczonych_max)
                buttons.elementAt(i).add(constituentsActionButton);
        }
        return constituentsActionButton;
    }

    /** Przyciski dostępne przy danej liczbie zaznaczonych wierszy. */
    private Vector<Vector<JButton> > buttons;

    /**
     * Counts above 2 are clamped to 2. With 5 rows selected, insert (0 to 2), reanalyse and delete
     * (1 to 2) stay enabled, while edit (1 to 1) is disabled.
     */
    public void updateButtons(int ileWierszy) {
        if(ileWierszy > 2)
            ileWierszy = 2;
        // przyciski
        if( buttons != null) {
            for (JButton button : allButtons) {
                button.setEnabled(buttons.elementAt(ileWierszy).contains(button));
            }
        }
        // These two calls must follow the loop, which has just disabled both buttons. They ask the
        // table about its current selection rather than using ileWierszy.
        this.embedSubcompoundButton.setEnabled(ConstituentsJTable.getInstance().canSelectedConstituentsBeEmbedded());
        this.showEmbeddedButton.setEnabled(ConstituentsJTable.getInstance().isSelectedConstituentEmbedded());
    }

}
