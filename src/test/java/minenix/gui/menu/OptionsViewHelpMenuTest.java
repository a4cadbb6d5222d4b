/*
 * Tests the Options, View and Help menus on a program started with -nopaths, which leaves path
 * generation off at start. Setup adds the graphs NC-3 and NC-5, built from prototype content of 3
 * and 5, and two entries, then selects the first. item and find locate a menu item by its
 * localised label anywhere under a menu; the File menu tests use item too. Each graph filtering
 * test reads the shown graph list through graphs() and ends by clicking OptionsMenu.6, the level
 * that lists both graphs, so later tests start unfiltered.
 */
package minenix.gui.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

import briletro.obiekty.Czlon;
import briletro.obiekty.Graf;
import briletro.obiekty.Nazwa;
import minenix.AppFixture;
import minenix.MinenixConfig;
import minenix.MinenixView;
import minenix.graphs.tools.GraphPreview;
import minenix.gui.EntryTabbedPane;
import minenix.gui.dictionary_metadata.DictionaryMetadataTabbedPane;
import minenix.gui.general.objects.ConceptsJList;
import minenix.gui.list_of_entries.EntriesJList;
import minenix.gui.tools.SearchFieldAdapter;
import minenix.localisation.Localisation;
import minenix.managers.GraphManager;
import minenix.model.ListOfEntriesModel;
import minenix.model.ListOfGraphsModel;
import minenix.model.MinenixModel;

/** Options, View and Help menus, on a program started with -nopaths. */
public class OptionsViewHelpMenuTest {

    @BeforeClass
    public static void startProgram() throws Exception {
        AppFixture.start(OptionsViewHelpMenuTest.class, "-nopaths");
        AppFixture.run(() -> {
            for (int boxes : new int[] {3, 5}) {
                Graf graph = new Graf("NC-" + boxes);
                graph.setContent(GraphManager.createPrototypeGraphContent(boxes));
                ListOfGraphsModel.getModel().add(graph);
            }
            ListOfEntriesModel.getModel().addSorted(new Nazwa("Ulica Hoza", null));
            ListOfEntriesModel.getModel().addSorted(new Nazwa("Ulica Nowy Swiat", null));
            // Index 0 is Ulica Hoza in sort order.
            EntriesJList.getInstance().setSelectedIndex(0);
        });
    }

    /** The item with this label in the menu of this index or in one of its submenus (the File menu tests use it too). */
    static JMenuItem item(int menu, String key) {
        return find(MinenixMenuBar.getInstance().getMenu(menu), Localisation.getString(key));
    }

    /**
     * Searches depth first: a submenu is searched before its own label is compared, and the first
     * match in menu order is returned, or null.
     */
    private static JMenuItem find(JMenu menu, String text) {
        for (Component c : menu.getMenuComponents()) {
            JMenuItem i = c instanceof JMenu ? find((JMenu) c, text) : null;
            if (i != null || ((JMenuItem) c).getText().equals(text)) return i != null ? i : (JMenuItem) c;
        }
        return null;
    }

    /**
     * Names of the graphs the model shows, each followed by a space, for example "NC-3 NC-5 ".
     */
    private static String graphs() {
        String s = "";
        for (int i = 0; i < ListOfGraphsModel.getModel().getSize(); i++) s += ListOfGraphsModel.getModel().getElementAt(i).getName() + " ";
        return s;
    }

    private static void click(int menu, String key) throws Exception {
        AppFixture.run(item(menu, key)::doClick);
    }

    @Test
    public void optionsToggleGeneratingPathsAdvancedSearchingAndResizingThePreview() throws Exception {
        AbstractButton paths = item(3, "OptionsMenu.1");
        AbstractButton resize = item(3, "OptionsMenu.2");
        // each tick starts from its own setting
        assertFalse(paths.isSelected());
        assertFalse(MinenixConfig.isGeneratingPaths());
        assertTrue(resize.isSelected());
        click(3, "OptionsMenu.1");
        assertTrue(MinenixConfig.isGeneratingPaths());
        click(3, "OptionsMenu.2");
        // The resize tick started selected, so one click turns resizing off.
        assertFalse(GraphPreview.resizeGraphBackground);

        // a search field finds by infix, then, after the click, by prefix
        JTextField field = new JTextField("Nowy");
        SearchFieldAdapter search = new SearchFieldAdapter(field, EntriesJList.getInstance());
        assertEquals("Ulica Nowy Swiat", searchFromTheTop(search));
        click(3, "OptionsMenu.4");
        // Prefix search for "Nowy" matches no entry, so the selection stays on the first entry.
        assertEquals("Ulica Hoza", searchFromTheTop(search));
        field.setText("Ulica N");
        assertEquals("Ulica Nowy Swiat", searchFromTheTop(search));
        // the whole text is searched, and from the last entry the search goes on at the top
        field.setText("Ulica H");
        assertEquals("Ulica Hoza", searchFromTheTop(search));
        AppFixture.run(() -> {
            // From index 1, the last entry, the search for "Ulica H" wraps round to Hoza at the
            // top.
            EntriesJList.getInstance().setSelectedIndex(1);
            search.actionPerformed(null);
        });
        assertEquals("Ulica Hoza", EntriesJList.getInstance().getSelectedValue().toString());
        // a released backspace (or arrow) searches the text the field holds
        AppFixture.run(() -> EntriesJList.getInstance().setSelectedIndex(1));
        field.setText("Ulica ");
        // With Nowy Swiat selected, the search for "Ulica " lands on Hoza, not on the entry
        // already selected.
        AppFixture.run(() -> search.keyReleased(new KeyEvent(field, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_BACK_SPACE, '\b')));
        assertEquals("Ulica Hoza", EntriesJList.getInstance().getSelectedValue().toString());
        // typing into the search of an empty concept list finds nothing and throws nothing
        SearchFieldAdapter concepts = new SearchFieldAdapter(field, ConceptsJList.getInstance());
        // invokeAndWait rethrows anything the listener throws, wrapped in
        // InvocationTargetException, so a throw fails the test.
        SwingUtilities.invokeAndWait(() -> concepts.keyReleased(new KeyEvent(field, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_U, 'U')));
    }

    /**
     * Selects the first entry, runs the search and returns the entry then selected.
     */
    private static String searchFromTheTop(SearchFieldAdapter search) throws Exception {
        AppFixture.run(() -> {
            EntriesJList.getInstance().setSelectedIndex(0);
            search.actionPerformed(null);
        });
        return EntriesJList.getInstance().getSelectedValue().toString();
    }

    @Test
    public void graphFilteringLevelsFilterTheGraphListForTheEntry() throws Exception {
        AppFixture.run(() -> EntriesJList.getInstance().setSelectedIndex(0));
        Nazwa hoza = MinenixModel.getModel().getEntry();
        // Hoza analyses into three constituents, and at the level keyed OptionsMenu.7 only NC-3 is
        // listed.
        assertEquals(3, hoza.getCzlony().size());
        click(3, "OptionsMenu.7");
        assertEquals("NC-3 ", graphs());
        // the prototype graph inflects no constituent
        hoza.getCzlony().get(0).setOdmienny(Czlon.Odmiennosc.ODMIENNY);
        // At the level keyed OptionsMenu.8, marking the first constituent inflected leaves no
        // graph; marking it back brings NC-3 back.
        click(3, "OptionsMenu.8");
        assertEquals("", graphs());
        hoza.getCzlony().get(0).setOdmienny(Czlon.Odmiennosc.NIEODMIENNY);
        click(3, "OptionsMenu.8");
        assertEquals("NC-3 ", graphs());
        click(3, "OptionsMenu.6");
        assertEquals("NC-3 NC-5 ", graphs());
    }

    @Test
    public void anEntryWithoutConstituentsLetsEveryGraphThrough() throws Exception {
        AppFixture.run(() -> EntriesJList.getInstance().setSelectedIndex(0));
        Nazwa hoza = MinenixModel.getModel().getEntry();
        Vector<Czlon> constituents = hoza.getCzlony();
        click(3, "OptionsMenu.7");
        assertEquals("NC-3 ", graphs());
        // With no constituents the filter keeps every graph; the finally restores the constituents
        // and the unfiltered level.
        hoza.setCzlony(null);
        try {
            click(3, "OptionsMenu.7");
            assertEquals("NC-3 NC-5 ", graphs());
        } finally {
            hoza.setCzlony(constituents);
            click(3, "OptionsMenu.6");
        }
    }

    @Test
    public void aGraphThatCannotBeReadIsLeftOutOfTheFilteredList() throws Exception {
        AppFixture.run(() -> EntriesJList.getInstance().setSelectedIndex(0));
        click(3, "OptionsMenu.7");
        Graf broken = new Graf("NC-broken");
        // Content with only the header line cannot be read; the filtered list must leave it out
        // rather than fail.
        broken.setContent("#Unigraph\n");
        try {
            SwingUtilities.invokeAndWait(() -> ListOfGraphsModel.getModel().add(broken));
            assertEquals("NC-3 ", graphs());
        } finally {
            SwingUtilities.invokeAndWait(() -> ListOfGraphsModel.getModel().remove(broken));
            click(3, "OptionsMenu.6");
        }
    }

    @Test
    public void viewSwitchesBetweenEntryEditionAndDictionaryMetadata() throws Exception {
        // The main view is a scroll pane whose viewport holds either the entry pane or the
        // metadata pane.
        JScrollPane main = (JScrollPane) MinenixView.getInstance().getComponent();
        click(4, "ViewMenu.1");
        assertTrue(SwingUtilities.isDescendingFrom(DictionaryMetadataTabbedPane.getInstance(), main.getViewport().getView()));
        click(4, "ViewMenu.0");
        assertTrue(SwingUtilities.isDescendingFrom(EntryTabbedPane.getInstance(), main.getViewport().getView()));
    }

    @Test
    public void helpShowsTheLicenceAndAbout() throws Exception {
        // texts[0] starts as null, so += prefixes "null"; the contains checks below are
        // unaffected.
        String[] texts = new String[2];
        // The handler takes the next dialog, collects the text of its text areas and disposes it,
        // so the click returns.
        AppFixture.expect(d -> {
            for (JTextArea a : AppFixture.all(d.getContentPane(), JTextArea.class)) texts[0] += a.getText();
            d.dispose();
        });
        click(5, "License");
        assertTrue(texts[0], texts[0].contains(Localisation.getString("MinenixLicense")) && texts[0].contains("GNU General Public License"));
        AppFixture.expect(d -> {
            // The About dialog's title followed by its option pane message must equal the two
            // localised texts joined.
            texts[1] = d.getTitle() + AppFixture.find(d.getContentPane(), JOptionPane.class).getMessage();
            d.dispose();
        });
        click(5, "AboutMinenix");
        assertEquals(Localisation.getString("AboutMinenix") + Localisation.getString("AboutMinenixAction.0"), texts[1]);
    }
}
