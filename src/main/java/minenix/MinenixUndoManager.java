/*
 * Keeps one Swing UndoManager and one UndoableEditSupport in static fields, so init must run
 * before any edit is posted or either action fires. Until then those fields are null. Edits posted
 * through undoSupport reach the inner UndoAdapter, which stores each one and refreshes the menu
 * bar and toolbar. UndoAction and RedoAction step the same manager back or forward and refresh the
 * same way. The inner classes are non-static, so init builds them from a throwaway outer instance.
 */
package minenix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoManager;
import javax.swing.undo.UndoableEdit;
import javax.swing.undo.UndoableEditSupport;

import minenix.gui.MinenixToolbar;
import minenix.gui.menu.MinenixMenuBar;
import minenix.localisation.Localisation;

/**
 * Klasa odpowiadająca za obsluge cofania w edytorze.
 */
public class MinenixUndoManager {
    
    static UndoManager undoManager;
    public static UndoableEditSupport undoSupport;
    public static ActionListener undoAction;
    public static ActionListener redoAction;

    public static void init(){
        MinenixUndoManager manager = new MinenixUndoManager();
        
        undoManager = new UndoManager();
        undoSupport = new UndoableEditSupport();

        // Registering the adapter is what routes every postEdit call on undoSupport into
        // undoManager.
        undoSupport.addUndoableEditListener(manager.new UndoAdapter());
        undoAction = manager.new UndoAction();
        redoAction = manager.new RedoAction();
    }

    //this class listens for undoable edit events
    class UndoAdapter implements UndoableEditListener {

        public void undoableEditHappened(UndoableEditEvent evt) {
            UndoableEdit edit = evt.getEdit();

            //dodaj edycję do cofania
            undoManager.addEdit(edit);

            // UndoManager.addEdit drops any edits that could still be redone, so the refresh here
            // disables redo and relabels undo.
            refreshUndoRedo();
        }
    }

    public void refreshUndoRedo(){
        // The menu bar and the toolbar get the same four values: the undo and redo presentation
        // names and whether each is currently possible.
        MinenixMenuBar.getInstance().refreshUndoRedo(undoManager.getUndoPresentationName(), undoManager.canUndo(),
                undoManager.getRedoPresentationName(),undoManager.canRedo());
        MinenixToolbar.refreshUndoRedo(undoManager.getUndoPresentationName(), undoManager.canUndo(),
                undoManager.getRedoPresentationName(),undoManager.canRedo());
    }

    class UndoAction extends AbstractAction {
        public void actionPerformed(ActionEvent evt) {
            try {
                // When nothing is left to undo, this throws CannotUndoException, so the refresh is
                // skipped and only a localised error line is printed.
                undoManager.undo();
                refreshUndoRedo();
            } catch (CannotUndoException e) {
                System.err.println(Localisation.getString("MinenixUndoManager.0")+e);
            }
        }
    }

    class RedoAction extends AbstractAction {
        public void actionPerformed(ActionEvent evt) {
            try {
                // This mirrors undo: a failing redo leaves the controls unchanged and logs with
                // its own message key.
                undoManager.redo();
                refreshUndoRedo();
            } catch (CannotRedoException e) {
                System.err.println(Localisation.getString("MinenixUndoManager.1")+e);
            }
        }
    }
}
