/*
 * Tests two behaviours of Nazwa. The first builds an entry, replaces three of its words with one
 * embedded entry, and checks the whole line getDLC writes. The second checks how zastapCzlony and
 * zastapCzlonyJednym renumber the constituents. Each test sets the constituents with setCzlony
 * before changing them.
 */
package briletro.obiekty;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;

public class NazwaTest {

    /**
     * Builds a Wyraz whose tag list holds only the given tag.
     */
    private static Wyraz word(int position, String text, String lemma, String tag) {
        return new Wyraz(position, text, lemma, new Vector<String>(Arrays.asList(tag)));
    }

    /**
     * Joins each constituent's number and text, followed by "|", so constituents 1 "A" and 2 "X"
     * give "1A|2X|".
     */
    private static String texts(Nazwa entry) {
        String s = "";
        for (Czlon c : entry.getCzlony()) s += c.getNumer() + c.getConstituent() + "|";
        return s;
    }

    @Test
    public void dlcLineEscapesWordsAndWritesTheEmbeddedEntryAndTheGraph() {
        Nazwa entry = new Nazwa("ul. Jana Pawła a(b),c\\", null);
        Vector<Czlon> subcompound = new Vector<Czlon>(Arrays.asList(
                word(2, "Jana", "Jan", "subst:sg:gen:m1"), word(3, " ", " ", "sp"), word(4, "Pawła", "Paweł", "subst:sg:gen:m1")));
        Vector<Czlon> constituents = new Vector<Czlon>(Arrays.asList(word(0, "ul.", "ul.", "brev:pun"), word(1, " ", " ", "sp")));
        constituents.addAll(subcompound);
        constituents.add(word(5, " ", " ", "sp"));
        constituents.add(word(6, "a(b),c\\", "x", "ign"));
        entry.setCzlony(constituents);
        NazwaJakoCzlon embedded = new NazwaJakoCzlon(subcompound);
        embedded.setTag("subst:sg:gen:m1");
        // Words 2 to 4 become one constituent, which the expected line shows in braces with the
        // lemmas joined. The last word's parentheses, comma and backslash are escaped with a
        // backslash.
        entry.zastapCzlonyJednym(subcompound, embedded, 2);
        entry.setGraf(new Graf("NC-O_N"));
        assertEquals("ul.(ul\".\":brev:pun) {Jana Pawła}(Jan Paweł:subst:sg:gen:m1) a\\(b\\)\\,c\\\\(x:ign),subst(NC-O_N)",
                entry.getDLC());
    }

    @Test
    public void replacingConstituentsKeepsTheirOrderAndNumbersThemFromOne() {
        Nazwa entry = new Nazwa("A B C D", null);
        Vector<Czlon> c = new Vector<Czlon>();
        for (String t : new String[] {"A", "B", "C", "D"}) c.add(new Wyraz(c.size(), t));
        entry.setCzlony(c);
        // The entry is marked fully described first, so the next assertion shows that a
        // replacement lowers the level to P_CZESCIOWY.
        entry.zakonczOpracowanie(true);
        entry.zastapCzlony(new Vector<Czlon>(c.subList(1, 3)), new Vector<Czlon>(Arrays.asList(new Wyraz(0, "X"))), 1);
        assertEquals("1A|2X|3D|", texts(entry));
        assertEquals(Nazwa.PoziomOpisania.P_CZESCIOWY, entry.getPoziomOpisania());
        // An empty list inserts Y at index 0, and every number shifts by one.
        entry.zastapCzlonyJednym(new Vector<Czlon>(), new Wyraz(0, "Y"), 0);
        assertEquals("1Y|2A|3X|4D|", texts(entry));
        // The list is now Y A X D. The sublist from 2 to 3 is X, and a null replacement only
        // removes it, leaving Y A D numbered 1 to 3.
        entry.zastapCzlonyJednym(new Vector<Czlon>(entry.getCzlony().subList(2, 3)), null, 0);
        assertEquals("1Y|2A|3D|", texts(entry));
    }
}
