/*
 * Sets a concept's comment to the old or new text, stores the concept and writes the comment into
 * the given text area.
 */
package minenix.edit;

import javax.swing.JTextArea;

import briletro.obiekty.ObiektMiejski;

import minenix.database.DatabaseManager;

public class SaveConceptCommentEdit extends GenericMinenixEdit {
  private String oldConceptComment, newConceptComment;
  private ObiektMiejski concept;
  private JTextArea conceptCommentTextArea;

  public SaveConceptCommentEdit(ObiektMiejski concept, String oldConceptComment, String newConceptComment,
    JTextArea conceptCommentTextArea) {
    this.oldConceptComment = oldConceptComment;
    this.newConceptComment = newConceptComment;
    this.concept = concept;
    this.conceptCommentTextArea = conceptCommentTextArea;
  }

  protected void doUndo() {
    setComment(oldConceptComment);
  }

  protected void doRedo() {
    setComment(newConceptComment);
  }

  private void setComment(String comment) {
    concept.setKomentarz(comment);
    DatabaseManager.getDB().set(concept);
    // Selecting all and replacing the selection overwrites the whole area; the text is read back
    // from the concept rather than taken from the argument, and the area is rewritten on every
    // call.
    conceptCommentTextArea.selectAll();
    conceptCommentTextArea.replaceSelection(concept.getKomentarz());
  }

  @Override
  protected String getEditString() { return "SaveConceptCommentEdit.0"; }
}
