/*
 * Removes or restores one inserted word among an entry's constituents, then stores the entry and
 * its constituent list and rebuilds the constituents panel.
 */
package minenix.edit;

import java.util.Vector;

import briletro.obiekty.Czlon;
import briletro.obiekty.Nazwa;
import briletro.obiekty.Wyraz;

import minenix.database.DatabaseManager;
import minenix.gui.inflection.morphology.ConstituentsPanel;

public class InsertConstituentEdit extends GenericMinenixEdit {
  private Nazwa entry;
  private Wyraz word;

  public InsertConstituentEdit(Nazwa entry, Wyraz newWord) {
    this.entry = entry;
    this.word = newWord;
  }

  @Override
  protected void doUndo() {
    // Undo passes the word as a one-element group, with null as the replacement and position 0,
    // the reverse of the redo call below.
    Vector<Czlon> constituents = new Vector<Czlon>();
    constituents.add(word);
    entry.zastapCzlonyJednym(constituents, null, 0);
    DatabaseManager.getDB().set(entry);
    // The constituent list is stored as well as the entry, since the change alters that list.
    DatabaseManager.getDB().set(entry.getCzlony());
    ConstituentsPanel.getInstance().resetContent();
  }

  @Override
  protected void doRedo() {
    // The position comes from the word's own getNumer() - 1 (numbers are 1-based), so the word must
    // keep that number between undo and redo.
    entry.zastapCzlonyJednym(new Vector<Czlon>(0), word, word.getNumer() - 1);
    DatabaseManager.getDB().set(entry);
    DatabaseManager.getDB().set(entry.getCzlony());
    ConstituentsPanel.getInstance().resetContent();
  }

  @Override
  protected String getEditString() { return "InsertConstituentEdit.0"; }
}
