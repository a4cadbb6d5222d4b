/*
 * Checks Hierarchy editing on its text form, where nodes are found by name and a child is written
 * one tab deeper than its parent.
 */
package minenix.objects;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The hierarchy kept as lines of text, one tab more for each level. */
public class HierarchyTest {

    @Test
    public void aChildGoesUnderItsParentOneLevelDeeper() {
        Hierarchy h = new Hierarchy("Miasto\n\tUlica\n\tPlac\n");
        h.addChildToParent("Rynek", "Plac");
        assertEquals("Miasto\n\tUlica\n\tPlac\n\t\tRynek\n", h.toString());
        // Children come back as their stored lines, leading tabs included.
        assertEquals("[\t\tRynek]", h.getChildrenOf("Plac").toString());
    }

    @Test
    public void removingANodeTakesItsSubtreeOnly() {
        Hierarchy h = new Hierarchy("Miasto\n\tUlica\n\t\tAleja\n\tPlac\n\t\tRynek\n\tMost\n");
        // Removing Plac also drops Rynek below it, while Aleja under Ulica stays.
        h.remove("Plac");
        assertEquals("Miasto\n\tUlica\n\t\tAleja\n\tMost\n", h.toString());
        // A node can also be named by its stored line with its tabs.
        h.remove("\t\tAleja");
        assertEquals("Miasto\n\tUlica\n\tMost\n", h.toString());
    }
}
