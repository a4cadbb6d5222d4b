/*
 * Checks, on a program started with -experimental, that the File menu's XML dictionary import
 * replaces the database and the window's models with the file's dictionary, backing up first. The
 * test writes a dictionary XML holding one entry and a two-level hierarchy, then adds an entry and
 * a graph that the import must drop, and writes an XML file holding only graphs. It then imports a
 * plain text file, the dictionary and the graphs file in that order, checking each outcome and the
 * number of backups.
 */
package minenix.gui.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import briletro.obiekty.DictionaryMetadata;
import briletro.obiekty.Graf;
import briletro.obiekty.Klasyfikacja;
import briletro.obiekty.Nazwa;
import briletro.obiekty.ObiektMiejski;
import minenix.AppFixture;
import minenix.database.DatabaseManager;
import minenix.localisation.Localisation;
import minenix.managers.GraphManager;
import minenix.model.DictionaryModel;
import minenix.model.ListOfEntriesModel;
import minenix.model.ListOfGraphsModel;
import minenix.xml.XMLCreator;

/** With -experimental, File > Import dictionary from XML replaces the database with the file's dictionary. */
public class ImportDictionaryFromXMLActionTest {

    @BeforeClass
    public static void startProgram() throws Exception {
        AppFixture.start(ImportDictionaryFromXMLActionTest.class, "-experimental");
    }

    /**
     * Picks the file, then clicks the item keyed EntryMenu.12 in menu 0 or a submenu.
     */
    private static void importFrom(File f) throws Exception {
        AppFixture.choose(f);
        AppFixture.run(OptionsViewHelpMenuTest.item(0, "EntryMenu.12")::doClick);
    }

    @Test
    public void replacesTheDatabaseWithTheDictionaryOfTheFile() throws Exception {
        File xml = File.createTempFile("dictionary", ".xml");
        AppFixture.run(() -> {
            // Renames the first hierarchy's root and gives it the child "Ulice" before writing, so
            // the XML carries both.
            Klasyfikacja root = DictionaryModel.getHierarchyAt(0);
            root.setText("Miasto");
            new Klasyfikacja("Ulice", root);
            ListOfEntriesModel.getModel().addSorted(new Nazwa("Ulica Hoza", "ulice"));
            try {
                XMLCreator.createXMLDictionary(xml);
            } catch (Exception e) {
                // Wrapped because the lambda cannot throw a checked exception.
                throw new RuntimeException(e);
            }
            // Added after the XML is written, so it is not in the file; the import must remove it,
            // as it must remove the graph NC-O.
            ListOfEntriesModel.getModel().addSorted(new Nazwa("Ulica Wiejska", null));
            Graf graph = new Graf("NC-O");
            graph.setContent(GraphManager.createPrototypeGraphContent(1));
            ListOfGraphsModel.getModel().add(graph);
        });
        File graphs = File.createTempFile("graphs", ".xml");
        AppFixture.choose(graphs);
        AppFixture.run(() -> new ExportGraphsToXMLAction().actionPerformed(null));
        // Counts the entries of the backup folder before the three imports.
        int backups = new File("backup").list().length;

        File text = File.createTempFile("dictionary", ".txt");
        // A plain text file is no dictionary XML; its import ends with the dialog keyed
        // EntryMenu.13.
        Files.write(text.toPath(), "Ulica Hoza".getBytes(StandardCharsets.UTF_8));
        importFrom(text);
        assertNotNull(AppFixture.dialogWith(Localisation.getString("EntryMenu.13")));

        Thread.sleep(1100); // backups are named by the second
        importFrom(xml);
        List<String> names = new ArrayList<String>();
        // Reads the database itself, so the check covers the stored objects and not only the
        // models.
        for (Object n : DatabaseManager.getDB().get(Nazwa.class)) names.add(((Nazwa) n).getNazwa() + " " + ((Nazwa) n).getKategoria());
        assertEquals("[Ulica Hoza ulice]", names.toString());
        // The file held no concepts, so none are left.
        assertEquals(0, DatabaseManager.getDB().get(ObiektMiejski.class).size());
        DictionaryMetadata metadata = (DictionaryMetadata) DatabaseManager.getDB().get(DictionaryMetadata.class).get(0);
        // the hierarchy of the file replaces the one the dictionary had
        assertEquals(1, metadata.getHierarchyCount());
        Klasyfikacja root = metadata.getHierarchyAt(0);
        assertEquals("Miasto", root.toString());
        assertEquals("Ulice", root.getChildAt(0).toString());
        // the window's models hold the imported dictionary alone
        assertEquals("[Ulica Hoza]", ListOfEntriesModel.getModel().getFullListOfEntries().toString());
        assertEquals(1, ListOfEntriesModel.getModel().getSize());
        assertEquals(0, ListOfGraphsModel.getModel().getFullGraphList().size());

        // a file without the dictionary's lists: the import ends with a message
        int dialogs = AppFixture.dialogs.size();
        Thread.sleep(1100);
        importFrom(graphs);
        assertTrue(AppFixture.dialogs.subList(dialogs, AppFixture.dialogs.size()).toString().contains(Localisation.getString("EntryMenu.13")));
        // each import backs the database up first
        assertEquals(backups + 3, new File("backup").list().length);
    }
}
