/*
 * Checks MinenixXMLParser in two ways: through its main, whose printed lines are captured from
 * System.out, and by parsing a small UTF-16LE file written with UnicodeIO. The parser returns one
 * element for each parseElement call, with its name and an attribute map.
 */
package minenix.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

import briletro.grafy.io.UnicodeIO;

public class MinenixXMLParserTest {

    @Test
    public void mainReadsEveryAttributeOfTheSampleLine() {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Standard output is swapped for an in-memory stream and put back in finally, even when
        // main throws.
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
            // Each attribute appears on its own line; the text value keeps its inner double
            // quotes.
            assertTrue(text, text.contains("constituent has attr: " + attribute + "\n"));
        }
    }

    @Test
    public void anIndentedLineAndASelfClosingTagAreRead() throws Exception {
        // The file is written in little-endian Unicode, as the parser reads it, with a first line
        // indented by two spaces and both tags self-closing.
        File file = new File("indented.xml");
        FileOutputStream fos = UnicodeIO.openUnicodeLittleEndianFileOutputStream(file);
        UnicodeIO.writeString(fos, "  <constituent type=\"word\" index=\"7\"/>\n<list-of-graphs/>\n");
        fos.close();
        MinenixXMLParser parser = new MinenixXMLParser(file);
        XMLElement constituent = parser.parseElement(false);
        assertEquals("constituent", constituent.getElement());
        assertEquals("word", constituent.getAttributes().get("type"));
        assertEquals("7", constituent.getAttributes().get("index"));
        // A second call continues after the first element and reads the next line.
        assertEquals("list-of-graphs", parser.parseElement(false).getElement());
    }
}
