/*
 * Swaps a constituent's lemma, tag and text between two recorded states, storing the changed
 * object and rebuilding the constituents panel after each step.
 */
package minenix.edit;

import briletro.obiekty.Czlon;

import minenix.database.DatabaseManager;
import minenix.gui.inflection.morphology.ConstituentsPanel;

public class EditConstituentEdit extends GenericMinenixEdit {
  private Czlon constituent;
  /**
   * Both the old and the new values come from the caller and nothing is read from the constituent
   * itself, so the old ones must be captured before it is changed.
   */
  private String oldConstituentText, newConstituentText, oldLemma, newLemma, oldTag, newTag;

  public EditConstituentEdit(Czlon constituent, String oldConstituentText, String newConstituentText,
    String oldLemma, String newLemma, String oldTag, String newTag) {
    this.constituent = constituent;
    this.oldConstituentText = oldConstituentText;
    this.newConstituentText = newConstituentText;
    this.oldLemma = oldLemma;
    this.oldTag = oldTag;
    this.newLemma = newLemma;
    this.newTag = newTag;
  }

  @Override
  protected void doUndo() {
    constituent.setLemat(oldLemma);
    constituent.setTag(oldTag);
    constituent.setConstituent(oldConstituentText);
    // The same object is changed in place and then stored, so the panel reset that follows sees
    // the restored values.
    DatabaseManager.getDB().set(constituent);
    ConstituentsPanel.getInstance().resetContent();
  }

  @Override
  protected void doRedo() {
    constituent.setLemat(newLemma);
    constituent.setTag(newTag);
    constituent.setConstituent(newConstituentText);
    DatabaseManager.getDB().set(constituent);
    ConstituentsPanel.getInstance().resetContent();
  }

  @Override
  protected String getEditString() { return "EditConstituentEdit.0"; }
}
