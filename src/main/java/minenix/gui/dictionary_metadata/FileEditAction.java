/*
 * Base for actions that work on a text area handed to them with setTextArea; until then
 * getFileEditTextArea returns null.
 */
package minenix.gui.dictionary_metadata;

import javax.swing.AbstractAction;
import javax.swing.JTextArea;

public abstract class FileEditAction extends AbstractAction {
    private JTextArea fileEditTextArea;
    public void setTextArea(JTextArea fileEditTextArea) {
        this.fileEditTextArea = fileEditTextArea;
    }
    public JTextArea getFileEditTextArea() {
        return fileEditTextArea;
    }
}
