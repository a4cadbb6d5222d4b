/*
 * Shows a modal dialog with three text fields, prefilled from one Czlon, for its constituent text,
 * lemma and tag. Pressing OK writes the three texts back into that same Czlon object and saves it
 * and the touched current entry through DatabaseManager. It then rebuilds the constituents panel
 * and posts an undoable edit holding old and new values. Cancel only closes the dialog, as nothing
 * is written before OK. Fields and buttons are created lazily by their getters while the content
 * pane is built, and display sizes, places and opens the dialog.
 */
package minenix.gui.inflection.morphology;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.undo.UndoableEdit;

import briletro.obiekty.Czlon;
import briletro.obiekty.Nazwa;

import minenix.MinenixUndoManager;
import minenix.MinenixView;
import minenix.database.DatabaseManager;
import minenix.edit.EditConstituentEdit;
import minenix.localisation.Localisation;
import minenix.model.MinenixModel;

public class EditConstituentDialog extends JDialog {
    /**
     * The constituent being edited; OK changes this object in place, so every holder of the same
     * object sees the new values.
     */
    Czlon constituent = null;
    /**
     * Filled by their getters while the content pane is built; the OK listener reads these fields
     * directly, relying on all three having been created.
     */
    JTextField lemmaTextField = null;
    JTextField tagTextField = null;
    JTextField constituentTextField = null;

    /**
     * constituent must be set before getPropertiesContentPane runs, because the text field getters
     * read it to prefill their text.
     */
    public EditConstituentDialog(JFrame jFrame, Czlon constituent) {
        super(jFrame);
        this.constituent = constituent;

        setModal(true);
        setTitle(Localisation.getString("EditConstituentDialog.4"));
        setContentPane( getPropertiesContentPane() );
        // pack in display sizes the dialog from its preferred size, so this fixes the opened
        // dialog at 570 by 150 rather than the layout's own size.
        setPreferredSize(new Dimension(570,150));
    }

    private JPanel contentPane;
    private JButton cancelButton;
    private JButton okButton;


    /**
     * Builds the pane on the first call only; later calls return the cached panel.
     */
    private JPanel getPropertiesContentPane() {
        // panel zawiera:
        // 1. opisy trzech pól
        // 2. pola do edycji: członu, lematu i tagu
        // 3. przyciski OK i Anuluj

        if (contentPane == null) {
            contentPane = new javax.swing.JPanel();
            contentPane.setLayout(new BoxLayout(getPropertiesContentPane(), BoxLayout.X_AXIS));

            /* OPISY PÓL */
            javax.swing.JLabel czlonLabel
                    = new javax.swing.JLabel(Localisation.getString("EditConstituentDialog.0"));
            javax.swing.JLabel lematLabel
                    = new javax.swing.JLabel(Localisation.getString("EditConstituentDialog.1"));
            javax.swing.JLabel tagLabel
                    = new javax.swing.JLabel(Localisation.getString("EditConstituentDialog.2"));

            /* POLA TEKSTOWE */
            JTextField constituentField = getConstituentTextField();
            JTextField lemmaField = getLemmaTextField();
            JTextField tagField = getTagTextField();

            /* PRZYCISKI OK oraz ANULUJ */
            // przyciski:
            javax.swing.JButton okButton = getOkButton();
            javax.swing.JButton cancelButton = getCancelButton();


            // This GroupLayout replaces the BoxLayout set when the panel was created, so only the
            // groups below position the components.
            javax.swing.GroupLayout edytujCzlonyDialogLayout = new javax.swing.GroupLayout(contentPane);
            contentPane.setLayout(edytujCzlonyDialogLayout);
            // Horizontally, the constituent label and its 147 wide field form the first column.
            // After a 33 pixel gap, a second column holds the lemma and tag columns (fields 162
            // and 155 wide, 34 pixels apart). The OK and Cancel pair also sits in that column,
            // starting at the lemma column's left edge.
            edytujCzlonyDialogLayout.setHorizontalGroup(
                edytujCzlonyDialogLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(edytujCzlonyDialogLayout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(edytujCzlonyDialogLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(czlonLabel)
                            .addComponent(constituentField, javax.swing.GroupLayout.PREFERRED_SIZE, 147, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addGap(33, 33, 33)
                    .addGroup(edytujCzlonyDialogLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addGroup(edytujCzlonyDialogLayout.createSequentialGroup()
                                .addComponent(okButton)
                                .addGap(18, 18, 18)
                                .addComponent(cancelButton))
                            .addGroup(edytujCzlonyDialogLayout.createSequentialGroup()
                                .addGroup(edytujCzlonyDialogLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                    .addComponent(lematLabel)
                                    .addComponent(lemmaField, javax.swing.GroupLayout.PREFERRED_SIZE, 162, javax.swing.GroupLayout.PREFERRED_SIZE))
                                .addGap(34, 34, 34)
                                .addGroup(edytujCzlonyDialogLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                    .addComponent(tagLabel)
                                    .addComponent(tagField, javax.swing.GroupLayout.PREFERRED_SIZE, 155, javax.swing.GroupLayout.PREFERRED_SIZE))))
                    .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
            );
            // Vertically, after a 28 pixel top gap, the labels share one baseline and the fields
            // share the next. A gap of at least 20 pixels then absorbs extra height before the
            // buttons.
            edytujCzlonyDialogLayout.setVerticalGroup(
                edytujCzlonyDialogLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(edytujCzlonyDialogLayout.createSequentialGroup()
                    .addGap(28, 28, 28)
                    .addGroup(edytujCzlonyDialogLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                            .addComponent(czlonLabel)
                            .addComponent(lematLabel)
                            .addComponent(tagLabel))
                    .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                    .addGroup(edytujCzlonyDialogLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                            .addComponent(constituentField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(lemmaField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(tagField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 20, Short.MAX_VALUE)
                    .addGroup(edytujCzlonyDialogLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                            .addComponent(okButton)
                            .addComponent(cancelButton))
                    .addContainerGap())
            );

        }
        return contentPane;
    }

     /**
      * Created once and prefilled from constituent, so the field shows the value the constituent
      * had when the dialog opened.
      */
     private JTextField getConstituentTextField() {
        if (constituentTextField == null) {
            constituentTextField = new JTextField(20);
            String tekst = constituent.getConstituent();
            constituentTextField.setText(tekst);
            constituentTextField.setAlignmentX(JComponent.CENTER_ALIGNMENT);
        }
        return constituentTextField;
    }


    private JTextField getLemmaTextField() {
        if (lemmaTextField == null) {
            lemmaTextField = new JTextField(20);
            // A null lemma is shown as an empty field. On OK, setLemat receives the field text, so
            // a lemma left blank is written as an empty string, not null.
            String tekst = (constituent.getLemma()==null) ? "" : constituent.getLemma();
            lemmaTextField.setText(tekst);
            lemmaTextField.setAlignmentX(JComponent.CENTER_ALIGNMENT);
        }
        return lemmaTextField;
    }

    private JTextField getTagTextField() {
        if (tagTextField == null) {
            tagTextField = new JTextField(20);
            // Same handling as the lemma: a null tag appears as an empty field and is written back
            // as an empty string if left blank.
            String tekst = (constituent.getTag()==null) ? "" : constituent.getTag();
            tagTextField.setText(tekst);
            tagTextField.setAlignmentX(JComponent.CENTER_ALIGNMENT);
        }
        return tagTextField;
    }

    /**
     * The OK listener does all the writing; nothing is stored while the user types.
     */
    private JButton getOkButton()
    {
        if (okButton == null) {
            okButton = new javax.swing.JButton();
            okButton.setText(Localisation.getString("Ok"));
            okButton.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    // podmienić wartości dla edytowanego constituenta w bazie i w modelu tabeli
                    String newConstituent = constituentTextField.getText();
                    String nowyLemat = lemmaTextField.getText();
                    String nowyTag = tagTextField.getText();
                    // edycja w bazie danych i modelu

                    UndoableEdit edit = new EditConstituentEdit(
                            constituent,
                            constituent.getConstituent(), newConstituent,
                            constituent.getLemma(), nowyLemat,
                            constituent.getTag(), nowyTag);

                   // obiekt we wspólnej bazie danych
                    constituent.setConstituent(newConstituent);
                    // The edit built above has already taken the old constituent, lemma and tag
                    // from this object, so these setters must come after it. Otherwise it would
                    // record the new values as the old ones.
                    constituent.setLemat(nowyLemat);
                    constituent.setTag(nowyTag);

                    // zapis członu w bazie danych
                    DatabaseManager.getDB().set(constituent);
                    // oznaczenie i zapis zmienionego hasła
                    Nazwa n = MinenixModel.getModel().getEntry();
                    n.touch();
                    // After both saves, resetContent rebuilds the table from the entry, sets
                    // buttons as for no selection and hides the variants list. The panel therefore
                    // shows the edit before the dialog closes.
                    DatabaseManager.getDB().set(n);

                    // przebudowanie zawartości panelu członów
                    ConstituentsPanel.getInstance().resetContent();

                    // ***************************************************
                    // zapis Edit'a do Undo Support:
                    MinenixUndoManager.undoSupport.postEdit(edit);
                    // ***************************************************

                    // zamknąć okno dialogu
                    dispose();

                }
            });
        }
        return okButton;
    }

    private JButton getCancelButton() {
        if (cancelButton == null) {
            cancelButton = new javax.swing.JButton();
            cancelButton.setText(Localisation.getString("Cancel"));
            cancelButton.addActionListener(new java.awt.event.ActionListener()
            {
                public void actionPerformed(java.awt.event.ActionEvent e)
                {
                    // Closes without changing constituent, the database or the undo history.
                    dispose();
                }
            });
        }
        return cancelButton;
    }

    /**
     * Wyświetla modalny dialog edycji podanego członu.
     */
    public static void display(Czlon czlon) {
        EditConstituentDialog dialog = new EditConstituentDialog(MinenixView.getInstance().getFrame(), czlon);
            // Applies the preferred size set in the constructor before the dialog is placed.
            dialog.pack();
            Point loc = MinenixView.getInstance().getFrame().getLocation();
            // Places the dialog 40 pixels right of and below the frame's top-left corner; a frame
            // at (100, 200) opens it at (140, 240).
            loc.translate(40, 40);
            dialog.setLocation(loc);
            // Since the dialog is modal, this call blocks until OK or Cancel disposes it.
            dialog.setVisible(true);
    }
}
