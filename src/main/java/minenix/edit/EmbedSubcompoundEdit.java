/*
 * Records that a run of an entry's constituents was replaced by one subcompound standing for an
 * embedded entry. Redo repeats the replacement at the recorded position. Undo takes the
 * subcompound out and puts the old constituents back one by one. Both steps then store the entry
 * and its constituent list and refresh the constituents panel and the entries list.
 */
package minenix.edit;

import java.util.Vector;

import briletro.obiekty.Czlon;
import briletro.obiekty.Nazwa;
import briletro.obiekty.NazwaJakoCzlon;

import minenix.database.DatabaseManager;
import minenix.gui.inflection.morphology.ConstituentsPanel;
import minenix.gui.list_of_entries.EntriesListTabbedPane;
import minenix.model.ListOfEmbeddedEntriesModel;
import minenix.model.ListOfEntriesModel;

public class EmbedSubcompoundEdit extends GenericMinenixEdit {
  private Nazwa embeddedEntry, entry;
  private NazwaJakoCzlon embeddedSubcompound;
  private Vector<Czlon> replacedConstituents;
  private int where;
  /**
   * False when the embedded entry did not exist before this edit; only then do undo and redo also
   * remove or add that entry in both list models and the database.
   */
  private boolean wasFound;

  public EmbedSubcompoundEdit(Nazwa embeddedEntry, NazwaJakoCzlon embeddedSubcompound, Nazwa entry,
    Vector<Czlon> replacedConstituents, int where, boolean wasFound) {
    this.embeddedEntry = embeddedEntry;
    this.embeddedSubcompound = embeddedSubcompound;
    this.entry = entry;
    this.replacedConstituents = replacedConstituents;
    this.where = where;
    this.wasFound = wasFound;
  }

  @Override
  protected void doUndo() {
    Vector<Czlon> replacement = new Vector<Czlon>(1);
    replacement.add(embeddedSubcompound);
    entry.zastapCzlonyJednym(replacement, null, 0);
    // Positions advance by one per constituent, so with where at 2 and three replaced constituents
    // they go back at 2, 3 and 4, in their original order.
    int position = where;
    for(Czlon constituent : replacedConstituents) {
      entry.zastapCzlonyJednym(new Vector<Czlon>(0), constituent, position++);
    }
    if(!wasFound) {
      ListOfEntriesModel.getModel().remove(embeddedEntry);
      ListOfEmbeddedEntriesModel.getInstance().remove(embeddedEntry);
      DatabaseManager.getDB().delete(embeddedEntry);
    }
    // The subcompound row is deleted whether or not the embedded entry is kept, and the entry is
    // stored only after its constituents have been rebuilt.
    DatabaseManager.getDB().delete(embeddedSubcompound);
    DatabaseManager.getDB().set(entry);
    DatabaseManager.getDB().set(entry.getCzlony());
    ConstituentsPanel.getInstance().resetContent();
    EntriesListTabbedPane.getInstance().refresh();
  }

  @Override
  protected void doRedo() {
    entry.zastapCzlonyJednym(replacedConstituents, embeddedSubcompound, where);
    if(!wasFound) {
      ListOfEntriesModel.getModel().addSorted(embeddedEntry);
      ListOfEmbeddedEntriesModel.getInstance().add(embeddedEntry);
      DatabaseManager.getDB().set(embeddedEntry);
    }
    DatabaseManager.getDB().set(embeddedSubcompound);
    DatabaseManager.getDB().set(entry);
    DatabaseManager.getDB().set(entry.getCzlony());
    ConstituentsPanel.getInstance().resetContent();
    EntriesListTabbedPane.getInstance().refresh();
  }

  @Override
  protected String getEditString() { return "EmbedSubcompoundEdit.0"; }
}
