/*
 * Runs DictionaryUpdater.update on a new database holding one entry in the old form. The test
 * checks that the update makes one backup and reaches version 1.3. It also checks that the
 * alphabet and morphological classes are read from the shipped files, and that writing them back
 * gives the same bytes. Finally it checks that the entry's class and graph are migrated, and that
 * a second update changes nothing.
 */
package minenix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import org.junit.Test;

import briletro.obiekty.DictionaryMetadata;
import briletro.obiekty.Graf;
import briletro.obiekty.Nazwa;
import minenix.database.DatabaseManager;
import minenix.managers.GraphManager;
import minenix.model.DictionaryModel;
import minenix.multiflex.ExecutingMultiflex;

public class DictionaryUpdaterTest {

    /**
     * Counts the files in backup/ whose names begin with the database name. File.list returns null
     * when the folder does not exist, which counts as zero.
     */
    private static int backups() {
        String[] names = new File("backup").list((d, name) -> name.startsWith(DatabaseManager.databaseName));
        return names == null ? 0 : names.length;
    }

    @Test
    public void aNewDatabaseIsBackedUpAndMigratedTo13Once() throws Exception {
        AppFixture.openDatabaseFile(DictionaryUpdaterTest.class);
        // Earlier backups of this database are deleted so that the count starts at zero.
        File[] old = new File("backup").listFiles((d, name) -> name.startsWith(DatabaseManager.databaseName));
        for (int i = 0; old != null && i < old.length; i++) old[i].delete();
        // The configuration must be read first, since the alphabet and graph paths come from
        // ExecutingMultiflex.
        MinenixConfig.initConfig(new String[0]);
        DatabaseManager.initDB();
        // the files the 1.1 step reads: those the program ships, laid out as minenix.sh does
        Path shipped = Paths.get(System.getProperty("basedir"), "src", "main", "ling", "Polish");
        Path alphabet = Paths.get(ExecutingMultiflex.getAlphabet()), morphology = Paths.get(ExecutingMultiflex.getGraphDir(), "Morphology.txt");
        Files.createDirectories(morphology.getParent());
        Files.copy(shipped.resolve("Alphabet.txt"), alphabet, StandardCopyOption.REPLACE_EXISTING);
        Files.copy(shipped.resolve("Inflection/Morphology.txt"), morphology, StandardCopyOption.REPLACE_EXISTING);
        // a box line of the old editor past line 20, which the 1.0 step mends
        Graf graph = new Graf("NC-O");
        graph.setContent(GraphManager.createPrototypeGraphContent(1) + "\" \" 290 200 0 ");
        Nazwa entry = new Nazwa("Plac Zbawiciela", null, "adj");
        entry.setGraf(graph);
        DatabaseManager.getDB().set(entry);
        // A new database reports version 0.0 until it is updated.
        assertArrayEquals(new int[] {0, 0}, DictionaryModel.getDictionaryMetadata().getDictionaryVersion());

        DictionaryUpdater.update();
        assertEquals(1, backups());
        assertArrayEquals(new int[] {1, 3}, DictionaryModel.getDictionaryMetadata().getDictionaryVersion());
        assertTrue(DictionaryModel.getDictionaryMetadata().getAlphabet().startsWith("Aa\nĄą\nBb\n"));
        // The classes are taken from the copied Morphology.txt.
        assertEquals("[subst, adj]", DictionaryModel.getMorphologicalClasses().toString());
        // written back as read
        byte[] shippedAlphabet = Files.readAllBytes(alphabet), shippedMorphology = Files.readAllBytes(morphology);
        DictionaryModel.deployMultiflexFiles();
        assertArrayEquals(shippedAlphabet, Files.readAllBytes(alphabet));
        assertArrayEquals(shippedMorphology, Files.readAllBytes(morphology));
        // The entry was created with class "adj" and is stored as "subst" after the update.
        Nazwa stored = (Nazwa) DatabaseManager.getDB().get(Nazwa.class).get(0);
        assertEquals("subst", stored.getMorphologicalClass());
        // The quote-space-quote box text ends up escaped. The graph content is the assertion
        // message, so a failure shows it.
        assertTrue(stored.getGraph().getContent(), stored.getGraph().getContent().endsWith("\n\"\\\" \\\"\" 290 200 0 \n\n"));

        // at 1.3 nothing more is migrated or backed up, and the metadata stays one object
        DictionaryUpdater.update();
        assertEquals(1, backups());
        // A second update must find the existing metadata and must not store another copy.
        assertEquals(1, DatabaseManager.getDB().get(DictionaryMetadata.class).size());
    }
}
