/*
 * Runs two command-line mains and checks the text they print. printed initialises the
 * configuration with no arguments, swaps System.out for an in-memory UTF-8 stream, and puts the
 * real stream back in finally even when the main throws.
 */
package minenix.morphoanalyser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

import minenix.MinenixConfig;

public class MorphologicalAnalyserMainTest {

    /**
     * A main that may throw checked exceptions, which Runnable does not allow.
     */
    private interface Main {
        void run() throws Exception;
    }

    /** What the main prints on standard output. */
    private static String printed(Main main) throws Exception {
        MinenixConfig.initConfig(new String[0]);
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        try {
            main.run();
        } finally {
            System.setOut(out);
        }
        return printed.toString("UTF-8");
    }

    @Test
    public void mainPrintsEachConstituentOfTheSampleFollowedByItsTags() throws Exception {
        String[] lines = printed(() -> MorphologicalAnalyser.main(new String[0])).split("\n");
        assertEquals("Pałac", lines[0]);
        assertEquals("subst:sg:nom:m3", lines[2]);
        assertEquals(" ", lines[3]);
        assertEquals("sp", lines[4]);
        assertEquals("Kultury", lines[5]);
        assertEquals("Nauki", lines[lines.length - 5]);
        assertEquals("subst:sg:gen:f", lines[lines.length - 1]);
    }

    @Test
    public void testMorfeuszPrintsTheInterpretationOfCharlesThenItsLemmasCharacters() throws Exception {
        String printed = printed(() -> TestMorfeusz.main(new String[0]));
        assertTrue(printed, printed.startsWith("Charles ; 7 ; 1 ; 0 ; subst:sg:nom:m1 ; 15 ; Charles ; 7 ; 0 1 Charles Charles subst:sg:nom:m1 ; "));
        // The trailing numbers are the character codes of the seven letters of "Charles", each
        // followed by a space.
        assertTrue(printed, printed.endsWith("\n67 104 97 114 108 101 115 "));
    }
}
