package minenix.gui.dictionary_metadata;

import java.awt.Font;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.LayoutStyle;

import minenix.gui.tools.LocalisedActionFactory;

/**
 * Editor of the text of one metadata file, e.g. the alphabet or the morphology. The text is put
 * into fileEditTextArea from outside; the save and undo buttons run the given actions, which read
 * the same text area.
 */
public class FileEditPanel extends JPanel {
    JTextArea fileEditTextArea;

    public FileEditPanel(FileEditAction saveAction, FileEditAction undoAction) {
        fileEditTextArea = new JTextArea();
        fileEditTextArea.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 14));
        saveAction.setTextArea(fileEditTextArea);
        undoAction.setTextArea(fileEditTextArea);

        JScrollPane scrollPane = new JScrollPane(fileEditTextArea);
        JButton saveButton = LocalisedActionFactory.createJButton("FileEditPanel.0", saveAction);
        JButton undoButton = LocalisedActionFactory.createJButton("Undo", undoAction);

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setAutoCreateContainerGaps(true);
        // The text takes all the room; the buttons sit below it on the right.
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                .addComponent(scrollPane, GroupLayout.DEFAULT_SIZE, 380, Short.MAX_VALUE)
                .addGroup(layout.createSequentialGroup()
                        .addComponent(undoButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(saveButton)));
        layout.setVerticalGroup(layout.createSequentialGroup()
                .addComponent(scrollPane, GroupLayout.DEFAULT_SIZE, 198, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(undoButton)
                        .addComponent(saveButton)));
    }
}
