package minenix.graphs.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;

import org.junit.Test;

import briletro.obiekty.Graf;
import minenix.AppFixture;
import minenix.MinenixConfig;
import minenix.database.DatabaseManager;
import minenix.managers.GraphManager;

/** Reading, compiling and measuring graphs, on graphs made here. */
public class GraphRepresentationTest {

    /** A graph with the prototype's header and these box lines (box 0 initial, box 1 final). */
    public static String graph(String... boxes) {
        String prototype = GraphManager.createPrototypeGraphContent(0);
        return prototype.substring(0, prototype.indexOf("\n#\n") + 3) + boxes.length + "\n"
                + String.join(" \n", boxes) + " \n";
    }

    static Graf graf(String name, String content) {
        Graf g = new Graf(name);
        g.setContent(content);
        return g;
    }

    private static HashMap<Integer, Integer> pattern(int... constituentAndValue) {
        HashMap<Integer, Integer> p = new HashMap<Integer, Integer>();
        for (int i = 0; i < constituentAndValue.length; i += 2) p.put(constituentAndValue[i], constituentAndValue[i + 1]);
        return p;
    }

    @Test
    public void prototypeGraphHasOnePathCopyingEachConstituent() {
        Graf g = graf("nowy-graf", GraphManager.createPrototypeGraphContent(3));
        GraphRepresentation gr = GraphRepresentationIO.loadGraphRepresentation(g);
        assertEquals(1, gr.countDifferentPaths());
        assertEquals(pattern(1, 0, 2, 0, 3, 0), gr.getInflectionalPattern());
    }

    /**
     * A comment box is no state, so the state numbers are the other boxes' order; a loop is not
     * followed when counting paths; a constituent inflected on one path and copied on another is -1.
     */
    @Test
    public void compilesStatesInBoxOrderWithoutCommentsAndCountsPathsOverALoop() {
        Graf g = graf("NC-N_Ngen", graph("\"<E>\" 50 200 2 3 4", "\"\" 600 200 0", "\"Noun + genitive\" 100 400 0",
                "\"<$1:sg:nom>\" 130 150 1 5", "\"<$1>\" 130 250 1 5", "\"<$2>\" 290 200 2 5 6",
                "\"<$3:Case=gen>\" 370 200 1 1"));
        GraphRepresentation gr = GraphRepresentationIO.loadGraphRepresentation(g);
        assertEquals("0000000001\n-1 NC-N_Ngen\n"
                + ": 0 2 1 3 \nt \n: 2 4 \n: 2 4 \n: 2 4 3 5 \n: 4 1 \nf \n"
                + "%<$1:sg:nom>\n%<$1>\n%<$2>\n%<$3:Case=gen>\n%<E>\nf\n", GraphCompiler.compileToFst2(gr));
        assertEquals(2, gr.countDifferentPaths());
        assertEquals(pattern(1, -1, 2, 0, 3, 1), gr.getInflectionalPattern());
    }

    /** The fst2 tags a transition with its target's label, so the initial box's output must move on. */
    @Test
    public void initialOutputIsMovedToTheBoxesAfterIt() {
        Graf g = graf("NC-N", graph("\"<E>/<Usage=formal>\" 50 200 1 2", "\"\" 600 200 0", "\"<$1:sg:nom>\" 130 200 1 1"));
        GraphRepresentation gr = GraphRepresentationIO.loadGraphRepresentation(g);
        assertFalse(GraphCompiler.compileToFst2(gr).contains("Usage"));
        gr.propagateInitialTransduction();
        assertTrue(GraphCompiler.compileToFst2(gr).endsWith("\n: 0 2 \nt \n: 1 1 \nf \n%<$1:sg:nom>/<Usage=formal>\n%<E>\nf\n"));
    }

    /** The compiled file is let go of: no descriptor of the program stays open on it. */
    @Test
    public void compiledFileIsClosedAfterWriting() throws Exception {
        File fst2 = File.createTempFile("NC-N", ".fst2");
        GraphCompiler.compileToFst2andWrite(GraphRepresentationIO.loadGraphRepresentation(
                graf("NC-N", GraphManager.createPrototypeGraphContent(1))), fst2);
        try (DirectoryStream<Path> fds = Files.newDirectoryStream(Paths.get("/proc/self/fd"))) {
            for (Path fd : fds) {
                try {
                    assertFalse(fd.toString(), Files.readSymbolicLink(fd).equals(fst2.getCanonicalFile().toPath()));
                } catch (NoSuchFileException e) {
                    // the descriptor of the listing itself, closed meanwhile
                }
            }
        }
    }

    @Test
    public void malformedGraphsGiveNull() {
        String[] malformed = {
            graph("\"<E>\" 50 200 1 2", "\"\" 600 200 0", "\"\\\"<$1>\" 130 200 1 1"), // unclosed quote in the box text
            graph("\"<E>\" 50 200 1 2", "\"\" 600 200 0", "\"<$1> 130 200 1 1"), // box line without its closing quote
            graph("\"<E>\" 50 200 1 2", "\"\" 600 200 0", "\"<$1>\" 130 200 1 7"), // transition to no box
            graph("\"<E>\" 50 200 1 2", "\"\" 600 200 0", "\"<$1>\" 130 200 2 1"), // fewer transitions than said
            graph("\"<E>\" 50 200 1 2", "\"\" 600 200 0").replace("#\n2\n", "#\n3\n"), // fewer box lines than said
            "<graph/>",
        };
        for (String content : malformed) {
            assertNull(content, GraphRepresentationIO.loadGraphRepresentation(graf("g", content)));
        }
    }

    /** GRtest prints graph NC-N_Ngen compiled before and after optimise (which drops the passing box). */
    @Test
    public void grTestPrintsTheGraphCompiledBeforeAndAfterOptimising() throws Exception {
        AppFixture.openDatabaseFile(GraphRepresentationTest.class);
        MinenixConfig.initConfig(new String[0]);
        DatabaseManager.initDB();
        DatabaseManager.getDB().set(graf("NC-N_Ngen",
                graph("\"<E>\" 50 200 1 2", "\"\" 600 200 0", "\"<E>\" 100 200 1 3", "\"<$1>\" 130 200 1 1")));
        DatabaseManager.getDB().set(graf("other", GraphManager.createPrototypeGraphContent(1)));
        DatabaseManager.closeDB();
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        try {
            GRtest.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        String header = "0000000001\n-1 NC-N_Ngen\n";
        String once = header + ": 1 2 \nt \n: 0 3 \n: 1 1 \nf \n%<$1>\n%<E>\nf\n\n"
                + header + ": 0 2 \nt \n: 1 1 \nf \n%<$1>\n%<E>\nf\n\n";
        assertEquals(once + once + once, printed.toString("UTF-8"));
    }
}
