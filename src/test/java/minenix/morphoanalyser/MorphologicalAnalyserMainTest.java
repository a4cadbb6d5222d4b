package minenix.morphoanalyser;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

import minenix.MinenixConfig;

public class MorphologicalAnalyserMainTest {

    @Test
    public void mainPrintsEachConstituentOfTheSampleFollowedByItsTags() throws Exception {
        MinenixConfig.initConfig(new String[0]);
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        try {
            MorphologicalAnalyser.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        String[] lines = printed.toString("UTF-8").split("\n");
        assertEquals("Pałac", lines[0]);
        assertEquals("subst:sg:nom:m3", lines[2]);
        assertEquals(" ", lines[3]);
        assertEquals("sp", lines[4]);
        assertEquals("Kultury", lines[5]);
        assertEquals("Nauki", lines[lines.length - 5]);
        assertEquals("subst:sg:gen:f", lines[lines.length - 1]);
    }
}
