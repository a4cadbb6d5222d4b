/*
 * Shows a scrollable column of check boxes that mirror and toggle the category filter held in the
 * shared Filters object. There is one box for each category, plus a first box for entries without
 * a category. refresh() must run before any item event arrives, because it builds the box array
 * that itemStateChanged searches and the check-all button shares. When a box changes, the panel
 * toggles the filter under that box's text and then has the button recompute its state from the
 * same array.
 */
package minenix.gui.list_of_entries;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import minenix.gui.tools.CheckAllCheckBoxesButton;
import minenix.localisation.Localisation;
import minenix.model.ListOfCategoriesModel;
import minenix.model.filters.EntriesByCategoryFilter;
import minenix.model.filters.Filters;

/**
 * Registers itself as the item listener of every box that refresh() creates.
 */
public class CategoryFilterPanel extends JPanel implements ItemListener {
    private Filters filters;
    private JPanel insidePanel;
    private JScrollPane categoryFilterScrollPane;
    private CheckAllCheckBoxesButton checkAllBoxesButton;

    /**
     * Tablica sterująca wskazaniem pokazywania kategorii
     */
    private JCheckBox[] categoriesCheckBoxes;

    /**
     *
     * Initializes components
     */
    public CategoryFilterPanel(Filters filters) {
        this.filters = filters;
        insidePanel = new JPanel();
        // Stacks the boxes vertically inside the scroll pane's viewport, so a long category list
        // scrolls instead of stretching the panel.
        insidePanel.setLayout(new BoxLayout(insidePanel, BoxLayout.Y_AXIS));
        categoryFilterScrollPane = new JScrollPane();
        categoryFilterScrollPane.setViewportView(insidePanel);

        GroupLayout CategoryFilterPanelLayout = new GroupLayout(this);
        this.setLayout(CategoryFilterPanelLayout);
        CategoryFilterPanelLayout.setHorizontalGroup(CategoryFilterPanelLayout
                .createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(
                CategoryFilterPanelLayout.createSequentialGroup().addContainerGap().addComponent(
                categoryFilterScrollPane).addContainerGap()));
        CategoryFilterPanelLayout.setVerticalGroup(CategoryFilterPanelLayout
                .createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
                CategoryFilterPanelLayout.createSequentialGroup().addContainerGap().addComponent(
                categoryFilterScrollPane).addContainerGap()));
    }

    /**
     * Przełącza filtr kategorii odpowiadającej zmienionemu polu wyboru
     */
    public void itemStateChanged(ItemEvent e) {
        Object source = e.getItemSelectable();
        int itemIndex = -1;

        // Matches the event source by identity against the current array; the box's text then
        // serves as the filter key.
        for (int i = 0; i < categoriesCheckBoxes.length; i++) {
            if (source == categoriesCheckBoxes[i]) {
                itemIndex = i;
            }
        }

        filters.getEntriesByCategoryFilter().toggle(
                categoriesCheckBoxes[itemIndex].getText());
        // Re-evaluates the check-all button after each single toggle so its label and state stay
        // in line with the boxes.
        checkAllBoxesButton.refreshState();
    }

    private JButton getNewZaznaczKategorieButton(int ileKategorii) {
        // Hands the button the same array and count that refresh() built, so it operates on
        // exactly these boxes.
        checkAllBoxesButton = new CheckAllCheckBoxesButton(categoriesCheckBoxes, ileKategorii,
                Localisation.getString("CategoryFilterPanel.0"),
                Localisation.getString("CategoryFilterPanel.1"));
        checkAllBoxesButton.setText(Localisation.getString("CategoryFilterPanel.1"));
        checkAllBoxesButton.refreshState();

        return checkAllBoxesButton;
    }

    /**
     * Holds the category names from the last refresh(); the box at index i shows the element at i
     * - 1.
     */
    Vector<String> list = null;

    public void refresh() {
        // Drops the previous boxes and button before rebuilding, so repeated refreshes don't pile
        // up rows.
        insidePanel.removeAll();

        filters.getEntriesByCategoryFilter().refresh();

        // przygotowanie listy
        list = ListOfCategoriesModel.getList();
        // One extra slot for the no-category box at index 0; with 3 categories this gives 4 boxes,
        // and boxes 1 to 3 show list elements 0 to 2.
        int ileKategorii = list.size() + 1;

        // wygenerowanie odpowiedniej liczby CheckBoxów
        categoriesCheckBoxes = new JCheckBox[ileKategorii];
        for (int i = 0; i < ileKategorii; i++) {
            categoriesCheckBoxes[i] = new JCheckBox();
        }

        // pasek "brak kategorii"
        categoriesCheckBoxes[0].setText(EntriesByCategoryFilter.LACK_OF_CATEGORY);
        categoriesCheckBoxes[0].setSelected(filters.getEntriesByCategoryFilter().get(
                EntriesByCategoryFilter.LACK_OF_CATEGORY));
        // The listener is attached after setSelected, so seeding a box's initial state from the
        // filter doesn't fire a toggle back into it.
        categoriesCheckBoxes[0].addItemListener(this);
        insidePanel.add(categoriesCheckBoxes[0]);

        // filtry kategorii (jeśli są)
        for (int i = 1; i < ileKategorii; i++) {
            categoriesCheckBoxes[i].setText(list.elementAt(i - 1));
            categoriesCheckBoxes[i].setSelected(filters.getEntriesByCategoryFilter().get(
                    list.elementAt(i - 1)));
            // Same ordering as the first box: state is seeded first, then listening begins.
            categoriesCheckBoxes[i].addItemListener(this);
            insidePanel.add(categoriesCheckBoxes[i]);
        }

        // pasek "zaznacz wszystkie"
        insidePanel.add(getNewZaznaczKategorieButton(ileKategorii));
    }
}
