/*
 * Runs GraphNamePrefix with no arguments while standard output goes into a buffer, and expects
 * exactly N_O_NNN, with no line break after it.
 */
package minenix.graphs.tools;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class GraphNamePrefixTest {

    @Test
    public void mainPrintsTheInflectionPatternOfTheSampleName() {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            GraphNamePrefix.main(new String[0]);
        } finally {
            // Restored in finally, so a throwing main still leaves System.out as it was.
            System.setOut(out);
        }
        assertEquals("N_O_NNN", printed.toString());
    }
}
