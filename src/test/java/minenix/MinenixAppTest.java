/*
 * The program is started once for the whole class on its own database. The alphabet and morphology
 * files are deleted beforehand, and an exit listener counts every exit request and refuses it, so
 * the program keeps running across tests. The tests check the deployed files and menus. A second
 * startup, with or without a usable log, must show message 0 and exit with status -1. Both Exit
 * and closing the window must leave the database file holding what was added.
 */
package minenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.event.WindowEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.Permission;
import java.util.EventObject;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JFrame;
import javax.swing.JRadioButtonMenuItem;

import org.jdesktop.application.Application;
import org.junit.BeforeClass;
import org.junit.Test;

import com.db4o.Db4o;
import com.db4o.ObjectContainer;

import briletro.obiekty.Nazwa;
import minenix.database.DatabaseManager;
import minenix.gui.menu.ExitAction;
import minenix.gui.menu.MinenixMenuBar;
import minenix.localisation.Localisation;
import minenix.model.ListOfEntriesModel;
import minenix.model.filters.GraphFilter;
import minenix.multiflex.ExecutingMultiflex;

/** The start of the program, a second start, and its two ways to end (the exit itself is refused here). */
public class MinenixAppTest {

    /**
     * Paths of the two files deleted before the start, so the first test reads the copies the
     * program wrote.
     */
    private static String[] files;
    /**
     * Counts canExit calls. The count only grows, so each test compares it with the value it had
     * before.
     */
    private static final AtomicInteger exitRequests = new AtomicInteger();

    @BeforeClass
    public static void startProgram() throws Exception {
        AppFixture.openDatabaseFile(MinenixAppTest.class);
        MinenixConfig.initConfig(new String[0]);
        files = new String[] {ExecutingMultiflex.getAlphabet(), ExecutingMultiflex.getGraphDir() + "Morphology.txt"};
        for (String f : files) new File(f).delete();
        AppFixture.start(MinenixAppTest.class, "-graph_filter_number");
        // The listener is added after start, so the start itself is never vetoed.
        MinenixApp.getApplication().addExitListener(new Application.ExitListener() {
            public boolean canExit(EventObject e) {
                exitRequests.incrementAndGet();
                return false;
            }

            public void willExit(EventObject e) {}
        });
    }

    @Test
    public void startsOnANewDatabaseDeployedWithItsFilesAndMenus() throws Exception {
        for (String f : files) {
            byte[] bytes = Files.readAllBytes(Paths.get(f));
            // A UTF-16LE file begins with the bytes FF FE.
            assertEquals(f, (byte) 0xFF, bytes[0]);
            assertEquals(f, (byte) 0xFE, bytes[1]);
        }
        JFrame frame = MinenixView.getInstance().getFrame();
        assertSame(MinenixMenuBar.getInstance(), frame.getJMenuBar());
        // -graph_filter_number is applied once the database is open, and the Options menu shows it
        assertTrue(GraphFilter.graphFilteringLevelEqual(GraphFilter.GRAPH_FILTERING_NUMBER_OF_CONSTITUENTS));
        // Within menu 3, only the item labelled OptionsMenu.7 may be selected.
        for (JRadioButtonMenuItem item : AppFixture.all(frame.getJMenuBar().getMenu(3), JRadioButtonMenuItem.class)) {
            assertEquals(item.getText(), item.getText().equals(Localisation.getString("OptionsMenu.7")), item.isSelected());
        }
        // with both flags the inflection level wins
        MinenixConfig.initConfig(new String[] {"-graph_filter_inflect", "-graph_filter_number"});
        assertEquals(GraphFilter.GRAPH_FILTERING_INFLECTIVE_CONSTITUENTS_BY_GRAPH, MinenixConfig.getGraphFilteringLevel());
    }

    @Test
    public void aSecondStartWhileTheFirstRunsShowsMessage0AndEnds() throws Exception {
        int[] status = {0};
        // Every permission is allowed. checkExit records the status and throws, so System.exit is
        // refused.
        System.setSecurityManager(new SecurityManager() {
            public void checkPermission(Permission p) {}

            public void checkPermission(Permission p, Object context) {}

            public void checkExit(int s) {
                status[0] = s;
                throw new SecurityException("exit " + s);
            }
        });
        try {
            AppFixture.run(() -> {
                try {
                    // startup is called a second time, on the event thread, while the first
                    // instance is still running.
                    MinenixApp.getApplication().startup();
                } catch (SecurityException e) {
                    // the exit the test refuses
                }
            });
        } finally {
            // Removed in finally, so nothing after this test runs under the refusing manager.
            System.setSecurityManager(null);
        }
        assertNotNull(AppFixture.dialogWith(Localisation.getString("MinenixApp.0")));
        assertEquals(-1, status[0]);
    }

    @Test
    public void aSecondStartThatCannotOpenItsLogStillShowsMessage0AndEnds() throws Exception {
        // the log is opened at its first entry: here it cannot be, Minenix.log being a folder
        Field instance = MinenixErrorHandler.class.getDeclaredField("instance");
        instance.setAccessible(true);
        File log = new File("Minenix.log"), aside = new File("Minenix.log-aside");
        log.renameTo(aside);
        log.mkdir();
        instance.set(null, null);
        // Cleared so that dialogWith can only find a dialog shown during this run.
        AppFixture.dialogs.clear();
        try {
            aSecondStartWhileTheFirstRunsShowsMessage0AndEnds();
        } finally {
            log.delete();
            aside.renameTo(log);
            // Reset again after the real log is restored, so later entries reopen the real file.
            instance.set(null, null);
        }
    }

    @Test
    public void exitClosesTheDatabaseWithWhatWasAdded() throws Exception {
        addThenClose("Plac Zbawiciela", () -> new ExitAction().actionPerformed(null));
    }

    @Test
    public void closingTheWindowClosesTheDatabase() throws Exception {
        JFrame frame = MinenixView.getInstance().getFrame();
        addThenClose("Most Poniatowskiego", () -> frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING)));
    }

    private static void addThenClose(String entry, Runnable close) throws Exception {
        int before = exitRequests.get();
        // Each step runs on the event thread and waits until its events and dialogs are done.
        AppFixture.run(() -> ListOfEntriesModel.getModel().addSorted(new Nazwa(entry, null)));
        AppFixture.run(close);
        assertTrue(exitRequests.get() > before);
        // the file is free again and holds the entry
        ObjectContainer db = Db4o.openFile(DatabaseManager.databaseName);
        String names = db.get(Nazwa.class).toString();
        db.close();
        assertTrue(names, names.contains(entry));
        // the program goes on with its database for the other tests
        DatabaseManager.initDB();
    }
}
