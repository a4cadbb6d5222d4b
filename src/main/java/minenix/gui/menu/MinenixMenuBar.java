/*
 * Builds the application's menu bar: entry, edit, graphs, options, view and help menus, with every
 * item labelled through a Localisation key by the two static helpers and wired to an action
 * listener. The first getInstance call creates the bar and keeps it in a static field. The undo
 * and redo items are held in fields so that refreshUndoRedo can later relabel and enable them;
 * both start disabled. The bar also hands out one lazily created file chooser shared by its
 * callers.
 */
package minenix.gui.menu;

import java.awt.event.ActionListener;

import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

import minenix.MinenixConfig;
import minenix.MinenixUndoManager;
import minenix.gui.list_of_entries.DeleteEntriesAction;
import minenix.localisation.Localisation;

public class MinenixMenuBar extends JMenuBar {
	private JMenuItem	redoMenuItem;
	private JMenuItem	undoMenuItem;

	public MinenixMenuBar() {
		super();

		JMenu menu;

		// File
		menu = createMenu("EntryMenu.0");//$NON-NLS-1$

		menu.add(createMenuItem("EntryMenu.1", new AddEntryMenuAction()));//$NON-NLS-1$
		menu.add(createMenuItem("EntryMenu.2", new DeleteEntriesAction()));//$NON-NLS-1$
		menu.add(createMenuItem("EntryMenu.3", new ImportEntriesFromFileAction()));//$NON-NLS-1$
		menu.add(createMenuItem("EntryMenu.8", new ExportSelectedEntriesAsDELACAction()));//$NON-NLS-1$
		menu.add(createMenuItem("EntryMenu.14", new ExportAllEntriesAsDELACAction()));//$NON-NLS-1$
		menu.add(createMenuItem("EntryMenu.21", new ExportDatabaseAction()));//$NON-NLS-1$
		menu.add(createMenuItem("EntryMenu.18", new ExportDictionaryToXMLAction()));
		// The configuration flags are read once, during construction, so changing them later does
		// not add or remove these items.
		if (MinenixConfig.isExperimental()) {
			menu.add(createMenuItem("EntryMenu.12", new ImportDictionaryFromXMLAction()));
			menu.add(createMenuItem("EntryMenu.24", new InflectDictionaryAction()));
		}
		if (MinenixConfig.isDebugging()) {
			menu.add(createMenuItem("EntryMenu.5", new ExportGraphsToXMLAction()));//$NON-NLS-1$
		}
		// Exit is added after the optional items, so it stays last in the menu whichever flags are
		// set.
		menu.add(createMenuItem("EntryMenu.4", new ExitAction()));//$NON-NLS-1$
		add(menu);

		// Edit
		menu = createMenu("EditMenu.0");//$NON-NLS-1$
		// The shared undo and redo actions from MinenixUndoManager serve as listeners, and both
		// items stay disabled until refreshUndoRedo reports something to undo or redo.
		undoMenuItem = createMenuItem("Undo", MinenixUndoManager.undoAction);
		undoMenuItem.setEnabled(false);
		menu.add(undoMenuItem);

		redoMenuItem = createMenuItem("Redo", MinenixUndoManager.redoAction);
		redoMenuItem.setEnabled(false);
		menu.add(redoMenuItem);

		add(menu);

		// Graphs
		menu = createMenu("GraphsMenu.0");//$NON-NLS-1$
		menu.add(createMenuItem("GraphsMenu.29", new ImportGraphAction()));//$NON-NLS-1$
		menu.add(createMenuItem("GraphsMenu.22", new ImportGraphsFromDirectoryAction()));//$NON-NLS-1$
		menu.add(createMenuItem("GraphsMenu.11", new ExportGraphStatsAction()));//$NON-NLS-1$
		menu.add(createMenuItem("GraphsMenu.7", new ExportAllGraphFilesAction()));//$NON-NLS-1$
		add(menu);

		// Options
		OptionsMenu optionsMenu = new OptionsMenu();
		add(optionsMenu);

		// View
		ViewMenu viewMenu = new ViewMenu();
		add(viewMenu);

		// Help
		menu = createMenu("HelpMenu");//$NON-NLS-1$
		menu.add(createMenuItem("License", new DisplayLicenseAction()));
		menu.add(createMenuItem("AboutMinenix", new AboutMinenixAction()));//$NON-NLS-1$
		add(menu);

	}

	public JFileChooser getFileChooser() {
		// The chooser is created on first request and then reused, so its state, such as the
		// current directory, carries over between the actions that call this.
		if (fileChooser == null) {
			fileChooser = new JFileChooser();
		}
		return fileChooser;
	}

	private JFileChooser			fileChooser	= null;

	/**
	 * The shared menu bar instance.
	 */
	private static MinenixMenuBar	instance;

	/**
	 * @return the {@link MinenixMenuBar} instance
	 */
	public static MinenixMenuBar getInstance() {
		// The first call builds the bar; later calls return that same object.
		if (instance == null) {
			instance = new MinenixMenuBar();
		}
		return instance;
	}

	/**
	 * Replaces the localised Undo and Redo labels set at construction with the given presentation
	 * names, and enables or disables each item from its flag.
	 */
	public void refreshUndoRedo(String undoPresentationName, boolean canUndo, String redoPresentationName, boolean canRedo) {
		undoMenuItem.setText(undoPresentationName);
		undoMenuItem.setEnabled(canUndo);
		redoMenuItem.setText(redoPresentationName);
		redoMenuItem.setEnabled(canRedo);
	}

	public static JMenu createMenu(final String menuTextKey) {
		JMenu menu = new JMenu();
		menu.setText(Localisation.getString(menuTextKey)); //$NON-NLS-1$
		return menu;
	}

	public static JMenuItem createMenuItem(final String menuItemTextKey, final ActionListener actionListener) {
		JMenuItem menuItem = new JMenuItem();
		menuItem.setText(Localisation.getString(menuItemTextKey)); //$NON-NLS-1$
		menuItem.addActionListener(actionListener);
		return menuItem;
	}

}
