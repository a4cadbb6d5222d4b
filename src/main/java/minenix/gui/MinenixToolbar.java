/*
 * Builds the application toolbars, each with undo and redo buttons and optionally a button that
 * clears the special entries filter. Toolbars made through getNewInstance are kept in a static
 * list. The static refreshUndoRedo and updateToolbar push undo state and filter state to every
 * toolbar in that list. Toolbars built directly with the constructor are not in the list and are
 * not updated this way.
 */
package minenix.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;

import minenix.MinenixUndoManager;
import minenix.gui.list_of_entries.EntriesListTabbedPane;
import minenix.localisation.Localisation;
import minenix.model.filters.Filters;

/**
 * Toolbar of the application.
 */
public class MinenixToolbar extends javax.swing.JToolBar {
    /**
     * Holds every toolbar registered by getNewInstance; the initial capacity of 3 only sizes the
     * vector and does not limit it.
     */
    private static Vector<MinenixToolbar> instances = new Vector<MinenixToolbar>(3);
    
    /**
     * Records whether resetEntryListButton was created; updateToolbar checks it because otherwise
     * that button is null.
     */
    private boolean usesResetEntryListButton;
    private JButton resetEntryListButton;
    private JButton undoButton;
    private JButton redoButton;
    private javax.swing.JToolBar.Separator jSeparator2;
    
    public static MinenixToolbar getNewInstance(boolean useResetEntryListButton) {
        MinenixToolbar instance = new MinenixToolbar(useResetEntryListButton);
        instances.add(instance);
        return instance;
    }
    
    public MinenixToolbar(boolean useResetEntryListButton) {
        setFloatable(false);
        undoButton = new javax.swing.JButton();
        redoButton = new javax.swing.JButton();
        jSeparator2 = new javax.swing.JToolBar.Separator();
        setRollover(true);
        undoButton = getButton(Localisation.getString("Undo"), MinenixUndoManager.undoAction);
        add(undoButton);
        redoButton = getButton(Localisation.getString("Redo"), MinenixUndoManager.redoAction);
        add(redoButton);
        add(jSeparator2);
        if (useResetEntryListButton) {
            // Clears the special entries filter, refilters and redraws the entry list, then
            // updates every registered toolbar so that the reset buttons follow the filter's new
            // state.
            resetEntryListButton = getButton(Localisation.getString("MinenixToolbar.2"), 
                                             new ActionListener() {
                                                    public void actionPerformed(ActionEvent event) {
                                                        Filters.getInstance().getEntriesSpecialFilter().deactivate();
                                                        EntriesListTabbedPane.getInstance().filterAndRefresh();
                                                        MinenixToolbar.updateToolbar();
                                                    }
                                                }
            		);
            add(resetEntryListButton);
        }
        usesResetEntryListButton = useResetEntryListButton;
    }
    
    /**
     * Buttons start disabled and non-focusable, so clicking one leaves keyboard focus where it
     * was; only refreshUndoRedo or updateToolbar enables them.
     */
    private JButton getButton(String label, ActionListener action) {
        JButton button = new javax.swing.JButton();
        button.setText(label);
        button.setFocusable(false);
        button.setEnabled(false);
        button.setHorizontalTextPosition(SwingConstants.CENTER);
        button.setVerticalTextPosition(SwingConstants.BOTTOM);
        button.addActionListener(action);
        return button;
    }
	
    /**
     * Callers pass the labels and availability of the next undo and redo; the same values go to
     * every registered toolbar, which keeps them all in step.
     */
    public static void refreshUndoRedo(String undoName, boolean hasMoreUndos, 
    									String redoName, boolean hasMoreRedos) {
        for (MinenixToolbar instance : instances) {
            instance.undoButton.setText(undoName);
            instance.undoButton.setEnabled(hasMoreUndos);
            instance.redoButton.setText(redoName);
            instance.redoButton.setEnabled(hasMoreRedos);
        }
    }
    
    public static void updateToolbar() {
        for (MinenixToolbar instance : instances) {
            if (instance.usesResetEntryListButton) instance.resetEntryListButton.setEnabled(Filters.getInstance().getEntriesSpecialFilter().isActive());
        }
    }

}
