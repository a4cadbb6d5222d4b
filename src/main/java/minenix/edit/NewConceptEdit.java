/*
 * Adds or removes a new concept together with the relation that links it to an entry, keeping the
 * concepts list model, both sides' relation lists and the database in step, then refreshing the
 * concepts pane.
 */
package minenix.edit;

import briletro.obiekty.Nazwa;
import briletro.obiekty.ObiektMiejski;
import briletro.obiekty.Relacja;

import minenix.database.DatabaseManager;
import minenix.gui.general.objects.ConceptsSplitPane;
import minenix.model.ListOfConceptsModel;

public class NewConceptEdit extends GenericMinenixEdit {
  private ObiektMiejski concept;
  private Nazwa entry;
  private Relacja relation;

  public NewConceptEdit(Relacja relation) {
    this.relation = relation;
    // Concept and entry are taken from the relation, so it must already link both when the edit is
    // built.
    concept = relation.getObiekt();
    entry = relation.getNazwa();
  }

  protected void doUndo() {
    ListOfConceptsModel.getModel().remove(concept);
    entry.getRelacje().remove(relation);
    concept.getRelacje().remove(relation);
    DatabaseManager.getDB().set(entry.getRelacje());
    // The concept's own relation list is not stored here because the concept itself is deleted.
    DatabaseManager.getDB().delete(concept);
    DatabaseManager.getDB().delete(relation);
    ConceptsSplitPane.getInstance().refresh();
  }

  protected void doRedo() {
    ListOfConceptsModel.getModel().add(concept);
    entry.dodajRelacje(relation);
    concept.dodajRelacje(relation);
    DatabaseManager.getDB().set(entry.getRelacje());
    DatabaseManager.getDB().set(concept);
    DatabaseManager.getDB().set(concept.getRelacje());
    DatabaseManager.getDB().set(relation);
    ConceptsSplitPane.getInstance().refresh();
  }

  protected String getEditString() { return "NewConceptEdit.0"; }
}
