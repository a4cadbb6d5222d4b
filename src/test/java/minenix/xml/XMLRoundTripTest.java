/*
 * Builds a small dictionary once in a fresh directory through the program's model classes and
 * stores it in the db4o file Slownik. Each test then runs an export or import main in a child JVM
 * with that directory as its working directory and reads the UTF-16LE file it writes. The database
 * is closed at the end of setup, so that the child processes can open it. The import test rewrites
 * that database in place, so the tests share its state whatever order they run in.
 */
package minenix.xml;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.BeforeClass;
import org.junit.Test;

import com.db4o.Db4o;
import com.db4o.ObjectContainer;

import briletro.grafy.io.UnicodeIO;
import briletro.obiekty.Czlon;
import briletro.obiekty.DictionaryMetadata;
import briletro.obiekty.Graf;
import briletro.obiekty.Klasyfikacja;
import briletro.obiekty.Nazwa;
import briletro.obiekty.NazwaJakoCzlon;
import briletro.obiekty.ObiektMiejski;
import briletro.obiekty.Relacja;
import minenix.MinenixConfig;
import minenix.database.DatabaseManager;
import minenix.managers.GraphManager;
import minenix.model.DictionaryModel;
import minenix.model.ListOfConceptsModel;
import minenix.model.ListOfEntriesModel;
import minenix.model.ListOfGraphsModel;
import minenix.model.MinenixModel;

/**
 * The XML jobs, each run as the README says (its main in a JVM of its own, in a working directory
 * holding the database Slownik) on a dictionary made here through the program's own classes.
 */
public class XMLRoundTripTest {

    /**
     * Absolute, so that this JVM and the child JVMs started in it name the same files.
     */
    private static final File dir = new File("XMLRoundTripTest").getAbsoluteFile();

    @BeforeClass
    public static void makeDictionary() throws Exception {
        // Emptied first, so that files from an earlier run, such as a backup, cannot affect the
        // counts checked later.
        deleteAll(dir);
        dir.mkdirs();
        MinenixConfig.initConfig(new String[0]);
        // The name must be set before initDB, so that the database is created inside the
        // directory.
        DatabaseManager.databaseName = new File(dir, "Slownik").getPath();
        DatabaseManager.initDB();

        DictionaryModel.getDictionaryMetadata().setAlphabet("Aa\nĄą");
        DictionaryModel.getDictionaryMetadata().setMorphology("<CLASSES>\nsubst:(Nb,<var>)");
        Klasyfikacja root = DictionaryModel.getHierarchyAt(0);
        // A two-level branch, aleje under ulice under the root, next to place directly under the
        // root.
        Klasyfikacja aleje = new Klasyfikacja("aleje", new Klasyfikacja("ulice", root));
        new Klasyfikacja("place", root);
        Graf graph = new Graf("NC-O_N");
        graph.setContent(GraphManager.createPrototypeGraphContent(3));
        ListOfGraphsModel.getModel().add(graph);

        // an accepted entry with a graph, a comment and the concept named after it
        Nazwa plac = analysedEntry("Plac Zbawiciela");
        plac.setGraf(graph);
        plac.setKomentarz("Nazwa od kościoła\nw Śródmieściu");
        ObiektMiejski concept = new ObiektMiejski(plac);
        concept.setKlasyfikacja(aleje, 0);
        concept.setKomentarz("");
        ListOfConceptsModel.getModel().addElement(concept);
        relate(plac, concept, Relacja.CharakterystykaNazwy.C_PODSTAWOWA);
        plac.zakonczOpracowanie(true);
        MinenixModel.getModel().set(plac);

        // a tag chosen, then a subcompound embedded as a new entry
        Nazwa aleja = analysedEntry("Aleja Jana Pawła");
        // Picks the tag of constituent 2 (Jana) that starts with "Jan;"; the loop does not stop,
        // so the last matching tag wins.
        Vector<String> tags = aleja.getCzlony().get(2).getTags();
        for (int i = 0; i < tags.size(); i++) {
            if (tags.get(i).startsWith("Jan;")) aleja.setTag(2, i);
        }
        // Constituents 2 to 4 (Jana, space, Pawła) become one embedded constituent pointing to the
        // new entry Jan Paweł. In sorted order Jan Paweł is second after Aleja Jana Pawła, which
        // makes its id 1.
        Vector<Czlon> sub = new Vector<Czlon>(aleja.getCzlony().subList(2, 5));
        NazwaJakoCzlon embedded = new NazwaJakoCzlon(sub);
        Nazwa janPawel = new Nazwa("Jan Paweł", "wydzielona");
        ListOfEntriesModel.getModel().addSorted(janPawel);
        embedded.setNazwa(janPawel);
        embedded.setTag("subst:sg:gen:m1");
        aleja.zastapCzlonyJednym(sub, embedded, 2);
        MinenixModel.getModel().set(aleja);

        // quotes, a comma and brackets, and a concept that has no main entry
        Nazwa kino = analysedEntry("Kino \"Luna\", (Mokotów)");
        // A concept with only a colloquial relation has no main entry; being the second concept,
        // it is exported as id 1.
        ObiektMiejski unnamed = new ObiektMiejski();
        ListOfConceptsModel.getModel().add(unnamed);
        relate(kino, unnamed, Relacja.CharakterystykaNazwy.C_POTOCZNA);

        // ampersands and angle brackets in a name and in the comments
        Nazwa zajazd = analysedEntry("Zajazd & Bar <Nowy>");
        zajazd.setKomentarz("Uwaga: a < b & c </d> koniec");
        MinenixModel.getModel().set(zajazd);
        unnamed.setKomentarz("Lokal & bar <stary>");
        // The comment was set after the concept was stored, so it is stored again; closing the
        // database releases the file for the child JVMs.
        DatabaseManager.getDB().set(unnamed);
        DatabaseManager.closeDB();
    }

    /**
     * Adds the entry in sorted order, then splits it into tagged constituents.
     */
    private static Nazwa analysedEntry(String name) {
        Nazwa entry = new Nazwa(name, null);
        ListOfEntriesModel.getModel().addSorted(entry);
        MinenixModel.getModel().analyseEntryMorphologically(entry);
        return entry;
    }

    /**
     * The relation is added to both its entry and its concept, and all three objects are stored.
     */
    private static void relate(Nazwa entry, ObiektMiejski concept, Relacja.CharakterystykaNazwy kind) {
        Relacja relation = new Relacja(entry, concept, kind);
        concept.dodajRelacje(relation);
        entry.dodajRelacje(relation);
        MinenixModel.getModel().set(entry);
        DatabaseManager.getDB().set(concept);
        DatabaseManager.getDB().set(relation);
    }

    @Test
    public void importOfTheExportGivesTheSameDictionary() throws Exception {
        String first = export("minenix.xml.XMLCreator", "Slownik.xml");
        assertTrue(first, first.contains("descriptionLevel=\"FINISHED\""));
        assertTrue(first, first.contains("<comment>\nNazwa od kościoła\nw Śródmieściu\n</comment>"));
        assertTrue(first, first.contains("type=\"C_PODSTAWOWA\""));
        assertTrue(first, first.contains("hierarchy-node-name=\"aleje\""));
        assertTrue(first, first.contains("text=\"&quot;\""));
        assertTrue(first, first.contains("embedded-entry-id=\"1\"")); // Jan Paweł, second in the list
        assertTrue(first, first.contains("<city-concept id=\"1\">"));  // no main entry

        // The import leaves exactly one item in the backup directory.
        run("minenix.xml.XMLtoDictionary");
        assertEquals(1, new File(dir, "backup").list().length);
        // at the current version: the next start migrates nothing
        ObjectContainer db = Db4o.openFile(new File(dir, "Slownik").getPath());
        try {
            assertArrayEquals(new int[] {1, 3}, ((DictionaryMetadata) db.get(DictionaryMetadata.class).get(0)).getDictionaryVersion());
        } finally {
            db.close();
        }
        // Exporting the imported database must give the same document back byte for byte.
        assertEquals(first, export("minenix.xml.XMLCreator", "Slownik.xml"));
    }

    @Test
    public void theOtherExportToolsWriteTheSameDocument() throws Exception {
        String expected = export("minenix.xml.XMLCreator", "Slownik.xml");
        assertEquals(expected, export("minenix.xml.XMLGentest", "test.xml"));
        assertEquals(expected, export("minenix.temporary.DatabaseExtractor", "Export-minenix.xml"));
    }

    @Test
    public void theExportedListsAreWellFormedXML() throws Exception {
        String xml = export("minenix.xml.XMLCreator", "Slownik.xml");
        // Cuts from the lists up to the closing root tag and wraps them in one root element, so
        // the parser throws on any badly escaped text or tag.
        xml = xml.substring(xml.indexOf("<list-of-city-objects>"), xml.indexOf("</multi-word-unit-dictionary>"));
        DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new java.io.ByteArrayInputStream(("<lists>" + xml + "</lists>").getBytes(StandardCharsets.UTF_8)));
    }

    @Test
    public void theExtractorAlsoWritesTheEntriesToADb4oFile() throws Exception {
        // Deleted first, so that the file's presence shows this run wrote it.
        new File(dir, "Export-minenix.db4o").delete();
        run("minenix.temporary.DatabaseExtractor");
        ObjectContainer db = Db4o.openFile(new File(dir, "Export-minenix.db4o").getPath());
        try {
            // The five entries: four analysed ones plus Jan Paweł.
            assertEquals(5, db.get(Nazwa.class).size());
        } finally {
            db.close();
        }
    }

    private static String export(String mainClass, String output) throws Exception {
        File file = new File(dir, output);
        // Deleted first, so that a file left from an earlier export cannot pass for this one.
        file.delete();
        run(mainClass);
        return UnicodeIO.readFile(UnicodeIO.openUnicodeLittleEndianFileInputStream(file));
    }

    /** Runs the class's main in a JVM of its own in the dictionary's directory. */
    private static void run(String mainClass) throws Exception {
        // Class path entries are made absolute, because the child runs in a different working
        // directory.
        List<String> classPath = new ArrayList<String>();
        for (String part : System.getProperty("java.class.path").split(File.pathSeparator)) {
            classPath.add(new File(part).getAbsolutePath());
        }
        Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-cp", String.join(File.pathSeparator, classPath), mainClass)
                .directory(dir).redirectErrorStream(true).start();
        // Output is read to its end before waitFor, so the child cannot block on a full pipe;
        // error output is merged in and used as the failure message.
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(out, 0, p.waitFor());
        // Any exception printed fails the run, even if the exit code is 0.
        assertFalse(out, out.contains("Exception"));
    }

    /**
     * Deletes depth first; listFiles gives null for a plain file or a missing path, which then
     * just goes to delete.
     */
    private static void deleteAll(File f) {
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) deleteAll(c);
        }
        f.delete();
    }
}
