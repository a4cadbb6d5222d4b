/*
 * Tests the graph panel of the Inflection tab and the editor window it opens, on the program that
 * AppFixture starts once for the class. Helpers add entries and graphs to their list models,
 * select entries by identity and graphs by model index, and press panel buttons by their localised
 * labels. save edits the focused editor frame's text, sets a name and saves. blocked reports
 * whether the main frame's glass pane is visible, which the tests expect while an editor is open.
 */
package minenix.gui.inflection.graphs;

import static minenix.AppFixture.redo;
import static minenix.AppFixture.undo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.swing.JTextArea;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

import org.junit.BeforeClass;
import org.junit.Test;

import briletro.grafy.GraphFrame;
import briletro.grafy.MinenixGraphMainFrame;
import briletro.obiekty.Graf;
import briletro.obiekty.Nazwa;
import minenix.AppFixture;
import minenix.MinenixView;
import minenix.graphs.tools.unitex.GraphNameTextField;
import minenix.gui.list_of_entries.EntriesJList;
import minenix.gui.list_of_entries.EntriesListTabbedPane;
import minenix.localisation.Localisation;
import minenix.managers.GraphManager;
import minenix.model.ListOfEntriesModel;
import minenix.model.ListOfGraphsModel;

/** The graph panel of the Inflection tab, with the editor window it opens. */
public class GraphPanelTest {

    @BeforeClass
    public static void startProgram() throws Exception {
        AppFixture.start(GraphPanelTest.class);
    }

    /** Adds an entry (with its graph, if given) as File > Add entry does. */
    private static Nazwa entry(String text, Graf graph) throws Exception {
        Nazwa n = new Nazwa(text, null);
        // graph may be null, which gives an entry with no graph.
        n.setGraf(graph);
        AppFixture.run(() -> {
            ListOfEntriesModel.getModel().addSorted(n);
            EntriesListTabbedPane.getInstance().refresh();
        });
        return n;
    }

    /** Adds a graph of one box per constituent to the graph list, as an import does. */
    private static Graf graph(String name, int constituents) throws Exception {
        Graf g = new Graf(name);
        // The content is a prototype, so tests can compare it with a fresh prototype of the same
        // size.
        g.setContent(GraphManager.createPrototypeGraphContent(constituents));
        AppFixture.run(() -> ListOfGraphsModel.getModel().add(g));
        return g;
    }

    private static void select(Nazwa... entries) throws Exception {
        AppFixture.run(() -> {
            EntriesJList list = EntriesJList.getInstance();
            list.clearSelection();
            // Matches by identity and adds each found row to the selection. Entries not in the
            // list are skipped.
            for (Nazwa n : entries) {
                for (int i = 0; i < list.getModel().getSize(); i++) {
                    if (list.getModel().getElementAt(i) == n) list.addSelectionInterval(i, i);
                }
            }
        });
    }

    private static void selectGraph(Graf g) throws Exception {
        // The graph must already be in ListOfGraphsModel, since its index there is what gets
        // selected.
        AppFixture.run(() -> GraphsJList.getInstance().setSelectedIndex(ListOfGraphsModel.getModel().getElementIndex(g)));
    }

    private static void press(String key) throws Exception {
        AppFixture.run(() -> AppFixture.press(GraphPanel.getInstance(), Localisation.getString(key)));
    }

    private static boolean blocked() {
        // A visible glass pane is what these tests treat as the main window being blocked.
        return MinenixView.getInstance().getFrame().getGlassPane().isVisible();
    }

    /** Saves the graph open in the editor under the given name, after the given text change. */
    private static void save(String name, String text, String replacement) throws Exception {
        // Takes the focused editor frame, so it must follow a press that opened one.
        GraphFrame editor = MinenixGraphMainFrame.getCurrentFocusedGraphFrame();
        AppFixture.run(() -> {
            AppFixture.find(editor, GraphNameTextField.class).setText(name);
            JTextArea area = AppFixture.find(editor, JTextArea.class);
            // With empty text and replacement, as in the new-graph test, replace leaves the
            // content unchanged.
            area.setText(area.getText().replace(text, replacement));
            // The Save button is found by the literal label Save, not a localised key.
            AppFixture.press(editor, "Save");
        });
    }

    @Test
    public void assignsAGraphToOneEntryAndToSeveralUndoably() throws Exception {
        // Two one-box graphs. Entry a is assigned one alone, then a and b both get two, which
        // makes two undo steps.
        Graf one = graph("NC-1", 1), two = graph("NC-2", 1);
        Nazwa a = entry("Aleja Jana", null), b = entry("Brama Zachodnia", null);
        select(a);
        selectGraph(one);
        press("GraphPanel.20");
        assertSame(one, a.getGraph());
        select(a, b);
        selectGraph(two);
        press("GraphPanel.20");
        assertSame(two, a.getGraph());
        assertSame(two, b.getGraph());
        // Each undo reverts one assignment step: the first gives a back one and b no graph, the
        // second clears a.
        undo();
        assertSame(one, a.getGraph());
        assertNull(b.getGraph());
        undo();
        assertNull(a.getGraph());
        redo();
        redo();
        assertSame(two, b.getGraph());
    }

    /** The editor opens on the prototype: one box per constituent of the current entry. */
    @Test
    public void newGraphIsAssignedToTheEntryAndUndoGivesItsFormerGraphBack() throws Exception {
        Graf former = graph("NC-former", 3);
        Nazwa n = entry("Plac Zbawiciela", former);
        select(n);
        // The new-graph button opens the editor and blocks the main window until the save.
        press("GraphPanel.15");
        assertTrue(blocked());
        // Saved unchanged, the created graph must equal a prototype with as many boxes as the
        // entry has constituents.
        save("NC-new", "", "");
        assertFalse(blocked());
        Graf created = n.getGraph();
        assertEquals("NC-new", created.getName());
        assertEquals(GraphManager.createPrototypeGraphContent(n.getCzlony().size()), created.getContent());
        assertTrue(ListOfGraphsModel.getModel().doesGraphExist("NC-new"));
        // One undo drops the new graph from the list and gives the entry its former graph back.
        undo();
        assertFalse(ListOfGraphsModel.getModel().doesGraphExist("NC-new"));
        assertSame(former, n.getGraph());
        redo();
        assertSame(created, n.getGraph());
    }

    /** Several entries selected at once from none (as Shift+End does): there is no current entry. */
    @Test
    public void newGraphWithNoCurrentEntryLeavesTheWindowUsable() throws Exception {
        entry("Pole Mokotowskie", null);
        entry("Pole Mokotowskie Wschodnie", null);
        AppFixture.run(() -> {
            EntriesJList list = EntriesJList.getInstance();
            list.clearSelection();
            // Selecting the whole range from an empty selection leaves no current entry, and the
            // new-graph press must then leave the window unblocked.
            list.setSelectionInterval(0, list.getModel().getSize() - 1);
        });
        press("GraphPanel.15");
        assertFalse(blocked());
    }

    @Test
    public void editingTheAssignedGraphUnderANewNameKeepsTheEditedContent() throws Exception {
        Graf g = graph("NC-edit", 1);
        String before = g.getContent();
        Nazwa n = entry("Cmentarz", g);
        select(n);
        press("GraphPanel.14");
        // Saving under a new name changes the same Graf object in place, and no file remains under
        // the old name.
        save("NC-edited", "<$1>", "<$1:sg:gen>");
        assertSame(g, n.getGraph());
        assertEquals("NC-edited", g.getName());
        assertEquals(before.replace("<$1>", "<$1:sg:gen>"), g.getContent());
        assertFalse(GraphManager.getFile(new Graf("NC-edit")).exists());
        // A single undo restores both the old name and the old content.
        undo();
        assertEquals("NC-edit", g.getName());
        assertEquals(before, g.getContent());
    }

    @Test
    public void newGraphFromTheSelectedOneCopiesItForTheEntry() throws Exception {
        Graf g = graph("NC-source", 1);
        Nazwa n = entry("Dworzec", null);
        select(n);
        selectGraph(g);
        // The copy button opens the editor on the selected graph's content. The saved copy goes to
        // the entry, and the source keeps its prototype content.
        press("GraphPanel.19");
        save("NC-copy", "<$1>", "<$1:pl:nom>");
        assertEquals("NC-copy", n.getGraph().getName());
        assertEquals(g.getContent().replace("<$1>", "<$1:pl:nom>"), n.getGraph().getContent());
        assertEquals(GraphManager.createPrototypeGraphContent(1), g.getContent());
    }

    @Test
    public void previewShowsTheGraphUntilClosed() throws Exception {
        Graf g = graph("NC-preview", 2);
        selectGraph(g);
        // the graph list has the keyboard focus, as after a click on it
        AppFixture.run(() -> GraphsJList.getInstance().requestFocus());
        press("GraphPanel.16");
        GraphFrame preview = MinenixGraphMainFrame.getCurrentFocusedGraphFrame();
        JTextArea text = AppFixture.find(preview, JTextArea.class);
        assertEquals(g.getContent(), text.getText());
        assertFalse(text.isEditable());
        assertTrue(blocked());
        // keys typed in the main window go to the shown glass pane, not to the controls beneath
        assertSame(MinenixView.getInstance().getFrame().getGlassPane(), MinenixView.getInstance().getFrame().getMostRecentFocusOwner());
        // Disposing the preview must hide the glass pane again.
        AppFixture.run(preview::dispose);
        assertFalse(blocked());
    }

    @Test
    public void aViewOfTheGraphListHearsOfGraphsAddedAndRemoved() throws Exception {
        // An array cell lets the anonymous listener count events. Adding one graph must give
        // exactly one event, and removing it exactly one more.
        int[] events = {0};
        ListDataListener view = new ListDataListener() {
            public void intervalAdded(ListDataEvent e) { events[0]++; }
            public void intervalRemoved(ListDataEvent e) { events[0]++; }
            public void contentsChanged(ListDataEvent e) { events[0]++; }
        };
        ListOfGraphsModel.getModel().addListDataListener(view);
        try {
            Graf g = graph("NC-heard", 2);
            assertEquals(1, events[0]);
            AppFixture.run(() -> ListOfGraphsModel.getModel().remove(g));
            assertEquals(2, events[0]);
        } finally {
            // Removed even when an assertion fails, so the shared model carries no test listener
            // into later tests.
            ListOfGraphsModel.getModel().removeListDataListener(view);
        }
    }

    @Test
    public void deletingAGraphDetachesItsEntriesUntilUndone() throws Exception {
        Graf g = graph("NC-delete", 1);
        Nazwa a = entry("Ogród Saski", g), b = entry("Park Skaryszewski", g);
        selectGraph(g);
        // Deleting the graph detaches it from each entry using it. One undo restores the graph and
        // reattaches both entries.
        press("GraphPanel.17");
        assertFalse(ListOfGraphsModel.getModel().doesGraphExist("NC-delete"));
        assertNull(a.getGraph());
        undo();
        assertTrue(ListOfGraphsModel.getModel().doesGraphExist("NC-delete"));
        assertSame(g, a.getGraph());
        assertSame(g, b.getGraph());
    }

    @Test
    public void showEntriesLeavesOnlyTheEntriesUsingTheGraphInTheList() throws Exception {
        Graf g = graph("NC-shown", 1);
        Nazwa a = entry("Rondo Babka", g);
        entry("Rondo Waszyngtona", null);
        selectGraph(g);
        // The list is filtered to the entries using g, and the toolbar button pressed afterwards
        // must bring back the full list.
        press("GraphPanel.18");
        assertEquals(1, EntriesJList.getInstance().getModel().getSize());
        assertSame(a, EntriesJList.getInstance().getModel().getElementAt(0));
        AppFixture.run(() -> AppFixture.press(MinenixView.getInstance().getFrame().getRootPane(),
                Localisation.getString("MinenixToolbar.2")));
        assertEquals(ListOfEntriesModel.getModel().getFullListOfEntries().size(),
                EntriesJList.getInstance().getModel().getSize());
    }
}
