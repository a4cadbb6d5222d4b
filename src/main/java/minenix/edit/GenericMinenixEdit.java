/*
 * Base for the editor's undoable edits: subclasses supply the undo and redo work and a
 * localisation key, and this class turns that key into menu names and reports failures.
 */
package minenix.edit;

import minenix.MinenixMessage;
import minenix.localisation.Localisation;

public abstract class GenericMinenixEdit extends javax.swing.undo.AbstractUndoableEdit {
  protected abstract String getEditString();
  protected abstract void doUndo();
  protected abstract void doRedo();

  public void undo() throws javax.swing.undo.CannotUndoException {
    // Any exception is shown to the user and not rethrown, so the undo manager treats the step as
    // done.
    try {
      doUndo();
    } catch(Exception e) {
      MinenixMessage.error(Localisation.getString("Undo") + Localisation.getString(getEditString()), e);
    }
  }

  public void redo() throws javax.swing.undo.CannotRedoException {
    try {
      doRedo();
    } catch(Exception e) {
      MinenixMessage.error(Localisation.getString("Redo") + Localisation.getString(getEditString()), e);
    }
  }

  /**
   * Both report true in every state, so these edits never refuse an undo or redo.
   */
  public boolean canUndo() { return true; }
  public boolean canRedo() { return true; }

  public String getPresentationName() { return Localisation.getString(getEditString()); }
  public String getUndoPresentationName() { return Localisation.getString("Undo") + ' ' + getPresentationName(); }
  public String getRedoPresentationName() { return Localisation.getString("Redo") + ' ' + getPresentationName(); }
}
