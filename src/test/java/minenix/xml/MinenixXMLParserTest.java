package minenix.xml;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class MinenixXMLParserTest {

    @Test
    public void mainReadsEveryAttributeOfTheSampleLine() {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true, StandardCharsets.UTF_8));
        try {
            MinenixXMLParser.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        String text = printed.toString(StandardCharsets.UTF_8);
        for (String attribute : new String[] {"type = word", "index = 7", "declinable = NO",
                "text = Jezusowego Serca \"Ognia\"", "lemma = jezusowy", "tag = adj:sg:gen:n2:pos",
                "tags-include-lemma = true"}) {
            assertTrue(text, text.contains("constituent has attr: " + attribute + "\n"));
        }
    }
}
