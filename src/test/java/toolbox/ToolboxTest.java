/*
 * Runs the toolbox's command-line mains on a shared database made once: two entries, one of them
 * accepted with a graph, plus one object of a class named HierarchiesModel. run swaps standard and
 * error output for in-memory streams and restores them in finally. The surgeon test changes the
 * database, so checker output seen by the other test depends on the order the tests run in.
 */
package toolbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import org.junit.BeforeClass;
import org.junit.Test;

import briletro.obiekty.Graf;
import briletro.obiekty.Nazwa;
import minenix.AppFixture;
import minenix.MinenixConfig;
import minenix.database.DatabaseManager;
import minenix.model.HierarchiesModel;
import minenix.model.ListOfEntriesModel;

/** The command-line tools of the toolbox, each through its main. */
public class ToolboxTest {

    @BeforeClass
    public static void makeDatabase() {
        AppFixture.openDatabaseFile(ToolboxTest.class);
        MinenixConfig.initConfig(new String[0]);
        DatabaseManager.initDB();
        Nazwa accepted = new Nazwa("Plac Zbawiciela", null);
        // The graph is stored along with the accepted entry, so the checker counts one Graf.
        accepted.setGraf(new Graf("NC-O_N"));
        accepted.zakonczOpracowanie(true);
        ListOfEntriesModel.getModel().add(accepted);
        ListOfEntriesModel.getModel().add(new Nazwa("Rondo Wiatraczna", null));
        // a left-over of an old model class, which the surgeon deletes
        DatabaseManager.getDB().set(new HierarchiesModel());
        // Closed so that each tool's main can open the database itself.
        DatabaseManager.closeDB();
    }

    /** Runs the main and gives what it printed, standard output then error output. */
    private static String[] run(Runnable main) {
        PrintStream out = System.out, err = System.err;
        ByteArrayOutputStream o = new ByteArrayOutputStream(), e = new ByteArrayOutputStream();
        System.setOut(new PrintStream(o, true, StandardCharsets.UTF_8));
        System.setErr(new PrintStream(e, true, StandardCharsets.UTF_8));
        try {
            main.run();
        } finally {
            System.setOut(out);
            System.setErr(err);
        }
        return new String[] {o.toString(StandardCharsets.UTF_8), e.toString(StandardCharsets.UTF_8)};
    }

    @Test
    public void databaseCheckerCountsTheObjectsPerClassAndPrintsEachEntrysStatus() {
        String[] printed = run(() -> DatabaseChecker.main(new String[0]));
        assertTrue(printed[0], printed[0].contains("class briletro.obiekty.Nazwa : 2\n"));
        assertTrue(printed[0], printed[0].contains("class briletro.obiekty.Graf : 1\n"));
        // Per-entry status goes to error output; the second flag is true for the accepted entry
        // and false for the other.
        assertTrue(printed[1], printed[1].contains("Plac Zbawiciela false true\n"));
        assertTrue(printed[1], printed[1].contains("Rondo Wiatraczna false false\n"));
    }

    @Test
    public void databaseSurgeonDeletesTheLeftOversAndKeepsTheDictionarysOwnObjects() {
        String before = run(() -> DatabaseChecker.main(new String[0]))[0];
        String leftOver = "class minenix.model.HierarchiesModel : 1\n";
        assertTrue(before, before.contains(leftOver));
        run(() -> DatabaseSurgeon.main(new String[0]));
        // the count of all objects first, then the counts per class
        String[] b = before.split("\n", 2), a = run(() -> DatabaseChecker.main(new String[0]))[0].split("\n", 2);
        // The total falls by exactly one, and only the left-over's line vanishes from the
        // per-class counts.
        assertEquals(Integer.parseInt(b[0]) - 1, Integer.parseInt(a[0]));
        assertEquals(b[1].replace(leftOver, ""), a[1]);
    }

    @Test
    public void simpleTestTakesOnlyLinesWithLetters() {
        // Lines holding letters come out as "Yay", while whitespace-only and empty lines come out
        // as "Nay".
        assertEquals("Yay: GUS\nYay: ulica krzywe koło\nYay: ulica Krzywe Koło\nNay:  \t\n\nNay: \n",
                run(() -> SimpleTest.main(new String[0]))[0]);
    }
}
