/*
 * Drives the export actions of the File menu on a running program started with -debug, then reads
 * back what each one wrote. The class setup builds one graph, two entries, one concept and one
 * relation joining the first entry to the concept, so every test checks its output against those
 * objects. The database export is read back by opening the written file with Db4o. The XML exports
 * are read as little-endian Unicode text with line ends made uniform. All tests share the one
 * started program and its models.
 */
package minenix.gui.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;

import javax.swing.JMenuItem;

import org.junit.BeforeClass;
import org.junit.Test;

import com.db4o.DatabaseFileLockedException;
import com.db4o.Db4o;
import com.db4o.ObjectContainer;

import briletro.grafy.io.UnicodeIO;
import briletro.obiekty.Graf;
import briletro.obiekty.Nazwa;
import briletro.obiekty.ObiektMiejski;
import briletro.obiekty.Relacja;
import minenix.AppFixture;
import minenix.database.DatabaseManager;
import minenix.localisation.Localisation;
import minenix.managers.GraphManager;
import minenix.model.ListOfConceptsModel;
import minenix.model.ListOfEntriesModel;
import minenix.model.ListOfGraphsModel;

/** File menu: exporting the database, the dictionary as XML and, with -debug, the graphs as XML. */
public class ExportMenuTest {

    /**
     * Runs once for the class: it starts the program with -debug, which the last test needs for
     * the graph XML item, then builds the fixtures through AppFixture.run.
     */
    @BeforeClass
    public static void startProgram() throws Exception {
        AppFixture.start(ExportMenuTest.class, "-debug");
        AppFixture.run(() -> {
            Graf graph = new Graf("NC-N_N");
            graph.setContent(GraphManager.createPrototypeGraphContent(3));
            ListOfGraphsModel.getModel().add(graph);
            Nazwa hoza = new Nazwa("Ulica Hoza", null);
            // Only "Ulica Hoza" gets the graph and the concept; "Ulica Krucza" has the category
            // "ulice" and no graph, and the dictionary XML test looks for it in that form.
            hoza.setGraf(graph);
            ListOfEntriesModel.getModel().addSorted(hoza);
            ListOfEntriesModel.getModel().addSorted(new Nazwa("Ulica Krucza", "ulice"));
            ObiektMiejski concept = new ObiektMiejski(hoza);
            ListOfConceptsModel.getModel().addElement(concept);
            // The relation is added on both sides, so it can be reached from the entry and from
            // the concept; the database export must still hold it once.
            Relacja r = new Relacja(hoza, concept, Relacja.CharakterystykaNazwy.C_PODSTAWOWA);
            hoza.dodajRelacje(r);
            concept.dodajRelacje(r);
            DatabaseManager.getDB().set(hoza);
        });
    }

    /**
     * Turns CRLF into LF so the assertions can use "\n" whatever line ends the writer produced.
     */
    private static String read(File f) throws Exception {
        return UnicodeIO.readFile(UnicodeIO.openUnicodeLittleEndianFileInputStream(f)).replace("\r\n", "\n");
    }

    @Test
    public void exportsTheEntriesWithWhatTheyReachToANewDatabase() throws Exception {
        // Choosing the program's own open database file as the target must end with the dialog
        // keyed EntryMenu.23.
        AppFixture.choose(new File(DatabaseManager.databaseName));
        AppFixture.run(() -> new ExportDatabaseAction().actionPerformed(null));
        assertNotNull(AppFixture.dialogWith(Localisation.getString("EntryMenu.23")));

        File output = new File("ExportMenuTest.export");
        // Removes a file left by an earlier run, so the export starts with no file there.
        output.delete();
        AppFixture.choose(output);
        AppFixture.run(() -> new ExportDatabaseAction().actionPerformed(null));
        // Opens the export as a separate Db4o file; the finally closes it so the file is not left
        // locked.
        ObjectContainer db = Db4o.openFile(output.getPath());
        try {
            // Both entries are there, and with Hoza come its graph, relation and concept, one of
            // each.
            assertEquals("[Ulica Hoza, Ulica Krucza]", db.get(Nazwa.class).toString());
            assertEquals(1, db.get(Graf.class).size());
            assertEquals(1, db.get(Relacja.class).size());
            assertEquals(1, db.get(ObiektMiejski.class).size());
        } finally {
            db.close();
        }
        // the program goes on with the objects it holds: storing one again makes no copy
        AppFixture.run(() -> DatabaseManager.getDB().set(ListOfEntriesModel.getModel().getFullListOfEntries().get(0)));
        assertEquals(2, AppFixture.restored(Nazwa.class).size());
    }

    @Test
    public void aBackupThatCannotBeWrittenLeavesTheDatabaseOpen() throws Exception {
        // Moves any existing backup folder aside and puts a plain file named backup in its place,
        // so the export cannot write its backup; the finally puts the original back.
        File backup = new File("backup"), aside = new File("backup-aside");
        backup.renameTo(aside);
        backup.createNewFile();
        try {
            File output = new File("ExportMenuTest.nobackup");
            output.delete();
            AppFixture.choose(output);
            AppFixture.run(() -> new ExportDatabaseAction().actionPerformed(null));
            assertNotNull(AppFixture.dialogWith(Localisation.getString("EntryMenu.23")));
            try {
                // Opening the database from the test must throw DatabaseFileLockedException, which
                // shows the program still holds it after the failed export; if the open succeeds,
                // the test fails.
                Db4o.openFile(DatabaseManager.databaseName).close();
                fail("the database was left closed");
            } catch (DatabaseFileLockedException e) {
                // the program holds it still
            }
        } finally {
            backup.delete();
            aside.renameTo(backup);
        }
    }

    @Test
    public void exportsTheDictionaryAsXml() throws Exception {
        File output = File.createTempFile("dictionary", ".xml");
        AppFixture.choose(output);
        AppFixture.run(() -> new ExportDictionaryToXMLAction().actionPerformed(null));
        String xml = read(output);
        // Entries are written with ids in sorted order, so Krucza has id 1 and the relation's
        // entry 0 is Hoza.
        assertTrue(xml, xml.contains("<entry name=\"Ulica Krucza\" id=\"1\" descriptionLevel=\"none\" category=\"ulice\"/>"));
        assertTrue(xml, xml.contains("<graph name=\"NC-N_N\">"));
        assertTrue(xml, xml.contains("<relation entry=\"0\" city-concept=\"0\" type=\"C_PODSTAWOWA\"/>"));

        // A target inside a regular file cannot be created, so the export ends with the dialog
        // keyed EntryMenu.20.
        AppFixture.choose(new File(output, "x.xml"));
        AppFixture.run(() -> new ExportDictionaryToXMLAction().actionPerformed(null));
        assertNotNull(AppFixture.dialogWith(Localisation.getString("EntryMenu.20")));
    }

    @Test
    public void withDebugExportsTheGraphsAsXml() throws Exception {
        // Finds the item by its label in menu 0 or a submenu and clicks it, as a user would.
        JMenuItem item = OptionsViewHelpMenuTest.item(0, "EntryMenu.5");
        File output = File.createTempFile("graphs", ".xml");
        AppFixture.choose(output);
        AppFixture.run(item::doClick);
        String xml = read(output);
        assertTrue(xml, xml.contains("<list-of-graphs>\n<graph name=\"NC-N_N\">\n<graph-content>\n#Unigraph"));
        assertTrue(xml, xml.endsWith("</graph>\n</list-of-graphs>\n"));
    }
}
