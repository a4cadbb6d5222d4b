package minenix.localisation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.junit.Test;

public class LocalisationTest {

    /** A key given as a literal to the lookup or to a helper that looks it up, or returned as an edit's name. */
    private static final Pattern KEY = Pattern.compile("(?:getString|createJButton|createMenuItem|createMenu"
            + "|createConstituentsActionButton|createGraphActionButton)\\(\\s*\"([^\"]+)\"\\s*[,)]"
            + "|getEditString\\(\\)\\s*\\{\\s*return\\s+\"([^\"]+)\"");
    /** A key whose text is followed by a name, a number or a message. */
    private static final Pattern JOINED = Pattern.compile("getString\\(\"([^\"]+)\"\\)\\s*\\+\\s*[A-Za-z(]");

    @Test
    public void everyKeyTheCodeAsksForIsInTheBundle() throws Exception {
        List<String> keys = new ArrayList<String>();
        TreeSet<String> joined = new TreeSet<String>();
        try (Stream<Path> files = Files.walk(Paths.get(System.getProperty("basedir"), "src", "main", "java"))) {
            for (Path f : (Iterable<Path>) files.filter(p -> p.toString().endsWith(".java"))::iterator) {
                String code = new String(Files.readAllBytes(f), StandardCharsets.UTF_8);
                for (Matcher m = KEY.matcher(code); m.find();) keys.add(m.group(1) != null ? m.group(1) : m.group(2));
                for (Matcher m = JOINED.matcher(code); m.find();) joined.add(m.group(1));
            }
        }
        // keys built at run time
        for (int i = 0; i < 3; i++) keys.add("RelationsFilterPanel." + i);
        assertTrue(keys.size() > 250);
        TreeSet<String> missing = new TreeSet<String>();
        for (String key : keys) {
            try {
                Localisation.getString(key);
            } catch (java.util.MissingResourceException e) {
                missing.add(key);
            }
        }
        assertEquals("", String.join(" ", missing));
        // "Undo" and "Redo" are button labels too; the texts joined to data keep their last space
        joined.remove("Undo");
        joined.remove("Redo");
        assertTrue(joined.size() > 10);
        for (String key : joined) assertTrue(key, Localisation.getString(key).endsWith(" "));
    }
}
