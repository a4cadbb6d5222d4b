/*
 * Exercises the File menu's entry actions on a running program: deleting entries, importing them
 * from text and exporting them as DELAC, along with undo, redo and the reset button of the entry
 * list. Setup builds "Ulica Nowy Swiat" with three of its constituents replaced by one embedded
 * constituent that points at the entry "Nowy Swiat", and adds two plain entries. Helpers select
 * entries in the shown list by text, look them up in the full list, and rebuild an entry's text
 * from its constituents. All tests share the one started program and its lists.
 */
package minenix.gui.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Container;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import java.util.stream.Collectors;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JMenuItem;

import org.junit.BeforeClass;
import org.junit.Test;

import briletro.grafy.io.UnicodeIO;
import briletro.obiekty.Czlon;
import briletro.obiekty.Nazwa;
import briletro.obiekty.NazwaJakoCzlon;
import minenix.AppFixture;
import minenix.MinenixView;
import minenix.gui.inflection.morphology.EmbedSubcompoundAction;
import minenix.gui.list_of_entries.DeleteEntriesAction;
import minenix.gui.list_of_entries.EntriesJList;
import minenix.gui.list_of_entries.EntriesListTabbedPane;
import minenix.localisation.Localisation;
import minenix.model.ListOfEmbeddedEntriesModel;
import minenix.model.ListOfEntriesModel;
import minenix.model.MinenixModel;

/** File menu: deleting, importing and exporting entries; undo, redo and the reset of the entry list. */
public class FileMenuTest {

    /**
     * Kept in fields so tests can check the embedding even after the entries leave the list.
     */
    private static Nazwa outer;
    private static Nazwa inner;

    @BeforeClass
    public static void startProgram() throws Exception {
        AppFixture.start(FileMenuTest.class);
        AppFixture.run(() -> {
            // "Ulica Nowy Swiat" embeds the entry "Nowy Swiat", as Embed subcompound leaves them
            outer = new Nazwa("Ulica Nowy Swiat", null);
            // The analysis gives outer its constituents; those at indices 2, 3 and 4 are then
            // replaced by one NazwaJakoCzlon standing for inner, put back at position 2 by
            // zastapCzlonyJednym.
            MinenixModel.getModel().analyseEntryMorphologically(outer);
            Vector<Czlon> part = new Vector<Czlon>(outer.getCzlony().subList(2, 5));
            NazwaJakoCzlon embedded = new NazwaJakoCzlon(part);
            // The category is EmbedSubcompoundAction.embeddedString, the value that action gives
            // an embedded entry.
            inner = new Nazwa("Nowy Swiat", EmbedSubcompoundAction.embeddedString);
            embedded.setNazwa(inner);
            outer.zastapCzlonyJednym(part, embedded, 2);
            for (Nazwa n : new Nazwa[] {inner, outer, new Nazwa("Most Poniatowskiego", null), new Nazwa("Plac Zbawiciela", "place")}) {
                ListOfEntriesModel.getModel().addSorted(n);
            }
            // Also registered as embedded, so deleting inner has to undo its embedding in outer.
            ListOfEmbeddedEntriesModel.getInstance().add(inner);
        });
    }

    private static Container window() {
        return MinenixView.getInstance().getFrame().getContentPane();
    }

    private static Nazwa entry(String text) {
        // Searches the full list rather than the shown one, so a filtered view hides nothing; null
        // means no entry has that text.
        for (Nazwa n : ListOfEntriesModel.getModel().getFullListOfEntries()) if (n.getNazwa().equals(text)) return n;
        return null;
    }

    private static void select(String... texts) throws Exception {
        AppFixture.run(() -> {
            // Clears first so that only the given texts end up selected; indices are those of the
            // shown model.
            EntriesJList.getInstance().clearSelection();
            ListOfEntriesModel m = ListOfEntriesModel.getModel();
            for (String t : texts) {
                for (int j = 0; j < m.getSize(); j++) if (m.getElementAt(j).getNazwa().equals(t)) EntriesJList.getInstance().addSelectionInterval(j, j);
            }
        });
    }

    private static String text(Nazwa entry) {
        String s = "";
        // Joins the constituents' texts so an entry can be compared with its text after it is
        // analysed again.
        for (Czlon c : entry.getCzlony()) s += c.getConstituent();
        return s;
    }

    @Test
    public void deletesEntriesReanalysingWhereAnEmbeddedOneWasUsedUndoRedo() throws Exception {
        select("Nowy Swiat", "Most Poniatowskiego");
        // Answering the confirmation with option 1 cancels; the dialog text must name Nowy Swiat
        // after the message keyed DeleteEntriesAction.0, and the entry stays.
        AppFixture.answer(1);
        AppFixture.run(() -> new DeleteEntriesAction().actionPerformed(null));
        assertNotNull(AppFixture.dialogWith(Localisation.getString("DeleteEntriesAction.0") + "\nNowy Swiat, "));
        assertNotNull(entry("Nowy Swiat"));

        select("Nowy Swiat", "Most Poniatowskiego");
        // Option 0 goes ahead: both entries go, and outer is analysed again, so its joined text is
        // unchanged and none of its constituents is embedded any more.
        AppFixture.answer(0);
        AppFixture.run(() -> new DeleteEntriesAction().actionPerformed(null));
        assertEquals(null, entry("Nowy Swiat"));
        assertEquals(null, entry("Most Poniatowskiego"));
        assertEquals("Ulica Nowy Swiat", text(outer));
        for (Czlon c : outer.getCzlony()) assertFalse(c instanceof NazwaJakoCzlon);
        // the next start reads the same
        List<String> restored = AppFixture.restored(Nazwa.class).stream().map(Nazwa::getNazwa).collect(Collectors.toList());
        assertTrue(restored.toString(), restored.contains("Ulica Nowy Swiat") && !restored.contains("Nowy Swiat") && !restored.contains("Most Poniatowskiego"));
        // nor is the deleted entry embedded anywhere any more
        for (NazwaJakoCzlon c : AppFixture.restored(NazwaJakoCzlon.class)) assertEquals(null, c.getNazwa());

        // The undo control is pressed by its label, the Undo text joined with the edit's name; it
        // brings both deleted entries back.
        AppFixture.run(() -> AppFixture.press(window(), Localisation.getString("Undo") + " " + Localisation.getString("DeleteEntriesEdit.0")));
        assertNotNull(entry("Most Poniatowskiego"));
        assertNotNull(entry("Nowy Swiat"));
        // Item 1 of menu 1 must then offer to redo the same edit, and clicking it deletes again.
        JMenuItem redo = MinenixMenuBar.getInstance().getMenu(1).getItem(1);
        assertEquals(Localisation.getString("Redo") + " " + Localisation.getString("DeleteEntriesEdit.0"), redo.getText());
        AppFixture.run(redo::doClick);
        assertEquals(null, entry("Most Poniatowskiego"));
    }

    @Test
    public void resetEntryListShowsAllEntriesAgain() throws Exception {
        select("Plac Zbawiciela");
        // Pressing this button filters the list to entries that embed the selected one.
        AppFixture.run(() -> AppFixture.press(window(), Localisation.getString("ShowEntriesWhereCurrentIsEmbedded")));
        // no entry embeds it: the list shows only the entry itself
        assertEquals(1, ListOfEntriesModel.getModel().getSize());
        // The reset button is enabled only while the list is filtered; after the click the whole
        // list is shown and the button is disabled again.
        assertTrue(resetButton().isEnabled());
        AppFixture.run(() -> resetButton().doClick());
        assertEquals(ListOfEntriesModel.getModel().getFullListOfEntries().size(), ListOfEntriesModel.getModel().getSize());
        assertFalse(resetButton().isEnabled());
    }

    private static JButton resetButton() {
        for (JButton b : AppFixture.all(window(), JButton.class)) {
            // Returns the button labelled with the text keyed MinenixToolbar.2, or null when no
            // button has that label.
            if (b.getText().equals(Localisation.getString("MinenixToolbar.2"))) return b;
        }
        return null;
    }

    @Test
    public void importsTheLinesWithLettersUnderTheCategoryTyped() throws Exception {
        // the filters apply once a filter tab was opened and the list shown again
        AppFixture.run(() -> {
            EntriesListTabbedPane.getInstance().setSelectedIndex(1);
            EntriesListTabbedPane.getInstance().setSelectedIndex(0);
        });
        File file = File.createTempFile("entries", ".txt");
        // Four lines: two names, a line of digits and an empty line; only lines with letters
        // become entries.
        Files.write(file.toPath(), "Rondo Dmowskiego\n12345\n\nPlac Trzech Krzyzy\n".getBytes(StandardCharsets.UTF_8));
        AppFixture.choose(file);
        // Registered before the action runs, since the action opens this dialog: the handler picks
        // the category "ronda" in its combo box and presses the button keyed
        // ImportEntriesFromFileDialog.3.
        AppFixture.expect(d -> {
            AppFixture.find(d, JComboBox.class).setSelectedItem("ronda");
            AppFixture.press(d, Localisation.getString("ImportEntriesFromFileDialog.3"));
        });
        AppFixture.run(() -> new ImportEntriesFromFileAction().actionPerformed(null));
        assertEquals("ronda", entry("Rondo Dmowskiego").getKategoria());
        assertEquals("ronda", entry("Plac Trzech Krzyzy").getKategoria());
        // "12345" has no letters, so no entry is made from it.
        assertEquals(null, entry("12345"));
        // listed at once, though no entry had the category before
        assertTrue(shown("Rondo Dmowskiego") && shown("Plac Trzech Krzyzy"));
    }

    private static boolean shown(String text) {
        ListOfEntriesModel m = ListOfEntriesModel.getModel();
        for (int j = 0; j < m.getSize(); j++) if (m.getElementAt(j).getNazwa().equals(text)) return true;
        return false;
    }

    @Test
    public void exportsTheSelectedAndAllEntriesAsDelac() throws Exception {
        File selected = File.createTempFile("selected", ".dlc");
        select("Plac Zbawiciela", "Ulica Nowy Swiat");
        AppFixture.choose(selected);
        AppFixture.run(() -> new ExportSelectedEntriesAsDELACAction().actionPerformed(null));
        String dlc = UnicodeIO.readFile(UnicodeIO.openUnicodeLittleEndianFileInputStream(selected));
        // The file holds one DLC line for each selected entry, in list order, each ending with a
        // line break: Plac Zbawiciela sorts before Ulica Nowy Swiat.
        assertEquals(entry("Plac Zbawiciela").getDLC() + "\n" + outer.getDLC() + "\n", dlc.replace("\r\n", "\n"));

        File all = File.createTempFile("all", ".dlc");
        AppFixture.choose(all);
        AppFixture.run(() -> new ExportAllEntriesAsDELACAction().actionPerformed(null));
        // A limit of -1 keeps the empty piece after the last line break, so a file with one line
        // per entry splits into the entry count plus one; five entries give six pieces.
        String[] lines = UnicodeIO.readFile(UnicodeIO.openUnicodeLittleEndianFileInputStream(all)).split("\r?\n", -1);
        assertEquals(ListOfEntriesModel.getModel().getFullListOfEntries().size() + 1, lines.length);
        assertTrue(Arrays.asList(lines).contains(outer.getDLC()));

        // a file that cannot be made: its folder is a file
        AppFixture.choose(new File(all, "x.dlc"));
        AppFixture.run(() -> new ExportSelectedEntriesAsDELACAction().actionPerformed(null));
        // An unwritable target ends with the dialog keyed EntryMenu.11.
        assertNotNull(AppFixture.dialogWith(Localisation.getString("EntryMenu.11")));
    }
}
