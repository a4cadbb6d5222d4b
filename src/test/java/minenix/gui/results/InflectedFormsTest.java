/*
 * Checks the inflected-forms tab by driving the running program through AppFixture, with every
 * Swing step passed to AppFixture.run. startProgram builds two graphs and two entries, then embeds
 * the first entry into the second. Tests select an entry, fire GenerateListOfFormsAction and read
 * the forms back from the first JList of ListOfInflectedFormsPanel. The entries, graphs and
 * application models are set up once and shared by every test, so each test sees whatever the
 * earlier ones left, such as plac having been accepted. One test swaps the private program path of
 * ExecutingMultiflex and restores it in a finally block.
 */
package minenix.gui.results;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;
import java.util.Vector;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.swing.JList;
import javax.swing.JTextArea;
import javax.swing.ListModel;

import org.junit.BeforeClass;
import org.junit.Test;

import briletro.obiekty.Czlon;
import briletro.obiekty.Graf;
import briletro.obiekty.Nazwa;
import minenix.AppFixture;
import minenix.MinenixView;
import minenix.graphs.tools.GraphPreview;
import minenix.graphs.tools.GraphPreviewBox;
import minenix.graphs.tools.GraphRaw;
import minenix.graphs.tools.PathHighlight;
import minenix.gui.inflection.morphology.ConstituentsJTable;
import minenix.gui.inflection.morphology.EmbedSubcompoundAction;
import minenix.gui.list_of_entries.EntriesJList;
import minenix.gui.list_of_entries.EntriesListTabbedPane;
import minenix.gui.menu.InflectDictionaryAction;
import minenix.localisation.Localisation;
import minenix.model.DictionaryModel;
import minenix.model.ListOfEntriesModel;
import minenix.model.ListOfGraphsModel;
import minenix.model.MinenixModel;
import minenix.multiflex.ExecutingMultiflex;

import static minenix.graphs.tools.GraphRepresentationTest.graph;

/**
 * Inflected forms tab: forms of an entry (one form per path of its graph, as the inflection
 * stand-in writes them) and of an entry embedding it, the path of a form in the graph preview,
 * accepting the entry; File > Inflect whole dictionary.
 */
public class InflectedFormsTest {

    /**
     * Set once in startProgram and never replaced; after setup, stacja holds plac as one embedded
     * constituent.
     */
    private static Nazwa plac, stacja;

    /**
     * Runs once for the class, so all tests act on the same program, models and entries.
     */
    @BeforeClass
    public static void startProgram() throws Exception {
        AppFixture.start(InflectedFormsTest.class, "-experimental");
        // A comment box, then one path through <$1:sg:nom> and one through the literal "Pl."
        Graf ngen = graf("NC-N_Ngen", graph("\"<E>\" 50 200 2 3 4", "\"\" 600 200 0", "\"Noun + genitive\" 100 400 0",
                "\"<$1:sg:nom>\" 130 150 1 5", "\"Pl.\" 130 250 1 5", "\"<$2>\" 290 200 1 6", "\"<$3>\" 370 200 1 1"));
        // A single path runs from the initial box through three constituent slots to the final
        // box, so stacja gets its forms only through the embedded constituent's own forms.
        Graf an = graf("NC-N_A", graph("\"<E>\" 50 200 1 2", "\"\" 600 200 0", "\"<$1:sg:nom>\" 130 200 1 3",
                "\"<$2>\" 290 200 1 4", "\"<$3:sg:nom>\" 370 200 1 1"));
        // plac gets the two-path graph, so it inflects to two forms; stacja gets the one-path
        // graph.
        plac = entry("Plac Zbawiciela", ngen);
        stacja = entry("Stacja Plac Zbawiciela", an);
        // "Plac Zbawiciela" in the second entry becomes the embedded first entry.
        AppFixture.run(() -> ConstituentsJTable.getInstance().setRowSelectionInterval(2, 4));
        // The action embeds the rows selected in the constituents table of the selected entry,
        // which is stacja because entry selected it last. "Stacja Plac Zbawiciela" splits into
        // Stacja, space, Plac, space, Zbawiciela, so rows 2 to 4 collapse into one constituent and
        // leave the 3 asserted below.
        AppFixture.run(() -> new EmbedSubcompoundAction().actionPerformed(null));
        // Gives a first tag to any constituent that has none after embedding, as happens before
        // generation.
        chooseFirstTags(stacja);
        assertEquals(3, stacja.getCzlony().size());
    }

    /**
     * The graph is added to the list of graphs model so that entries can be given it.
     */
    private static Graf graf(String name, String content) throws Exception {
        Graf g = new Graf(name);
        g.setContent(content);
        AppFixture.run(() -> ListOfGraphsModel.getModel().add(g));
        return g;
    }

    /** Adds the entry and selects it (which analyses it), then gives it the graph and tags. */
    private static Nazwa entry(String text, Graf graph) throws Exception {
        Nazwa n = new Nazwa(text, null);
        AppFixture.run(() -> {
            ListOfEntriesModel.getModel().addSorted(n);
            // Refreshing the tabbed pane makes the list show the new entry, so that
            // setSelectedValue in select can find it.
            EntriesListTabbedPane.getInstance().refresh();
            n.setGraf(graph);
        });
        select(n);
        chooseFirstTags(n);
        return n;
    }

    private static void select(Nazwa n) throws Exception {
        // The selected entry is the one that the actions and panels of the program work on.
        AppFixture.run(() -> EntriesJList.getInstance().setSelectedValue(n, true));
    }

    /** Chooses the first tag of each constituent not yet disambiguated, as the tag list does. */
    private static void chooseFirstTags(Nazwa n) throws Exception {
        AppFixture.run(() -> {
            for (int i = 0; i < n.getCzlony().size(); i++) {
                Czlon c = n.getCzlony().get(i);
                // Only tags still null are set to index 0, so a tag chosen earlier is kept.
                if (c.getTag() == null) n.setTag(i, 0);
            }
            // Hands the entry to the model once all its tags are set.
            MinenixModel.getModel().set(n);
        });
    }

    /**
     * Selects the entry first because the action works on the current selection; returns the forms
     * in the order the list shows them, each as "form ◂ lemma.subst".
     */
    private static List<String> generate(Nazwa n) throws Exception {
        select(n);
        AppFixture.run(() -> new GenerateListOfFormsAction().actionPerformed(null));
        ListModel forms = AppFixture.find(ListOfInflectedFormsPanel.getInstance(), JList.class).getModel();
        List<String> list = new ArrayList<String>();
        for (int i = 0; i < forms.getSize(); i++) list.add((String) forms.getElementAt(i));
        return list;
    }

    @Test
    public void generatesAFormPerPathAndSelectingOneHighlightsItsBoxes() throws Exception {
        // One form per path: the path through <$1:sg:nom> yields "Plac", and the path through the
        // literal box yields "Pl.".
        assertEquals(Arrays.asList("Plac Zbawiciela \u25c2 Plac Zbawiciela.subst", "Pl. Zbawiciela \u25c2 Plac Zbawiciela.subst"),
                generate(plac));
        // the comment box is not a state, so state 3 is the box "Pl."
        assertEquals("0 4 3 1 4 2 5 3 1", ListOfInflectedFormsPanel.getInstance().getListOfPaths().get(1));

        // Selecting form 1 (the "Pl." path) makes the panel show a graph preview with that path's
        // boxes highlighted; the loop collects their contents in the preview's box order.
        JList forms = AppFixture.find(ListOfInflectedFormsPanel.getInstance(), JList.class);
        AppFixture.run(() -> forms.setSelectedIndex(1));
        GraphPreview preview = (GraphPreview) ListOfInflectedFormsPanel.getInstance().getInfoScrollPane().getViewport().getView();
        List<String> highlighted = new ArrayList<String>();
        for (GraphPreviewBox box : preview.graphBoxes) {
            if (PathHighlight.isCurrentlyHighlighting(box)) highlighted.add(box.content);
        }
        assertEquals(Arrays.asList("<E>", "<E>", "Pl.", "<$2>", "<$3>"), highlighted);
    }

    /** The embedded entry's own graph is compiled and its forms are taken from embedded-dlc.dic. */
    @Test
    public void formsOfAnEntryWithAnEmbeddedEntryUseTheFormsOfTheEmbeddedOne() throws Exception {
        // Remembers the number of dialogs so far, so that only those opened by this generation are
        // searched.
        int dialogs = AppFixture.dialogs.size();
        // Compared as sets, because the order of the two forms is not part of the check.
        assertEquals(new TreeSet<String>(Arrays.asList("Stacja Plac Zbawiciela \u25c2 Stacja Plac Zbawiciela.subst",
                "Stacja Pl. Zbawiciela \u25c2 Stacja Plac Zbawiciela.subst")), new TreeSet<String>(generate(stacja)));
        // The embedded entry's list sits beside the output file, with "current-dlcf" in its name
        // replaced by "embedded-dlc".
        String embedded = GraphRaw.getRawGrfFileContent(new File(ExecutingMultiflex.getOutputFilename().replace("current-dlcf", "embedded-dlc")));
        assertEquals(plac.getDLC() + "\n", embedded);
        // not yet acceptable: the reason is shown
        assertTrue(AppFixture.dialogs.subList(dialogs, AppFixture.dialogs.size()).toString().contains(
                Localisation.getString("GenerateListOfFormsAction.8") + Localisation.getString("GenerateListOfFormsAction.17")));
    }

    @Test
    public void anotherEntryShowsNoneOfTheMessagesOfTheLastGeneration() throws Exception {
        // After a generation the message area shows exactly the last batch of program messages;
        // selecting another entry clears it to the empty string.
        generate(plac);
        JTextArea messages = AppFixture.find(ListOfInflectedFormsPanel.getInstance(), JTextArea.class);
        assertEquals(ExecutingMultiflex.lastMessageBatch, messages.getText());
        select(stacja);
        assertEquals("", messages.getText());
    }

    @Test
    public void acceptsAFullyDescribedEntryAfterGeneratingItsForms() throws Exception {
        // Pressing the button with this label on the main frame gives plac a related concept,
        // whose object the next step classifies under the hierarchy at index 0.
        select(plac);
        AppFixture.run(() -> AppFixture.press(MinenixView.getInstance().getFrame().getRootPane(),
                Localisation.getString("AddNewConceptPanel.0")));
        // classified in the dictionary's hierarchy
        AppFixture.run(() -> plac.getRelacje().get(0).getObiekt().setKlasyfikacja(DictionaryModel.getHierarchyAt(0), 0));
        generate(plac);
        // With a concept classified and forms generated, the accept button is enabled, but the
        // entry is not yet marked until the button is clicked.
        assertTrue(ListOfInflectedFormsPanel.getInstance().getAcceptButton().isEnabled());
        assertFalse(plac.czyOpracowana());
        AppFixture.run(() -> ListOfInflectedFormsPanel.getInstance().getAcceptButton().doClick());
        assertTrue(plac.czyOpracowana());
    }

    /** An inflection program that reports more on standard output than a pipe holds is read to its end. */
    @Test
    public void generatingWithAVerboseMultiflexEnds() throws Exception {
        generate(plac);
        // The script prints 10000 lines of 23 characters (230,000 bytes) before exec'ing the real
        // program with the same arguments, so the reader must keep draining standard output for
        // the program to finish.
        File verbose = File.createTempFile("multiflex", ".sh");
        Files.writeString(verbose.toPath(), "#!/bin/bash\nyes 'Inflecting the entries' | head -n 10000\nexec "
                + new File("Multiflex/multiflex-morfeusz").getAbsolutePath() + " \"$@\"\n");
        verbose.setExecutable(true);
        // The private static program path is replaced by reflection and put back in the finally
        // block, so that later generations use the real program.
        Field program = ExecutingMultiflex.class.getDeclaredField("programLinux");
        program.setAccessible(true);
        Object before = program.get(null);
        program.set(null, verbose.getPath());
        try {
            // Running on a daemon thread with a 60-second limit makes a hang fail the test instead
            // of blocking it, and a stuck thread does not keep the JVM alive; 0 is the expected
            // result.
            FutureTask<Integer> generate = new FutureTask<Integer>(
                    () -> ExecutingMultiflex.getMultiflex().generate(new Vector<Nazwa>(Arrays.asList(plac)), false));
            Thread thread = new Thread(generate);
            thread.setDaemon(true);
            thread.start();
            assertEquals(0, (int) generate.get(60, TimeUnit.SECONDS));
        } finally {
            program.set(null, before);
        }
        // The batch ends with the script's last line, so its whole output was read.
        assertTrue(ExecutingMultiflex.lastMessageBatch.endsWith("Inflecting the entries\n"));
    }

    @Test
    public void inflectDictionaryWritesTheFormsOfAllEntries() throws Exception {
        File output = File.createTempFile("inflected", ".dic");
        // The file is chosen in advance, so the action's file chooser answers with it.
        AppFixture.choose(output);
        AppFixture.run(() -> new InflectDictionaryAction().actionPerformed(null));
        // The dialog with this text must appear, and the list of dialogs serves as the failure
        // message.
        assertNotNull(AppFixture.dialogs.toString(), AppFixture.dialogWith(Localisation.getString("EntryMenu.27")));
        // One "form,lemma" line for each form of each entry: two for plac, then two for stacja.
        assertEquals("Plac Zbawiciela,Plac Zbawiciela.subst\nPl. Zbawiciela,Plac Zbawiciela.subst\n"
                + "Stacja Plac Zbawiciela,Stacja Plac Zbawiciela.subst\nStacja Pl. Zbawiciela,Stacja Plac Zbawiciela.subst\n",
                GraphRaw.getRawGrfFileContent(output));
    }
}
