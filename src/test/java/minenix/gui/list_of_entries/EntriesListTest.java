/*
 * Tests the entry list and its filter tabs against a small dictionary that startProgram writes to
 * the database before the program starts: four entries with categories, a comment, a finished
 * description, and relations to concepts under hierarchy nodes. Filters are changed by onTab,
 * which toggles boxes on a filter tab and returns to tab 0 to apply them, and shown() reads the
 * list that results. The list is sorted, so index 0 is "Aleje Jerozolimskie" and index 2 "Most
 * Poniatowskiego". Since the tests share one program, each one clears its selection or toggles its
 * boxes back before ending.
 */
package minenix.gui.list_of_entries;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Container;
import java.awt.event.KeyEvent;

import javax.swing.AbstractButton;
import javax.swing.JTextField;

import org.junit.BeforeClass;
import org.junit.Test;

import briletro.obiekty.DictionaryMetadata;
import briletro.obiekty.Klasyfikacja;
import briletro.obiekty.Nazwa;
import briletro.obiekty.ObiektMiejski;
import briletro.obiekty.Relacja;
import minenix.AppFixture;
import minenix.database.DatabaseManager;
import minenix.gui.EntryTabbedPane;
import minenix.gui.inflection.morphology.ConstituentsPanel;
import minenix.localisation.Localisation;
import minenix.model.DictionaryModel;
import minenix.model.ListOfEntriesModel;
import minenix.model.MinenixModel;

/** The entry list and its filter tabs, on a dictionary stored before the start. */
public class EntriesListTest {

    @BeforeClass
    public static void startProgram() throws Exception {
        // The lambda writes the dictionary and entries before the program starts, so the program
        // reads them as stored data.
        AppFixture.start(EntriesListTest.class, () -> {
            DictionaryMetadata metadata = new DictionaryMetadata("");
            metadata.setDictionaryVersion(1, 3);
            // Ulica and Plac are created as two children of the first hierarchy's root, in that
            // order, so Plac is child 1.
            Klasyfikacja root = metadata.getHierarchyAt(0);
            Klasyfikacja ulica = new Klasyfikacja("Ulica", root);
            Klasyfikacja plac = new Klasyfikacja("Plac", root);
            DatabaseManager.getDB().set(metadata);
            Nazwa partial = new Nazwa("Plac Zbawiciela", "place");
            partial.setKomentarz("rondo");
            Nazwa finished = new Nazwa("Most Poniatowskiego", "ulice");
            finished.zakonczOpracowanie(true);
            // One relation of C_PODSTAWOWA type to a concept classified under Plac.
            relate(finished, plac, Relacja.CharakterystykaNazwy.C_PODSTAWOWA);
            Nazwa twoRelations = new Nazwa("Aleje Jerozolimskie", "ulice");
            relate(twoRelations, ulica, Relacja.CharakterystykaNazwy.C_POTOCZNA);
            // A second relation, with no node and no type, gives this entry two relations.
            relate(twoRelations, null, null);
            // Dworzec Centralny has no category and no relations.
            for (Nazwa n : new Nazwa[] {partial, finished, twoRelations, new Nazwa("Dworzec Centralny", null)}) {
                DatabaseManager.getDB().set(n);
            }
        });
    }

    private static void relate(Nazwa entry, Klasyfikacja node, Relacja.CharakterystykaNazwy type) {
        // The concept is classified under the node; the relation is then added to both the entry
        // and the concept, and the concept is stored here while the entry is stored by the caller.
        ObiektMiejski concept = new ObiektMiejski(entry);
        concept.setKlasyfikacja(node, 0);
        Relacja r = new Relacja(entry, concept, type);
        entry.dodajRelacje(r);
        concept.dodajRelacje(r);
        DatabaseManager.getDB().set(concept);
    }

    /** The entries the list shows, joined by '|'. */
    private static String shown() {
        String s = "";
        // Empty when no entry passes, e.g. "Most Poniatowskiego|" for a single one.
        for (int i = 0; i < ListOfEntriesModel.getModel().getSize(); i++) s += ListOfEntriesModel.getModel().getElementAt(i) + "|";
        return s;
    }

    private static Nazwa entry(String text) {
        for (Nazwa n : ListOfEntriesModel.getModel().getFullListOfEntries()) if (n.getNazwa().equals(text)) return n;
        // Throws instead of returning null so that a missing entry fails the test at once.
        throw new IllegalArgumentException(text);
    }

    /** Presses the buttons on a filter tab and goes back to the list tab, which applies the filters. */
    private static void onTab(int tab, String... buttons) throws Exception {
        AppFixture.run(() -> {
            EntriesListTabbedPane pane = EntriesListTabbedPane.getInstance();
            pane.setSelectedIndex(tab);
            // Each press toggles a box, so pressing the same label in a later call undoes it.
            for (String b : buttons) AppFixture.press((Container) pane.getComponentAt(tab), b);
            pane.setSelectedIndex(0);
        });
    }

    private static String text(String key) {
        return Localisation.getString(key);
    }

    @Test
    public void oneSelectedEntryIsEditedInAllTabsSeveralOnlyInTheInflectionTab() throws Exception {
        EntriesJList list = EntriesJList.getInstance();
        // Index 0 is "Aleje Jerozolimskie" in the sorted list.
        AppFixture.run(() -> list.setSelectedIndex(0));
        assertSame(entry("Aleje Jerozolimskie"), MinenixModel.getModel().getEntry());
        assertTrue(EntryTabbedPane.getInstance().isEnabledAt(0));
        assertTrue(ConstituentsPanel.getInstance().isVisible());
        AppFixture.run(() -> list.setSelectedIndices(new int[] {0, 2}));
        assertTrue(MinenixModel.getModel().currentEntriesMultiple());
        assertEquals("[Aleje Jerozolimskie, Most Poniatowskiego]", MinenixModel.getModel().getListOfEntries().toString());
        // With two entries selected the tabbed pane moves to tab 1 and disables tab 0.
        assertEquals(1, EntryTabbedPane.getInstance().getSelectedIndex());
        assertFalse(EntryTabbedPane.getInstance().isEnabledAt(0));
        assertFalse(ConstituentsPanel.getInstance().isVisible());
        AppFixture.run(() -> list.clearSelection());
    }

    /** As Shift+End does from no selection: one selection event, with no current entry before it. */
    @Test
    public void severalEntriesSelectedAtOnceFromNoneStayShownInTheInflectionTab() throws Exception {
        EntriesJList list = EntriesJList.getInstance();
        AppFixture.run(() -> list.setSelectedIndex(0));
        AppFixture.run(() -> EntryTabbedPane.getInstance().setSelectedIndex(0));
        AppFixture.run(() -> list.clearSelection());
        // One interval selection makes a single selection event while no entry is current.
        AppFixture.run(() -> list.setSelectionInterval(0, 2));
        assertTrue(EntryTabbedPane.getInstance().isVisible());
        assertEquals(1, EntryTabbedPane.getInstance().getSelectedIndex());
        AppFixture.run(() -> list.clearSelection());
    }

    private static void typeFilter(String typed) throws Exception {
        for (JTextField f : AppFixture.all((Container) EntriesListTabbedPane.getInstance().getComponentAt(0), JTextField.class)) {
            // Only visible fields get the text.
            if (!f.isVisible()) continue;
            AppFixture.run(() -> {
                f.setText(typed);
                // The key release follows the text change, as typing would.
                f.dispatchEvent(new KeyEvent(f, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, KeyEvent.VK_N, 'n'));
            });
        }
    }

    @Test
    public void theTextFilterKeepsEntriesContainingTheTypedText() throws Exception {
        typeFilter("Pon");
        // Matching is case-sensitive: "Pon" finds one entry and "pon" none.
        assertEquals("Most Poniatowskiego|", shown());
        typeFilter("pon");
        assertEquals("", shown());
        typeFilter("");
        assertEquals(4, ListOfEntriesModel.getModel().getSize());
    }

    @Test
    public void theStatusFilterSelectsByDescriptionLevelConceptsAndConstituents() throws Exception {
        // The StatusFilterPanel.13 box comes with each change after this one and alone at the end,
        // after which all four entries show again.
        onTab(1, text("StatusFilterPanel.0"), text("StatusFilterPanel.2"));
        assertEquals("Aleje Jerozolimskie|Plac Zbawiciela|", shown());
        onTab(1, text("StatusFilterPanel.13"), text("StatusFilterPanel.7"));
        assertEquals("Dworzec Centralny|Plac Zbawiciela|", shown());
        onTab(1, text("StatusFilterPanel.8"));
        assertEquals("Aleje Jerozolimskie|Most Poniatowskiego|", shown());
        // selecting an entry analyses it, leaving tags to choose; entries without constituents
        // count as analysed
        Nazwa aleje = entry("Aleje Jerozolimskie");
        AppFixture.run(() -> EntriesJList.getInstance().setSelectedValue(aleje, false));
        onTab(1, text("StatusFilterPanel.13"), text("StatusFilterPanel.4"));
        assertEquals("Aleje Jerozolimskie|", shown());
        onTab(1, text("StatusFilterPanel.13"), text("StatusFilterPanel.5"));
        assertEquals("Dworzec Centralny|Most Poniatowskiego|Plac Zbawiciela|", shown());
        onTab(1, text("StatusFilterPanel.13"));
        assertEquals(4, ListOfEntriesModel.getModel().getSize());
    }

    @Test
    public void theCategoryFilterHidesTheUntickedCategories() throws Exception {
        // Unticking "ulice" hides both entries of that category; Dworzec Centralny, with no
        // category, stays until the next box hides it.
        onTab(2, "ulice");
        assertEquals("Dworzec Centralny|Plac Zbawiciela|", shown());
        onTab(2, text("EntriesByCategoryFilter.0"));
        assertEquals("Plac Zbawiciela|", shown());
        onTab(2, "ulice", text("EntriesByCategoryFilter.0"));
        assertEquals(4, ListOfEntriesModel.getModel().getSize());
    }

    @Test
    public void theRelationsFilterSelectsByCountTypeAndHierarchyNode() throws Exception {
        // The first box keeps entries with relations and the second keeps only Aleje
        // Jerozolimskie, the one with two.
        onTab(3, text("RelationsFilterPanel.0"));
        assertEquals("Aleje Jerozolimskie|Most Poniatowskiego|", shown());
        onTab(3, text("RelationsFilterPanel.1"));
        assertEquals("Aleje Jerozolimskie|", shown());
        // Toggling both boxes back and unticking type 0 hides Most Poniatowskiego, whose only
        // relation is of C_PODSTAWOWA type.
        onTab(3, text("RelationsFilterPanel.0"), text("RelationsFilterPanel.1"), Relacja.charakterystykaString(0));
        assertEquals("Aleje Jerozolimskie|Dworzec Centralny|Plac Zbawiciela|", shown());
        // a relation without a type passes while "no relation type" is ticked
        onTab(3, Relacja.charakterystykaString(2));
        assertEquals("Aleje Jerozolimskie|Dworzec Centralny|Plac Zbawiciela|", shown());
        onTab(3, text("RelationsFilterPanel.3"));
        assertEquals("Dworzec Centralny|Plac Zbawiciela|", shown());
        // Restoring the boxes and unticking node "Plac" still hides Most Poniatowskiego, whose
        // concept is under Plac.
        onTab(3, text("RelationsFilterPanel.3"), Relacja.charakterystykaString(2), Relacja.charakterystykaString(0), "Plac");
        assertEquals("Aleje Jerozolimskie|Dworzec Centralny|Plac Zbawiciela|", shown());
        // a node added in the hierarchy editor gets a box of its own, ticked
        Klasyfikacja rynek = new Klasyfikacja("Rynek", DictionaryModel.getHierarchyAt(0).getChildAt(1));
        onTab(3, "Plac");
        assertEquals(4, ListOfEntriesModel.getModel().getSize());
        boolean ticked = false;
        for (AbstractButton b : AppFixture.all((Container) EntriesListTabbedPane.getInstance().getComponentAt(3), AbstractButton.class)) {
            if (b.getText().equals(rynek.toString())) ticked = b.isSelected();
        }
        assertTrue(ticked);
    }

    @Test
    public void aHierarchyAddedWhileRunningGetsItsOwnTickedBoxes() throws Exception {
        Klasyfikacja dzielnice = new Klasyfikacja("Dzielnice", null);
        Klasyfikacja mokotow = new Klasyfikacja("Mokotów", dzielnice);
        // The new hierarchy is added second, at index 1.
        DictionaryModel.getDictionaryMetadata().addHierarchy(dzielnice);
        try {
            onTab(3);
            boolean ticked = false;
            for (AbstractButton b : AppFixture.all((Container) EntriesListTabbedPane.getInstance().getComponentAt(3), AbstractButton.class)) {
                if (b.getText().equals(mokotow.toString())) ticked = b.isSelected();
            }
            assertTrue(ticked);
            assertEquals(4, ListOfEntriesModel.getModel().getSize());
        } finally {
            // Removing index 1 and visiting the tab again leaves the filters as other tests expect
            // them.
            DictionaryModel.getDictionaryMetadata().removeHierarchyAt(1);
            onTab(3);
        }
    }
}
