package minenix;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.jdesktop.application.Application;

import com.db4o.Db4o;
import com.db4o.ObjectContainer;

import minenix.database.DatabaseManager;

/**
 * Test helper: starts the program as MinenixApp.main does, in a database of its own in the test
 * working directory, and answers the modal dialogs the program opens. Each test class runs in a
 * JVM of its own (see the pom), so the program's singletons start fresh.
 */
public final class AppFixture {

    /** The text of every dialog shown so far (title, then message). */
    public static final List<String> dialogs = new CopyOnWriteArrayList<String>();
    private static final Queue<Consumer<JDialog>> handlers = new ConcurrentLinkedQueue<Consumer<JDialog>>();
    private static final List<Window> seen = new CopyOnWriteArrayList<Window>();

    private AppFixture() {}

    /** Starts the program with the given flags on a new, empty database named after the test. */
    public static void start(Class<?> test, String... flags) throws Exception {
        start(test, null, flags);
    }

    /**
     * Starts the program as above, on a database that fill has first stored objects in (the
     * database is open while fill runs, e.g. to store the dictionary metadata with a hierarchy).
     */
    public static void start(Class<?> test, Runnable fill, String... flags) throws Exception {
        openDatabaseFile(test);
        if (fill != null) {
            DatabaseManager.initDB();
            fill.run();
            DatabaseManager.closeDB();
        }
        linkOutsidePrograms();
        MinenixConfig.initConfig(flags);
        Thread watcher = new Thread(AppFixture::watchDialogs);
        watcher.setDaemon(true);
        watcher.start();
        Application.launch(MinenixApp.class, flags);
        long end = System.currentTimeMillis() + 60000;
        while (MinenixView.getInstance() == null || !MinenixView.getInstance().getFrame().isShowing()) {
            if (System.currentTimeMillis() > end) throw new IllegalStateException("no main window");
            Thread.sleep(100);
        }
        idle();
    }

    /** Points the program at a new, empty database file named after the test. */
    public static void openDatabaseFile(Class<?> test) {
        DatabaseManager.databaseName = "Slownik-" + test.getSimpleName();
        new File(DatabaseManager.databaseName).delete();
    }

    /**
     * The stored objects of this class as the next start of the program reads them: the program's
     * database is committed, and a copy of its file is opened and closed again.
     */
    public static <T> List<T> restored(Class<T> type) throws Exception {
        SwingUtilities.invokeAndWait(() -> DatabaseManager.getDB().commit());
        Path copy = Paths.get(DatabaseManager.databaseName + "-restored");
        Files.copy(Paths.get(DatabaseManager.databaseName), copy, StandardCopyOption.REPLACE_EXISTING);
        ObjectContainer db = Db4o.openFile(copy.toString());
        try {
            List<T> found = new ArrayList<T>();
            for (Object o : db.get(type)) found.add(type.cast(o));
            return found;
        } finally {
            db.close();
        }
    }

    /** Links the stand-ins of the two outside programs into Multiflex/, as minenix.sh does. */
    public static void linkOutsidePrograms() throws IOException {
        Path multiflex = Paths.get("Multiflex");
        Files.createDirectories(multiflex);
        for (String program : new String[] {"Grf2Fst2", "multiflex-morfeusz"}) {
            Path link = multiflex.resolve(program);
            Files.deleteIfExists(link);
            Files.createSymbolicLink(link, Paths.get(System.getProperty("basedir"), "stubs", "Multiflex", program));
        }
    }

    /** The next dialog that opens is given to this handler (on the event thread) instead of being closed. */
    public static void expect(Consumer<JDialog> handler) {
        handlers.add(handler);
    }

    /** The next option dialog is answered with the option of this index. */
    public static void answer(int option) {
        expect(d -> {
            JOptionPane pane = find(d, JOptionPane.class);
            pane.setValue(pane.getOptions() != null ? pane.getOptions()[option] : Integer.valueOf(option));
        });
    }

    /** The next file chooser selects this file. */
    public static void choose(File file) {
        expect(d -> {
            JFileChooser chooser = find(d, JFileChooser.class);
            chooser.setSelectedFile(file.getAbsoluteFile());
            chooser.approveSelection();
        });
    }

    /** Runs the action on the event thread and waits until it and the dialogs it opened are done. */
    public static void run(Runnable action) throws Exception {
        SwingUtilities.invokeLater(action);
        idle();
    }

    /** Edit > Undo, as the menu and the toolbar run it. */
    public static void undo() throws Exception {
        run(() -> MinenixUndoManager.undoAction.actionPerformed(null));
    }

    /** Edit > Redo, as the menu and the toolbar run it. */
    public static void redo() throws Exception {
        run(() -> MinenixUndoManager.redoAction.actionPerformed(null));
    }

    /** Presses the button with this text in the container. */
    public static void press(Container c, String text) {
        for (AbstractButton b : all(c, AbstractButton.class)) {
            if (text.equals(b.getText())) {
                b.doClick();
                return;
            }
        }
        throw new IllegalArgumentException("no button " + text);
    }

    /** Waits until the event queue is empty, no dialog is open and no handler waits. */
    public static void idle() throws Exception {
        long end = System.currentTimeMillis() + 60000;
        while (System.currentTimeMillis() < end) {
            SwingUtilities.invokeAndWait(() -> {});
            Thread.sleep(150);
            if (handlers.isEmpty() && openDialog() == null) {
                SwingUtilities.invokeAndWait(() -> {});
                // a dialog opened by work still running (its own event loop ran the call above)
                if (openDialog() == null) return;
            }
        }
        throw new IllegalStateException("still busy: " + dialogs);
    }

    /** The last dialog text containing the given part, or null. */
    public static String dialogWith(String part) {
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).contains(part)) return dialogs.get(i);
        }
        return null;
    }

    public static <T> T find(Container c, Class<T> type) {
        List<T> found = all(c, type);
        return found.isEmpty() ? null : found.get(0);
    }

    public static <T> List<T> all(Container c, Class<T> type) {
        List<T> found = new CopyOnWriteArrayList<T>();
        collect(c, type, found);
        return found;
    }

    private static <T> void collect(Component c, Class<T> type, List<T> found) {
        if (type.isInstance(c)) found.add(type.cast(c));
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) collect(child, type, found);
        }
    }

    private static JDialog openDialog() {
        for (Window w : Window.getWindows()) {
            if (w instanceof JDialog && w.isShowing()) return (JDialog) w;
        }
        return null;
    }

    private static void watchDialogs() {
        while (true) {
            try {
                Thread.sleep(100);
                for (Window w : Window.getWindows()) {
                    if (!(w instanceof JDialog) || !w.isShowing() || seen.contains(w)) continue;
                    seen.add(w);
                    JDialog d = (JDialog) w;
                    SwingUtilities.invokeLater(() -> handle(d));
                }
                for (Window w : seen) {
                    if (!w.isShowing()) seen.remove(w);
                }
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private static void handle(JDialog d) {
        StringBuilder text = new StringBuilder(String.valueOf(d.getTitle()));
        JOptionPane pane = find(d.getContentPane(), JOptionPane.class);
        if (pane != null) text.append('\n').append(pane.getMessage());
        for (JLabel l : all(d.getContentPane(), JLabel.class)) text.append('\n').append(l.getText());
        dialogs.add(text.toString());
        Consumer<JDialog> handler = handlers.poll();
        if (handler != null) {
            handler.accept(d);
        } else if (pane != null) {
            pane.setValue(JOptionPane.CLOSED_OPTION);
        } else {
            d.dispose();
        }
    }
}
