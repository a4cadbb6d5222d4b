/*
 * Tests the constituents panel of the Inflection tab through the running program that AppFixture
 * starts. Each test adds an entry through analysed, which selects it so its constituents fill
 * ConstituentsJTable. The test then selects rows and presses buttons by their localised labels,
 * and answers any dialog with handlers registered through AppFixture.expect before the press that
 * opens it. Assertions check the entry's constituents in memory, after undo and redo, and in what
 * AppFixture.restored reads back. All tests share one started program, so entries added by earlier
 * tests stay in the list, and lookups by text take the first match.
 */
package minenix.gui.inflection.morphology;

import static minenix.AppFixture.redo;
import static minenix.AppFixture.undo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JTextField;
import javax.swing.UIManager;

import org.junit.BeforeClass;
import org.junit.Test;

import briletro.obiekty.Czlon;
import briletro.obiekty.Czlon.Odmiennosc;
import briletro.obiekty.Nazwa;
import briletro.obiekty.NazwaJakoCzlon;
import briletro.obiekty.Wyraz;
import minenix.AppFixture;
import minenix.gui.general.EntryPanel;
import minenix.gui.list_of_entries.EntriesJList;
import minenix.gui.list_of_entries.EntriesListTabbedPane;
import minenix.localisation.Localisation;
import minenix.model.ListOfEmbeddedEntriesModel;
import minenix.model.ListOfEntriesModel;
import minenix.model.filters.Filters;

/** The constituents of the Inflection tab: analysis, tags, and the edits of the button row. */
public class ConstituentsPanelTest {

    @BeforeClass
    public static void startProgram() throws Exception {
        // Runs once for the class, so every test works on the same program and the same stored
        // entries.
        AppFixture.start(ConstituentsPanelTest.class);
    }

    /** Adds the entry and selects it, which analyses it into constituents. */
    private static Nazwa analysed(String text) throws Exception {
        Nazwa n = new Nazwa(text, null);
        AppFixture.run(() -> {
            ListOfEntriesModel.getModel().addSorted(n);
            // The list is refreshed before selecting because setSelectedValue selects nothing when
            // the value is not yet in the list's model.
            EntriesListTabbedPane.getInstance().refresh();
            EntriesJList.getInstance().setSelectedValue(n, false);
        });
        return n;
    }

    private static void rows(int first, int last) throws Exception {
        // The interval is inclusive and zero-based, so rows(2, 4) selects the third to fifth
        // constituents, numbered 3 to 5 by getNumer.
        AppFixture.run(() -> ConstituentsJTable.getInstance().setRowSelectionInterval(first, last));
    }

    private static void press(String key) throws Exception {
        // The button is found by its localised label, so the key must be the one the panel uses
        // for that button's text.
        AppFixture.run(() -> AppFixture.press(ConstituentsPanel.getInstance(), Localisation.getString(key)));
    }

    /** Number and text of each constituent, as "1Rondo|2 |". */
    private static String texts(Nazwa n) {
        String s = "";
        // Constituent numbers start at 1 while table rows start at 0, e.g. "Plac Zbawiciela" gives
        // "1Plac|2 |3Zbawiciela|" for rows 0 to 2.
        for (Czlon c : n.getCzlony()) s += c.getNumer() + c.getConstituent() + "|";
        return s;
    }

    private static Nazwa restored(String text) throws Exception {
        // Returns the first stored entry with this text, or null; when earlier tests stored the
        // same text, that first one may belong to another test.
        for (Nazwa n : AppFixture.restored(Nazwa.class)) if (n.getNazwa().equals(text)) return n;
        return null;
    }

    /** Chooses, in the tag list of the constituent, the first tag containing the given part. */
    private static void chooseTag(int row, String part) throws Exception {
        // The row is selected first so that the tag list shows the tags of that constituent.
        rows(row, row);
        TagsJList list = (TagsJList) ConstituentsPanel.getInstance().getTagsList().getViewport().getView();
        for (int i = 0; i < list.getModel().getSize(); i++) {
            // Matching is by substring of the shown element, so "subst:sg:gen" picks the first
            // element containing it even when several do.
            if (list.getModel().getElementAt(i).toString().contains(part)) {
                // A copy of i is needed because the lambda may only capture an effectively final
                // variable.
                int index = i;
                AppFixture.run(() -> list.setSelectedIndex(index));
                return;
            }
        }
        // Failing here makes a wrong tag part fail the test at once instead of leaving the
        // constituent's tag unset.
        throw new IllegalArgumentException(part);
    }

    @Test
    public void anEntryIsAnalysedIntoWordsAndSpacesWithTags() throws Exception {
        Nazwa n = analysed("Plac Zbawiciela");
        // Two words and the space between them give three rows.
        assertEquals(3, ConstituentsJTable.getInstance().getRowCount());
        assertEquals("1Plac|2 |3Zbawiciela|", texts(n));
        assertEquals("sp", n.getCzlony().get(1).getTag());
        assertEquals(Odmiennosc.SPACJA, n.getCzlony().get(1).getOdmienny());
        // The word has several candidate tags, so none is chosen until the user picks one.
        assertTrue(n.getCzlony().get(2).getTags().size() > 1);
        assertEquals(3, restored("Plac Zbawiciela").getCzlony().size());
    }

    @Test
    public void aChosenTagSetsTheLemmaWhereTheTagsCarryLemmas() throws Exception {
        Nazwa n = analysed("Most Romana Dmowskiego");
        Wyraz romana = (Wyraz) n.getCzlony().get(2);
        Wyraz dmowskiego = (Wyraz) n.getCzlony().get(4);
        assertTrue(romana.ambigousLemma());
        assertNull(romana.getLemma());
        // The element chosen carries both a lemma and a tag, "Roman;subst:sg:gen", and choosing it
        // sets both on a word whose lemma was ambiguous.
        chooseTag(2, "Roman;subst:sg:gen");
        assertEquals("Roman", romana.getLemma());
        assertEquals("subst:sg:gen:m1", romana.getTag());
        assertFalse(dmowskiego.ambigousLemma());
        chooseTag(4, "subst:sg:gen");
        assertEquals("Dmowski subst:sg:gen:m1", dmowskiego.getLemma() + " " + dmowskiego.getTag());
        // Undo takes back only the tag choice on the last word; its lemma was not ambiguous and
        // stays.
        undo();
        assertNull(dmowskiego.getTag());
        assertEquals("Dmowski", dmowskiego.getLemma());
        redo();
        assertEquals("subst:sg:gen:m1", dmowskiego.getTag());
        // The stored copy keeps the lemma and tag chosen for the first word.
        Czlon stored = restored("Most Romana Dmowskiego").getCzlony().get(2);
        assertEquals("Roman subst:sg:gen:m1", stored.getLemma() + " " + stored.getTag());
    }

    @Test
    public void aWordIsMarkedInflectedOrNotButASpaceIsNot() throws Exception {
        Nazwa n = analysed("Most Gdański");
        ConstituentsJTable table = ConstituentsJTable.getInstance();
        for (int row : new int[] {0, 1}) {
            AppFixture.run(() -> {
                // Column 4 holds the inflected box; editCellAt returns false on the space row, so
                // no click is made there and the space stays SPACJA.
                if (table.editCellAt(row, 4)) ((JCheckBox) table.getEditorComponent()).doClick();
            });
        }
        assertEquals(Odmiennosc.ODMIENNY, n.getCzlony().get(0).getOdmienny());
        assertEquals(Odmiennosc.SPACJA, n.getCzlony().get(1).getOdmienny());
        assertEquals(Boolean.TRUE, table.getValueAt(0, 4));
        assertEquals(Odmiennosc.ODMIENNY, restored("Most Gdański").getCzlony().get(0).getOdmienny());
        AppFixture.run(() -> {
            // A second click on the same word turns it from ODMIENNY to NIEODMIENNY.
            if (table.editCellAt(0, 4)) ((JCheckBox) table.getEditorComponent()).doClick();
        });
        assertEquals(Odmiennosc.NIEODMIENNY, n.getCzlony().get(0).getOdmienny());
    }

    /** Presses Insert constituent and answers its dialog with these texts in turn. */
    private static void insert(String... texts) throws Exception {
        for (String text : texts) {
            // One handler is queued per answer, in order, because the dialog opens again after a
            // refused answer.
            AppFixture.expect(d -> {
                AppFixture.find(d, JTextField.class).setText(text);
                AppFixture.press(d, UIManager.getString("OptionPane.okButtonText"));
            });
        }
        // The press comes last because the queued handlers answer the dialog it opens.
        press("ConstituentsPanel.3");
    }

    @Test
    public void insertedConstituentsGoAfterTheSelectionAndComeBackThereOnRedo() throws Exception {
        Nazwa n = analysed("Rondo Romana Dmowskiego");
        // With the space at row 1 selected, "imienia" goes in after it as number 3; then, with
        // "imienia" at row 2 selected, the space goes in after it as number 4.
        rows(1, 1);
        // an empty text is asked again
        insert("", "imienia");
        rows(2, 2);
        insert(" ");
        String inserted = "1Rondo|2 |3imienia|4 |5Romana|6 |7Dmowskiego|";
        assertEquals(inserted, texts(n));
        undo();
        undo();
        assertEquals("1Rondo|2 |3Romana|4 |5Dmowskiego|", texts(n));
        redo();
        redo();
        assertEquals(inserted, texts(n));
        // Other tests store entries with this same text, so the stored one is picked by its seven
        // constituents.
        assertEquals(inserted, texts(AppFixture.restored(Nazwa.class).stream().filter(e -> e.getCzlony().size() == 7).findFirst().get()));
    }

    @Test
    public void undoAndRedoOfEntryEditsWorkWithNoEntrySelected() throws Exception {
        Nazwa n = analysed("Rondo Wiatraczna");
        rows(0, 0);
        insert("Nowe");
        AppFixture.run(() -> {
            // Renames the entry, a second undoable edit after the insertion.
            AppFixture.find(EntryPanel.getInstance(), JTextField.class).setText("Rondo Zesłańców");
            AppFixture.press(EntryPanel.getInstance(), Localisation.getString("EntryPanel.1"));
        });
        AppFixture.run(() -> EntriesJList.getInstance().clearSelection());
        // Only dialogs shown from here on are checked, so those from earlier tests do not count.
        int dialogs = AppFixture.dialogs.size();
        // Two undos take back the rename and then the insertion; the first redo brings back only
        // the insertion, so the old name still stands.
        undo();
        undo();
        redo();
        assertEquals("Rondo Wiatraczna", n.getNazwa());
        assertEquals("1Rondo|2Nowe|3 |4Wiatraczna|", texts(n));
        redo();
        // an exception in the edits' refreshes is shown as an error dialog
        assertEquals("[]", AppFixture.dialogs.subList(dialogs, AppFixture.dialogs.size()).toString());
        assertEquals("Rondo Zesłańców", n.getNazwa());
    }

    @Test
    public void deletedConstituentsComeBackInTheirOwnPlaces() throws Exception {
        Nazwa n = analysed("Aleja Jana Pawła");
        // Copied before the deletion so the later comparison is against the constituent objects as
        // they were.
        List<Czlon> before = new Vector<Czlon>(n.getCzlony());
        // Rows 1 and 2 are the space and "Jana"; deleting them renumbers "Pawła" to 3.
        rows(1, 2);
        press("ConstituentsPanel.5");
        assertEquals("1Aleja|2 |3Pawła|", texts(n));
        undo();
        // The list equals the copy, so the same constituents come back in their first order.
        assertEquals(before, n.getCzlony());
        assertEquals("1Aleja|2 |3Jana|4 |5Pawła|", texts(n));
        redo();
        assertEquals("1Aleja|2 |3Pawła|", texts(n));
    }

    @Test
    public void aConstituentIsEditedAndReanalysed() throws Exception {
        Nazwa n = analysed("Brama imienia Stanisława");
        Czlon imienia = n.getCzlony().get(2);
        rows(2, 2);
        AppFixture.expect(d -> {
            // The dialog's second field is filled with a lemma and its third with a tag.
            List<JTextField> fields = AppFixture.all(d, JTextField.class);
            fields.get(1).setText("imię");
            fields.get(2).setText("subst:sg:gen:n2");
            AppFixture.press(d, Localisation.getString("Ok"));
        });
        press("ConstituentsPanel.6");
        assertEquals("imię subst:sg:gen:n2", imienia.getLemma() + " " + imienia.getTag());
        undo();
        assertNull(imienia.getLemma());
        redo();
        assertEquals("imię", imienia.getLemma());

        // the two words and the space between them are analysed again as one text
        List<Czlon> old = new Vector<Czlon>(n.getCzlony().subList(2, 5));
        // Rows 2 to 4 are "imienia", the space and "Stanisława".
        rows(2, 4);
        press("ConstituentsPanel.7");
        assertEquals("1Brama|2 |3imienia|4 |5Stanisława|", texts(n));
        assertNotSame(imienia, n.getCzlony().get(2));
        assertNull(n.getCzlony().get(2).getLemma());
        undo();
        // Undo puts the old constituent objects back in their places, not freshly analysed ones.
        assertEquals(old, n.getCzlony().subList(2, 5));
        redo();
        assertNotSame(imienia, n.getCzlony().get(2));
    }

    @Test
    public void aSubcompoundIsEmbeddedAsANewOrAnExistingEntryAndShown() throws Exception {
        Nazwa rondo = analysed("Rondo Romana Dmowskiego");
        chooseTag(2, "Roman;subst:sg:gen");
        chooseTag(4, "subst:sg:gen");
        List<Czlon> words = new Vector<Czlon>(rondo.getCzlony().subList(2, 5));
        rows(2, 4);
        // The three selected constituents become one embedded constituent, and a dialog reports a
        // new entry.
        press("ConstituentsPanel.2");
        assertNotNull(AppFixture.dialogWith(Localisation.getString("EmbedSubcompoundAction.1")));
        NazwaJakoCzlon embedded = (NazwaJakoCzlon) rondo.getCzlony().get(2);
        Nazwa dmowski = embedded.getNazwa();
        assertEquals("1Rondo|2 |3Romana Dmowskiego|", texts(rondo));
        // the new entry comes before it in the list, which still shows the embedding entry
        assertSame(rondo, EntriesJList.getInstance().getSelectedValue());
        // The new entry's text is built from the chosen lemmas, "Roman Dmowski", and the embedded
        // constituent takes the tag both words agree on.
        assertEquals("Roman Dmowski wydzielona subst:sg:gen:m1", dmowski + " " + dmowski.getKategoria() + " " + embedded.getTag());
        assertTrue(ListOfEntriesModel.getModel().getFullListOfEntries().contains(dmowski));
        undo();
        assertEquals(words, rondo.getCzlony().subList(2, 5));
        // Undo removes the new entry from the full list as well as restoring the three
        // constituents.
        assertFalse(ListOfEntriesModel.getModel().getFullListOfEntries().contains(dmowski));
        redo();
        assertSame(embedded, rondo.getCzlony().get(2));
        assertTrue(ListOfEmbeddedEntriesModel.getInstance().getSize() > 0);

        Nazwa ulica = analysed("Ulica Romana Dmowskiego");
        chooseTag(2, "Roman;subst:sg:gen");
        chooseTag(4, "subst:sg:gen");
        rows(2, 4);
        press("ConstituentsPanel.2");
        // The same words in a second entry reuse the entry already listed, and the dialog names
        // it.
        assertNotNull(AppFixture.dialogWith(Localisation.getString("EmbedSubcompoundAction.0") + "Roman Dmowski"));
        assertSame(dmowski, ((NazwaJakoCzlon) ulica.getCzlony().get(2)).getNazwa());

        rows(2, 2);
        // Showing the embedded compound filters the list down to that one entry.
        press("ShowEmbeddedCompoundButton");
        assertEquals(1, ListOfEntriesModel.getModel().getSize());
        assertSame(dmowski, ListOfEntriesModel.getModel().getElementAt(0));
        AppFixture.run(() -> {
            // The special filter is turned off again so that later list checks see every entry.
            Filters.getInstance().getEntriesSpecialFilter().deactivate();
            EntriesListTabbedPane.getInstance().filterAndRefresh();
        });

        // after a restart the embedded constituent still holds the listed entry itself
        List<Nazwa> stored = AppFixture.restored(Nazwa.class);
        Nazwa storedRondo = stored.stream().filter(e -> e.getNazwa().equals("Rondo Romana Dmowskiego")
                && e.getCzlony().get(2) instanceof NazwaJakoCzlon).findFirst().get();
        Nazwa storedDmowski = ((NazwaJakoCzlon) storedRondo.getCzlony().get(2)).getNazwa();
        // Identity, not equality: the restored constituent refers to the same object that the
        // restored list holds.
        assertTrue(stored.stream().anyMatch(e -> e == storedDmowski));
    }

    @Test
    public void theSubcompoundTakesTheTagItsWordsAgreeOnLeavingSpacesAside() {
        // In each case the last element is the expected result and the others are the words' tags;
        // e.g. subst, sp, subst gives subst because the space is left aside, and subst, adj gives
        // null because the words disagree.
        String[][] cases = {{"subst", "sp", "subst", "subst"}, {"subst", "adj", null}, {"sp", null}, {null, "subst", null}};
        for (String[] tags : cases) {
            Vector<Czlon> words = new Vector<Czlon>();
            for (int i = 0; i < tags.length - 1; i++) {
                // Each word gets two candidate tags, so the tag it ends with is the one set on the
                // next line.
                Wyraz w = new Wyraz(i, "w", "w", new Vector<String>(Arrays.asList("x", "y")));
                w.setTag(tags[i]);
                words.add(w);
            }
            // The case itself is the assertion message, so a failure shows which tags gave the
            // wrong result.
            assertEquals(Arrays.toString(tags), tags[tags.length - 1], EmbedSubcompoundAction.AutoTagger.chooseRepresentativeTag(words));
        }
    }
}
