/*
 * Drives the dictionary metadata editors of the program that AppFixture starts once before the
 * tests. save fills a tab's text area, presses that panel's save button and returns the XML of the
 * first restored DictionaryMetadata. file reads a written file back through UnicodeIO. The file
 * checks show that tab 0 holds the alphabet and tab 1 the morphology. The hierarchy test edits
 * hierarchy 0 through a new HierarchyEditPanel and compares the root's children with the preorder
 * list that stored builds through preorder.
 */
package minenix.gui.dictionary_metadata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;

import org.junit.BeforeClass;
import org.junit.Test;

import briletro.grafy.io.UnicodeIO;
import briletro.obiekty.DictionaryMetadata;
import briletro.obiekty.Klasyfikacja;
import minenix.AppFixture;
import minenix.localisation.Localisation;
import minenix.model.DictionaryModel;
import minenix.multiflex.ExecutingMultiflex;

/** The dictionary metadata view: the alphabet and morphology editors and a hierarchy's nodes. */
public class DictionaryMetadataViewTest {

    @BeforeClass
    public static void startProgram() throws Exception {
        AppFixture.start(DictionaryMetadataViewTest.class);
    }

    /**
     * The cast means a tab holding another component type fails with ClassCastException. The text
     * is set and the button pressed inside one AppFixture.run, and get(0) throws if nothing was
     * restored.
     */
    private static String save(int tab, String text) throws Exception {
        FileEditPanel panel = (FileEditPanel) DictionaryMetadataTabbedPane.getInstance().getComponentAt(tab);
        AppFixture.run(() -> {
            AppFixture.find(panel, JTextArea.class).setText(text);
            AppFixture.press(panel, Localisation.getString("FileEditPanel.0"));
        });
        return AppFixture.restored(DictionaryMetadata.class).get(0).toXML();
    }

    /**
     * Turns CRLF into LF so the result compares with the \n-joined expected text whichever line
     * ends were written.
     */
    private static String file(String name) throws Exception {
        return UnicodeIO.readFile(UnicodeIO.openUnicodeLittleEndianFileInputStream(new File(name))).replace("\r\n", "\n");
    }

    @Test
    public void savesTheAlphabetAndTheMorphologyToTheDictionaryAndTheirFiles() throws Exception {
        // The alphabet is saved first, so the XML returned by the morphology save below is
        // expected to hold both texts.
        save(0, "Aa\nĄą\nBb");
        assertEquals("Aa\nĄą\nBb", file(ExecutingMultiflex.getAlphabet()));
        String stored = save(1, "<CLASSES>\nsubst: (Nb,<var>)");
        assertEquals("<CLASSES>\nsubst: (Nb,<var>)", file(ExecutingMultiflex.getGraphDir() + "Morphology.txt"));
        // both are kept in the dictionary the next start reads
        assertTrue(stored, stored.contains("<morphology>\n<CLASSES>\nsubst: (Nb,<var>)\n</morphology>\n<alphabet>\nAa\nĄą\nBb\n</alphabet>"));
        // Undo drops what was typed since and shows the saved text again
        String[] saved = {"Aa\nĄą\nBb", "<CLASSES>\nsubst: (Nb,<var>)"};
        // Each panel's Undo is pressed right after typing, and the panel must show the text saved
        // above. The check fails if Undo kept the typed text or went back past the save.
        for (int tab = 0; tab < 2; tab++) {
            FileEditPanel panel = (FileEditPanel) DictionaryMetadataTabbedPane.getInstance().getComponentAt(tab);
            JTextArea area = AppFixture.find(panel, JTextArea.class);
            AppFixture.run(() -> {
                area.setText("typed");
                AppFixture.press(panel, Localisation.getString("Undo"));
            });
            assertEquals(saved[tab], area.getText());
        }
    }

    @Test
    public void addsRenamesRemovesAndClearsHierarchyNodes() throws Exception {
        // a new dictionary has one hierarchy, with only its root
        Klasyfikacja root = DictionaryModel.getHierarchyAt(0);
        Klasyfikacja ulice = new Klasyfikacja("Ulice", root);
        // The panel is built after Ulice is attached to the root, and the selection of row 1 below
        // relies on Ulice being there.
        HierarchyEditPanel panel = new HierarchyEditPanel(0);
        JTree tree = AppFixture.find(panel, JTree.class);
        AppFixture.run(() -> {
            // With Ulice selected, the new node becomes its child, named by the localised NewNode
            // text followed by 2.
            tree.setSelectionRow(1);
            AppFixture.press(panel, Localisation.getString("AddHierarchyNode"));
        });
        assertEquals("[" + Localisation.getString("NewNode") + "2]", ulice.getChildren().toString());

        // The rename goes through the tree model's valueForPathChanged on row 2, where the new
        // child sits below Ulice.
        AppFixture.run(() -> ((DefaultTreeModel) tree.getModel()).valueForPathChanged(tree.getPathForRow(2), "Plac Zamkowy"));
        assertEquals("[Plac Zamkowy]", ulice.getChildren().toString());
        // The preorder of the stored hierarchy shows that the rename reached what the next start
        // reads, not only the model.
        assertEquals("[" + root + ", Ulice, Plac Zamkowy]", stored().toString());

        // the root stays
        AppFixture.run(() -> {
            // Pressing remove with the root selected must change nothing, so the root still has
            // only Ulice.
            tree.setSelectionRow(0);
            AppFixture.press(panel, Localisation.getString("RemoveHierarchyNode"));
        });
        assertEquals("[Ulice]", root.getChildren().toString());
        // Ulice is removed at row 1 and two nodes are added under the root. A stored count of 3,
        // the root plus two children, shows that Ulice and its child are gone from the stored copy
        // too.
        AppFixture.run(() -> {
            tree.setSelectionRow(1);
            AppFixture.press(panel, Localisation.getString("RemoveHierarchyNode"));
            tree.setSelectionRow(0);
            AppFixture.press(panel, Localisation.getString("AddHierarchyNode"));
            AppFixture.press(panel, Localisation.getString("AddHierarchyNode"));
        });
        assertEquals(2, root.getChildren().size());
        assertEquals(3, stored().size());

        // Clear all drops every child but keeps the root, both in the model and in the stored
        // copy.
        AppFixture.run(() -> AppFixture.press(panel, Localisation.getString("ClearAllNodes")));
        assertEquals(0, root.getChildren().size());
        assertEquals("[" + root + "]", stored().toString());
    }

    /** The nodes of the hierarchy the next start reads, in preorder. */
    private static List<String> stored() throws Exception {
        List<String> names = new ArrayList<String>();
        Klasyfikacja root = AppFixture.restored(DictionaryMetadata.class).get(0).getHierarchyAt(0);
        preorder(root, names);
        return names;
    }

    /**
     * Depth-first, with each node listed before its children in getChildren order, which is the
     * order the expected lists above follow.
     */
    private static void preorder(Klasyfikacja node, List<String> names) {
        names.add(node.toString());
        for (Klasyfikacja child : node.getChildren()) preorder(child, names);
    }
}
