/*
 * Sets an entry's comment to the old or new text and stores the entry, updating the comment area
 * only when that entry is on screen.
 */
package minenix.edit;

import javax.swing.JTextArea;

import briletro.obiekty.Nazwa;

import minenix.database.DatabaseManager;
import minenix.model.MinenixModel;

public class SaveEntryCommentEdit extends GenericMinenixEdit {
  private String oldComment, newComment;
  private Nazwa entry;
  private JTextArea entryCommentTextArea;

  public SaveEntryCommentEdit(Nazwa entry, String oldComment, String newComment, JTextArea entryCommentTextArea) {
    this.oldComment = oldComment;
    this.newComment = newComment;
    this.entry = entry;
    this.entryCommentTextArea = entryCommentTextArea;
  }

  protected void doUndo() {
    setComment(oldComment);
  }

  protected void doRedo() {
    setComment(newComment);
  }

  private void setComment(String comment) {
    entry.setKomentarz(comment);
    DatabaseManager.getDB().set(entry);
    // Identity, not equality, is compared, so after the user moves to another entry the area keeps
    // that entry's comment.
    if(MinenixModel.getModel().getEntry() == entry) {
      entryCommentTextArea.selectAll();
      entryCommentTextArea.replaceSelection(entry.getKomentarz());
    }
  }

  @Override
  protected String getEditString() { return "SaveEntryCommentEdit.0"; }
}
