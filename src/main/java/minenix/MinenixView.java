package minenix;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.GroupLayout;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.LayoutStyle;

import org.jdesktop.application.FrameView;
import org.jdesktop.application.SingleFrameApplication;

import minenix.gui.EntryTabbedPane;
import minenix.gui.MinenixToolbar;
import minenix.gui.dictionary_metadata.DictionaryMetadataTabbedPane;
import minenix.gui.list_of_entries.EntriesListTabbedPane;
import minenix.gui.menu.MinenixMenuBar;
import minenix.gui.tools.GlassScreen;
import minenix.localisation.Localisation;

/**
 * Klasa odpowiedzialna za główny interfejs, pozwalający na przełączanie się
 * pomiędzy poszczególnymi widokami.
 *
 * Content of this view changes depending on what you want to do.
 */
public class MinenixView extends FrameView {

    /**
     * changeView compares against these values; any other number only logs an error and keeps the
     * current view.
     */
    public static int VIEW_ENTRY_EDITION = 0;
    public static int VIEW_DICTIONARY_METADATA = 1;
    private static MinenixView instance = null;
    //Large pane that has scroll bars
    private JScrollPane mainScrollPane;
    //Panel containing entry edition tools
    private EntryTabbedPane entryTabbedPane;
    //List of loaded entries
    private JTabbedPane listaNazwTabbedPane;
    //small tools toolbar
    private JToolBar narzedzieToolbar;
    //menu bar
    private JMenuBar menuBar;
    //panel shown upon entry edition
    private JPanel entryEditionPanel;
    //panel shown upon dictionary metadata edition
    private JPanel dictionaryMetadataPanel;

    public MinenixView(SingleFrameApplication app) {
        super(app);
        initComponents();
        // Set only after initComponents, so getInstance() returns null to anything called during
        // construction.
        instance = this;
    }

    public static MinenixView getInstance() {
        return instance;
    }

    /**
     * Blocks everything in the main window by showing declared before glass pane screen
     * on which user can't click. Screen is blocked until glass panel won't be closed.
     *
     * @param block true to show the glass pane, false to hide it
     */
    public void blockEverything(boolean block) {
        Component szklanyPanel = getFrame().getGlassPane();

        szklanyPanel.setVisible(block);

        if (block) {
            // Focus moves to the glass pane only when blocking, once it is shown (a hidden
            // component takes no focus); hiding it leaves focus wherever it is.
            szklanyPanel.requestFocus();
        }
    }

    /**
     * Changes view to one of previous declared.
     *
     * @param viewNumber one of the VIEW_ constants
     */
    public void changeView(int viewNumber) {

        if (viewNumber == VIEW_ENTRY_EDITION) {
            // The panels are built once and reused, so switching views keeps their contents.
            mainScrollPane.setViewportView(getEntryEditionPanel());
        } else if (viewNumber == VIEW_DICTIONARY_METADATA) {
            mainScrollPane.setViewportView(getDictionaryMetadataPanel());
        } else {
            System.err.println(Localisation.getString("MinenixViewChangeError"));
        }
    }

    private void initComponents() {
        //Ustawienia glownego okna.

        getFrame().setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        // With DO_NOTHING_ON_CLOSE the frame never closes by itself; all close handling is left to
        // CloseDBWindowListener.
        getFrame().addWindowListener(new CloseDBWindowListener());

        //szklany ekran
        GlassScreen ekran = new GlassScreen(getFrame(), Localisation.getString("MinenixView.0"));
        // GlassScreen gets the glass pane's mouse, motion and focus events. While the pane is
        // visible, this keeps clicks from reaching the components underneath.
        getFrame().getGlassPane().addMouseListener(ekran);
        getFrame().getGlassPane().addMouseMotionListener(ekran);
        getFrame().getGlassPane().addFocusListener(ekran);
        //inicjalizuj komponenty
        getDictionaryMetadataPanel();

        menuBar = MinenixMenuBar.getInstance();

        //create initial view of application - entry edition
        mainScrollPane = new JScrollPane();
        // Entry edition is the first view shown. The metadata panel, built just above, is only
        // swapped in through changeView.
        mainScrollPane.setViewportView(getEntryEditionPanel());        

        //set same sizes for all views
        entryEditionPanel.setPreferredSize(new Dimension(1000, 680));

        // FrameView places the scroll pane and menu bar in its frame.
        setComponent(mainScrollPane);
        setMenuBar(menuBar);
    }

    /**
     * Initializes and returns panel used for entry edition
     *
     * @return entryEditionPanel
     */
    private JPanel getEntryEditionPanel() {
        // Built lazily on the first call; later calls return the same panel with the same toolbar
        // and panes.
        if (entryEditionPanel == null) {
            entryEditionPanel = new JPanel();
            entryTabbedPane = EntryTabbedPane.getInstance();
            listaNazwTabbedPane = EntriesListTabbedPane.getInstance();

            entryTabbedPane.changeCurrentlyEditedEntry();

            //tools toolbar
            narzedzieToolbar = MinenixToolbar.getNewInstance(true);

            GroupLayout layout = new GroupLayout(entryEditionPanel);
            entryEditionPanel.setLayout(layout);


            // The list is fixed at 241 px wide and the entry pane takes the remaining width. The
            // toolbar spans a fixed 866 px above both.
            layout.setHorizontalGroup(
                    layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup()
                    .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addComponent(
                    listaNazwTabbedPane, GroupLayout.PREFERRED_SIZE, 241, GroupLayout.PREFERRED_SIZE).addPreferredGap(
                    LayoutStyle.ComponentPlacement.RELATED).addComponent(entryTabbedPane)).addComponent(narzedzieToolbar, GroupLayout.PREFERRED_SIZE, 866, GroupLayout.PREFERRED_SIZE)).addContainerGap()));

            // Toolbar 25 px tall, then a 14 px gap, then list and entry pane side by side. Each is
            // 559 px preferred, 0 minimum, and grows without limit: 25 + 14 + 559 = 598 px plus
            // the bottom container gap.
            layout.setVerticalGroup(
                    layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addComponent(
                    narzedzieToolbar, GroupLayout.PREFERRED_SIZE, 25,  GroupLayout.PREFERRED_SIZE).addGap(14, 14, 14).addGroup(
                    layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addComponent(listaNazwTabbedPane, 0, 559, Short.MAX_VALUE).addComponent(
                    entryTabbedPane, 0, 559, Short.MAX_VALUE)).addContainerGap()));
        }

        return entryEditionPanel;
    }

    /**
     * Initializes and returns panel used for dictionary metadata edition
     *
     * @return dictionaryMetadataPanel
     */
    private JPanel getDictionaryMetadataPanel() {
        // Built lazily like the entry panel; the same instance is returned on every later call.
        if (dictionaryMetadataPanel == null) {
            dictionaryMetadataPanel = new JPanel();
            DictionaryMetadataTabbedPane dictionaryMetadataTabbedPane = DictionaryMetadataTabbedPane.getInstance();

            //tools toolbar
            MinenixToolbar narzedzieToolbar = MinenixToolbar.getNewInstance(false);
            GroupLayout jPanel4Layout = new GroupLayout(dictionaryMetadataPanel);
            dictionaryMetadataPanel.setLayout(jPanel4Layout);
            // Same layout as the entry panel, with the list removed and the metadata pane taking
            // the full width.
            jPanel4Layout.setHorizontalGroup(
                    jPanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(jPanel4Layout.createSequentialGroup().addGroup(jPanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addComponent(dictionaryMetadataTabbedPane).addComponent(narzedzieToolbar, GroupLayout.PREFERRED_SIZE, 866, GroupLayout.PREFERRED_SIZE)).addContainerGap()));
            jPanel4Layout.setVerticalGroup(
                    jPanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(jPanel4Layout.createSequentialGroup().addComponent(narzedzieToolbar, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE).addGap(14, 14, 14).addComponent(dictionaryMetadataTabbedPane, 0, 559, Short.MAX_VALUE).addContainerGap()));
        }
        return dictionaryMetadataPanel;
    }
}
