/*
 * Tests the graph import, statistics and compiled-export actions on a running program, and
 * GraphToFST2's compilation called directly. Graphs are written as .grf files with GraphRaw, then
 * checked through the graph list model or through the .fst2 files the compiler writes. BROKEN is
 * prototype content with one box label cut short; it serves as the malformed graph that import
 * leaves out and that compilation rejects. The last test swaps GraphToFST2's Linux compiler path
 * by reflection for a script that floods standard output, and checks that compileGraph still ends.
 */
package minenix.gui.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Vector;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Test;

import briletro.obiekty.Graf;
import briletro.obiekty.Nazwa;
import minenix.AppFixture;
import minenix.graphs.tools.GraphRaw;
import minenix.graphs.tools.GraphToFST2;
import minenix.localisation.Localisation;
import minenix.managers.GraphManager;
import minenix.model.ListOfEntriesModel;
import minenix.model.ListOfGraphsModel;

import static minenix.graphs.tools.GraphRepresentationTest.graph;

/** Graphs menu: import, statistics, export of the compiled graphs. */
public class GraphsMenuTest {

    /**
     * Cuts the closing angle bracket and quote off the "<$1>" label, so the content no longer
     * parses as a graph.
     */
    private static final String BROKEN = GraphManager.createPrototypeGraphContent(1).replace("\"<$1>\"", "\"<$1");

    @BeforeClass
    public static void startProgram() throws Exception {
        AppFixture.start(GraphsMenuTest.class);
    }

    /**
     * Writes the content as a raw .grf file named after the graph in the given directory and
     * returns that file.
     */
    private static File grf(File dir, String name, String content) throws Exception {
        File f = new File(dir, name + ".grf");
        GraphRaw.writeRawGrfFileContent(content, f);
        return f;
    }

    private static boolean exists(String name) {
        return ListOfGraphsModel.getModel().doesGraphExist(name);
    }

    @Test
    public void importsAGraphFileAndADirectoryLeavingOutKnownAndMalformedGraphs() throws Exception {
        File dir = Files.createTempDirectory("graphs").toFile();
        // Importing one file adds a graph named after the file, with its content unchanged.
        AppFixture.choose(grf(dir, "NC-A_N", GraphManager.createPrototypeGraphContent(2)));
        AppFixture.run(() -> new ImportGraphAction().actionPerformed(null));
        assertEquals(GraphManager.createPrototypeGraphContent(2), ListOfGraphsModel.getModel().getGraphByName("NC-A_N").getContent());

        // The directory now holds NC-A_N, which is already known, a new graph and the broken one;
        // only the new graph is imported.
        grf(dir, "NC-N_Ngen", GraphManager.createPrototypeGraphContent(3));
        grf(dir, "broken", BROKEN);
        AppFixture.choose(dir);
        AppFixture.run(() -> new ImportGraphsFromDirectoryAction().actionPerformed(null));
        assertTrue(exists("NC-N_Ngen"));
        assertFalse(exists("broken"));
        // One summary dialog lists each file that was left out, with its reason.
        String message = AppFixture.dialogWith(Localisation.getString("GraphsMenu.19"));
        assertTrue(message, message.contains("NC-A_N, " + Localisation.getString("GraphsMenu.20")));
        assertTrue(message, message.contains("broken, " + Localisation.getString("IncorrectGraphFiles")));

        // Undo reverts the directory import alone: the graph it added goes, and the graph from the
        // single-file import stays.
        AppFixture.undo();
        assertFalse(exists("NC-N_Ngen"));
        assertTrue(exists("NC-A_N"));
    }

    @Test
    public void exportsStatisticsAndEveryGraphCompiled() throws Exception {
        Graf mixed = new Graf("NC-mixed");
        // Built from box lines with GraphRepresentationTest.graph; no entry uses this graph, so
        // its count in the statistics is 0.
        mixed.setContent(graph("\"<E>\" 50 200 2 2 3", "\"\" 600 200 0", "\"<$1>\" 130 150 1 1", "\"<$1:pl:nom>\" 130 250 1 1"));
        Graf used = new Graf("NC-used");
        used.setContent(GraphManager.createPrototypeGraphContent(1));
        AppFixture.run(() -> {
            ListOfGraphsModel.getModel().add(mixed);
            ListOfGraphsModel.getModel().add(used);
            // Two entries use NC-used, so its count in the statistics is 2.
            for (String text : new String[] {"Targówek", "Bielany"}) {
                Nazwa n = new Nazwa(text, null);
                n.setGraf(used);
                ListOfEntriesModel.getModel().addSorted(n);
            }
        });
        File stats = File.createTempFile("stats", ".txt");
        AppFixture.choose(stats);
        AppFixture.run(() -> new ExportGraphStatsAction().actionPerformed(null));
        // Read with the platform's default charset, not as little-endian Unicode like the XML
        // exports.
        String text = new String(Files.readAllBytes(stats.toPath()), Charset.defaultCharset());
        int graphs = ListOfGraphsModel.getModel().getFullGraphList().size();
        // The header gives the number of graphs in the model, the two added here included.
        assertTrue(text, text.startsWith(Localisation.getString("GraphsMenu.9") + graphs + "\n"));
        assertTrue(text, text.contains("\nNC-used\t2\n"));
        assertTrue(text, text.contains("\nNC-mixed\t0\n"));
        assertTrue(text, text.contains("\n2 : 1 : NC-mixed, \n"));
        assertTrue(text, text.endsWith("----------\nNC-mixed\n"));

        File dir = Files.createTempDirectory("compiled").toFile();
        AppFixture.choose(dir);
        // Every graph in the list must get a .fst2 file in the chosen directory, each beginning
        // with the lines the assertion gives, the second naming the graph.
        AppFixture.run(() -> new ExportAllGraphFilesAction().actionPerformed(null));
        for (Graf g : ListOfGraphsModel.getModel().getFullGraphList()) {
            String fst2 = GraphRaw.getRawGrfFileContent(new File(dir, g.getName() + ".fst2"));
            assertTrue(fst2, fst2.startsWith("0000000001\n-1 " + g.getName() + "\n"));
        }
    }

    @Test
    public void compilingAMalformedGraphFails() throws Exception {
        File dir = Files.createTempDirectory("compiled").toFile();
        // compileGraph returns false for the malformed file and true for a sound one.
        assertFalse(GraphToFST2.compileGraph(grf(dir, "broken", BROKEN)));
        assertTrue(GraphToFST2.compileGraph(grf(dir, "sound", GraphManager.createPrototypeGraphContent(1))));
        // a list with a malformed graph fails too, in a chosen directory and in the program's own,
        // and the graphs after it are still compiled
        Graf broken = new Graf("broken");
        broken.setContent(BROKEN);
        Graf after = new Graf("after");
        after.setContent(GraphManager.createPrototypeGraphContent(1));
        Vector<Graf> graphs = new Vector<Graf>(Arrays.asList(broken, after));
        // With a directory path that ends in the separator, the list still reports failure, yet
        // after.fst2 exists, so one failure does not stop the graphs after it.
        assertFalse(GraphToFST2.compileGraphs(graphs, dir.getPath() + File.separator));
        assertTrue(new File(dir, "after.fst2").exists());
        // Without a directory the list compiles into the program's own directory and reports
        // failure all the same.
        assertFalse(GraphToFST2.compileGraphs(graphs));
    }

    /** A compiler that reports more on standard output than a pipe holds is read to its end. */
    @Test
    public void compilingWithAVerboseCompilerEnds() throws Exception {
        File dir = Files.createTempDirectory("compiled").toFile();
        File verbose = new File(dir, "Grf2Fst2");
        // The script prints 10000 lines and then runs the real compiler with the same arguments;
        // output larger than a pipe buffer blocks the child until the parent reads it.
        Files.writeString(verbose.toPath(), "#!/bin/bash\nyes 'Compiling the graph' | head -n 10000\nexec "
                + new File("Multiflex/Grf2Fst2").getAbsolutePath() + " \"$@\"\n");
        verbose.setExecutable(true);
        // Replaces the private static programLinux path by reflection; the finally restores the
        // previous value so later compilations use the real compiler.
        Field program = GraphToFST2.class.getDeclaredField("programLinux");
        program.setAccessible(true);
        Object before = program.get(null);
        program.set(null, verbose.getPath());
        try {
            File sound = grf(dir, "sound", GraphManager.createPrototypeGraphContent(1));
            // Runs on a daemon thread with a 60-second wait, so a hang fails the test instead of
            // blocking the JVM from exiting.
            FutureTask<Boolean> compile = new FutureTask<Boolean>(() -> GraphToFST2.compileGraph(sound));
            Thread thread = new Thread(compile);
            thread.setDaemon(true);
            thread.start();
            assertTrue(compile.get(60, TimeUnit.SECONDS));
        } finally {
            program.set(null, before);
        }
        // The compiled file is written next to the .grf file.
        assertTrue(new File(dir, "sound.fst2").exists());
    }
}
