/*
 * Exercises the General tab of the program that AppFixture starts once. The dictionary's
 * morphology defines the classes subst and adj, and its first hierarchy has the single node Ulica.
 * Helpers add an entry to the sorted entry list and refresh it, select an entry, press a localised
 * button, and type into a text area with key events between focus gain and loss. Each test makes a
 * change through the interface and checks the model object. It then walks undo and redo and checks
 * the copy that AppFixture.restored returns.
 */
package minenix.gui.general;

import static minenix.AppFixture.redo;
import static minenix.AppFixture.undo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.tree.TreePath;

import org.junit.BeforeClass;
import org.junit.Test;

import briletro.obiekty.Czlon;
import briletro.obiekty.DictionaryMetadata;
import briletro.obiekty.Klasyfikacja;
import briletro.obiekty.Nazwa;
import briletro.obiekty.NazwaJakoCzlon;
import briletro.obiekty.ObiektMiejski;
import briletro.obiekty.Relacja;
import minenix.AppFixture;
import minenix.database.DatabaseManager;
import minenix.gui.general.objects.ConceptPanel;
import minenix.gui.general.objects.ConceptsJList;
import minenix.gui.general.objects.ConceptsSplitPane;
import minenix.gui.general.objects.HierarchyTree;
import minenix.gui.general.objects.RelationPanel;
import minenix.gui.list_of_entries.EntriesJList;
import minenix.gui.list_of_entries.EntriesListTabbedPane;
import minenix.localisation.Localisation;
import minenix.model.ListOfConceptsModel;
import minenix.model.ListOfEntriesModel;
import minenix.model.MinenixModel;
import minenix.model.filters.Filters;

/** The General tab: the entry's name, class and comment, its concepts and relations. */
public class GeneralTabTest {

    @BeforeClass
    public static void startProgram() throws Exception {
        // The setup lambda stores this metadata in the database. The morphology lists subst before
        // adj, and a new entry is expected to get subst.
        AppFixture.start(GeneralTabTest.class, () -> {
            DictionaryMetadata metadata = new DictionaryMetadata("");
            metadata.setDictionaryVersion(1, 3);
            metadata.setAlphabet("");
            metadata.setMorphology("Polish\n<CLASSES>\nsubst:(Nb,<var>)\nadj:(Nb,<var>)\n");
            Klasyfikacja root = metadata.getHierarchyAt(0);
            // The constructor attaches the node to root, giving the hierarchy tree the single
            // child that the classification step of the concept test selects.
            new Klasyfikacja("Ulica", root);
            DatabaseManager.getDB().set(metadata);
        });
    }

    private static Nazwa entry(String text) throws Exception {
        // The entry is added to the model and the list is refreshed in one run, so it can be
        // selected as soon as this returns.
        Nazwa n = new Nazwa(text, null);
        AppFixture.run(() -> {
            ListOfEntriesModel.getModel().addSorted(n);
            EntriesListTabbedPane.getInstance().refresh();
        });
        return n;
    }

    private static void select(Nazwa n) throws Exception {
        AppFixture.run(() -> EntriesJList.getInstance().setSelectedValue(n, false));
    }

    private static void press(Component c, String key) throws Exception {
        // The cast lets any Container be searched for the button labelled with the localised text
        // of key.
        AppFixture.run(() -> AppFixture.press((java.awt.Container) c, Localisation.getString(key)));
    }

    /** Types into the text area as the keyboard does, between focus gain and focus loss. */
    private static void type(JTextArea area, String text) throws Exception {
        // Focus listeners are called by hand, so each call to type forms one editing period. Each
        // character gets pressed, typed and released events, with the key code from
        // getExtendedKeyCodeForChar.
        AppFixture.run(() -> {
            for (java.awt.event.FocusListener l : area.getFocusListeners()) l.focusGained(new FocusEvent(area, FocusEvent.FOCUS_GAINED));
            for (char c : text.toCharArray()) {
                int code = KeyEvent.getExtendedKeyCodeForChar(c);
                area.dispatchEvent(new KeyEvent(area, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, code, c));
                area.dispatchEvent(new KeyEvent(area, KeyEvent.KEY_TYPED, System.currentTimeMillis(), 0, KeyEvent.VK_UNDEFINED, c));
                area.dispatchEvent(new KeyEvent(area, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, code, c));
            }
        });
        // Focus loss is sent in its own run after all key events, so its listeners see the whole
        // typed text. With empty text, only the two focus calls happen.
        AppFixture.run(() -> {
            for (java.awt.event.FocusListener l : area.getFocusListeners()) l.focusLost(new FocusEvent(area, FocusEvent.FOCUS_LOST));
        });
    }

    /**
     * Joins constituents with no separator, so the pieces must carry the spaces themselves. The
     * renamed entry's five constituents join back to the whole name.
     */
    private static String constituents(Nazwa n) {
        String s = "";
        for (Czlon c : n.getCzlony()) s += c.getConstituent();
        return s;
    }

    /**
     * Searches only the relations tabbed pane of the concepts split pane.
     */
    private static <T> T find(Class<T> type) {
        return AppFixture.find(ConceptsSplitPane.getInstance().getRelationsTabbedPane(), type);
    }

    /**
     * Returns the first restored entry whose text equals the argument, or null if none does.
     */
    private static Nazwa restored(String text) throws Exception {
        for (Nazwa n : AppFixture.restored(Nazwa.class)) if (n.getNazwa().equals(text)) return n;
        return null;
    }

    @Test
    public void renamingAnalysesTheNewNameAndUndoTheOldOne() throws Exception {
        Nazwa n = entry("Most Poniatowskiego");
        select(n);
        // The field is set and the rename button pressed in one run. The constituents are expected
        // to be reanalysed from the new name, and undo to restore name and constituents together.
        AppFixture.run(() -> {
            EntryPanel.getInstance().getNazwaTextField().setText("Most Józefa Poniatowskiego");
            AppFixture.press(EntryPanel.getInstance(), Localisation.getString("EntryPanel.1"));
        });
        assertEquals("Most Józefa Poniatowskiego", constituents(n));
        undo();
        assertEquals("Most Poniatowskiego", n.getNazwa());
        assertEquals("Most Poniatowskiego", constituents(n));
        redo();
        assertEquals("Most Józefa Poniatowskiego", constituents(n));
        // Checked after redo, so the stored copy holds the redone rename.
        assertEquals(5, restored("Most Józefa Poniatowskiego").getCzlony().size());
    }

    @Test
    public void theMorphologicalClassComesFromTheMorphologyAndIsUndoable() throws Exception {
        Nazwa n = entry("Plac Defilad");
        select(n);
        // The first combo box in the entry panel is taken as the class chooser. It starts at
        // subst, the first class in the morphology.
        JComboBox combo = AppFixture.find(EntryPanel.getInstance(), JComboBox.class);
        assertEquals("subst", combo.getSelectedItem());
        // Setting the selected item alone must change the entry's class, and undo must move the
        // combo back as well as the model.
        AppFixture.run(() -> combo.setSelectedItem("adj"));
        assertEquals("adj", n.getMorphologicalClass());
        undo();
        assertEquals("subst", n.getMorphologicalClass());
        assertEquals("subst", combo.getSelectedItem());
        redo();
        assertEquals("adj", restored("Plac Defilad").getMorphologicalClass());
    }

    @Test
    public void theCommentKeepsEveryTypedCharacterAndIsUndoable() throws Exception {
        Nazwa n = entry("Plac Bankowy");
        // A second entry is used further down for the focus period without typing.
        Nazwa other = entry("Plac Trzech Krzyży");
        select(n);
        JTextArea area = EntryPanel.getInstance().getCommentArea();
        // The comment reaches both the entry and the stored copy after focus loss, and undo gives
        // null, not an empty string.
        type(area, "nad Wisłą");
        assertEquals("nad Wisłą", n.getKomentarz());
        assertEquals("nad Wisłą", restored("Plac Bankowy").getKomentarz());
        undo();
        assertNull(n.getKomentarz());
        redo();
        assertEquals("nad Wisłą", area.getText());
        // a focus period without typing changes nothing, done or redone
        select(other);
        // Undo and redo after an empty focus period on the other entry must still leave that
        // entry's comment null.
        type(area, "");
        undo();
        redo();
        assertNull(other.getKomentarz());
    }

    @Test
    public void showsTheEntriesThatEmbedTheCurrentOne() throws Exception {
        Nazwa embedded = entry("Roman Dmowski");
        Nazwa rondo = entry("Rondo Romana Dmowskiego");
        select(rondo);
        // Constituents 2, 3 and 4 of the rondo entry are replaced by one NazwaJakoCzlon pointing
        // at the embedded entry, put at index 2.
        Vector<Czlon> last = new Vector<Czlon>(rondo.getCzlony().subList(2, 5));
        NazwaJakoCzlon subcompound = new NazwaJakoCzlon(last);
        subcompound.setNazwa(embedded);
        rondo.zastapCzlonyJednym(last, subcompound, 2);
        select(embedded);
        // After the press the list model holds exactly the embedded entry, first, and the entry
        // embedding it, second.
        press(EntryPanel.getInstance(), "ShowEntriesWhereCurrentIsEmbedded");
        assertEquals(2, ListOfEntriesModel.getModel().getSize());
        assertSame(embedded, ListOfEntriesModel.getModel().getElementAt(0));
        assertSame(rondo, ListOfEntriesModel.getModel().getElementAt(1));
        // The special filter is switched off and the list refiltered, because the later tests
        // share this running program and its list.
        AppFixture.run(() -> {
            Filters.getInstance().getEntriesSpecialFilter().deactivate();
            EntriesListTabbedPane.getInstance().filterAndRefresh();
        });
    }

    @Test
    public void aComboBoxOnTheConceptsSeesTheSelectedConcept() throws Exception {
        // The concept is never added to the list model; only setSelectedItem is used.
        ObiektMiejski concept = new ObiektMiejski(new Nazwa("Plac Narutowicza", null));
        List<Object> selected = new Vector<Object>();
        AppFixture.run(() -> {
            ListOfConceptsModel model = ListOfConceptsModel.getModel();
            Object before = model.getSelectedItem();
            JComboBox combo = new JComboBox(model);
            // Records each item reported with the SELECTED state change.
            combo.addItemListener(e -> {
                if (e.getStateChange() == ItemEvent.SELECTED) selected.add(e.getItem());
            });
            model.setSelectedItem(concept);
            // The combo stops listening before the earlier selection is put back, so only the
            // concept's selection reaches the list.
            model.removeListDataListener(combo);
            model.setSelectedItem(before);
        });
        assertEquals(Arrays.asList(concept), selected);
    }

    @Test
    public void conceptsAreMadeFoundRelatedTypedCommentedClassifiedAndDeleted() throws Exception {
        Nazwa bridge = entry("Most Gdański");
        Nazwa street = entry("Ulica Mostowa");
        select(bridge);
        // Adding a concept for the selected entry names it after the entry and links it with
        // C_PODSTAWOWA. Undo removes both the concept and the relation.
        press(ConceptsSplitPane.getInstance(), "AddNewConceptPanel.0");
        ObiektMiejski concept = ListOfConceptsModel.getModel().getElementAt(0);
        assertEquals("Most Gdański", concept.toString());
        assertEquals(Relacja.CharakterystykaNazwy.C_PODSTAWOWA, bridge.getRelacje().get(0).getCharakterystyka());
        undo();
        assertEquals(0, ListOfConceptsModel.getModel().getSize());
        assertEquals(0, bridge.getRelacje().size());
        redo();
        assertSame(concept, bridge.getRelacje().get(0).getObiekt());

        // found by the beginning of its name, then related to the other entry
        select(street);
        JTextField search = null;
        // The search field is recognised by its localised tooltip, and the last match wins.
        for (JTextField f : AppFixture.all(ConceptsSplitPane.getInstance(), JTextField.class)) {
            if (Localisation.getString("ConceptSelectionPanel.2").equals(f.getToolTipText())) search = f;
        }
        JTextField field = search;
        AppFixture.run(() -> {
            field.setText("Most G");
            // Only KEY_RELEASED is dispatched after setText, and this alone must select the
            // concept whose name begins with Most G.
            field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, KeyEvent.VK_G, 'G'));
        });
        assertSame(concept, ListOfConceptsModel.getModel().getSelectedItem());
        // The relate button links the street to the selected concept with no characterisation.
        // Undo and redo move the concept's relation count between 1 and 2.
        press(ConceptsSplitPane.getInstance(), "ConceptSelectionPanel.1");
        Relacja relation = street.getRelacje().get(0);
        assertSame(concept, relation.getObiekt());
        assertNull(relation.getCharakterystyka());
        undo();
        assertEquals(1, concept.getRelacje().size());
        redo();
        assertEquals(2, concept.getRelacje().size());

        // The button labelled Relacja.charakterystykaString(2) is expected to set C_POTOCZNA on
        // the street's relation.
        AppFixture.run(() -> AppFixture.press(find(RelationPanel.class), Relacja.charakterystykaString(2)));
        assertEquals(Relacja.CharakterystykaNazwy.C_POTOCZNA, relation.getCharakterystyka());
        undo();
        assertNull(relation.getCharakterystyka());
        redo();

        // Text typed in the concept panel's area becomes the concept's comment.
        type(AppFixture.find(find(ConceptPanel.class), JTextArea.class), "most");
        assertEquals("most", concept.getKomentarz());
        undo();
        assertNull(concept.getKomentarz());
        redo();

        HierarchyTree tree = find(HierarchyTree.class);
        // Selects the first child of the tree root, the Ulica node made at start, as the concept's
        // class in hierarchy 0.
        AppFixture.run(() -> tree.setSelectionPath(new TreePath(tree.getModel().getRoot()).pathByAddingChild(
                tree.getModel().getChild(tree.getModel().getRoot(), 0))));
        assertEquals("Ulica", concept.klasyfikacjaString(0));
        undo();
        assertNull(concept.klasyfikacjaString(0));
        redo();
        // After the redos, the stored copy holds the class, the comment and the street's
        // characterisation together.
        ObiektMiejski stored = AppFixture.restored(ObiektMiejski.class).get(0);
        assertEquals("Ulica most", stored.klasyfikacjaString(0) + " " + stored.getKomentarz());
        assertEquals(Relacja.CharakterystykaNazwy.C_POTOCZNA, restored("Ulica Mostowa").getRelacje().get(0).getCharakterystyka());

        // The relation panel's remove button drops the relation on both sides. It is redone and
        // checked in the stored copy, then undone again, so the concept keeps two relations for
        // the deletion below.
        AppFixture.run(() -> AppFixture.press(find(RelationPanel.class), Localisation.getString("RelationPanel.0")));
        assertEquals(0, street.getRelacje().size());
        assertEquals(1, concept.getRelacje().size());
        undo();
        assertEquals(2, concept.getRelacje().size());
        redo();
        assertEquals(0, restored("Ulica Mostowa").getRelacje().size());
        undo();

        // the concept still has relations: the question is answered no, then yes
        AppFixture.run(() -> ConceptsJList.getInstance().setSelectedIndex(0));
        // With answer 1 the delete press leaves the concept. With answer 0 the concept goes, along
        // with the relations of both entries.
        AppFixture.answer(1);
        press(ConceptsSplitPane.getInstance(), "ConceptSelectionPanel.0");
        assertEquals(1, ListOfConceptsModel.getModel().getSize());
        AppFixture.answer(0);
        press(ConceptsSplitPane.getInstance(), "ConceptSelectionPanel.0");
        assertEquals(0, ListOfConceptsModel.getModel().getSize());
        assertEquals(Arrays.asList(0, 0), Arrays.asList(bridge.getRelacje().size(), street.getRelacje().size()));
        // Undo brings back both relations; after redo, no concept is stored and the bridge has no
        // stored relation.
        undo();
        assertEquals(Arrays.asList(1, 1), Arrays.asList(bridge.getRelacje().size(), street.getRelacje().size()));
        redo();
        List<ObiektMiejski> left = AppFixture.restored(ObiektMiejski.class);
        assertTrue(left.isEmpty());
        assertFalse(restored("Most Gdański").getRelacje().size() > 0);
    }
}
