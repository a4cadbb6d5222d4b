package minenix.gui.menu;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;

import briletro.obiekty.Nazwa;

import minenix.MinenixMessage;
import minenix.MinenixView;
import minenix.database.DatabaseManager;
import minenix.gui.list_of_entries.EntriesListTabbedPane;
import minenix.localisation.Localisation;
import minenix.model.ListOfCategoriesModel;
import minenix.model.ListOfEntriesModel;
import minenix.tools.Wrap;

/**
 * Listens to menu events concerning import of entries from file.
 * 
 */
public class ImportEntriesFromFileAction implements ActionListener 
{
    /**
     * Opens a file chooser dialog and lets the
     * user select a file.<p>
     * Defines behaviour when the user presses
     * the OK or Cancel button.<p>
     * If the user attempts to create an entry with a category
     * which does not exist yet, a new category is created.
     * @see <code>minenix.model.ListOfCategoriesModel</code>
     */
	public void actionPerformed(ActionEvent e) 
	{
		//Get the shared file chooser
        final JFileChooser fc = MinenixMenuBar.getInstance().getFileChooser();
		// Cancelling or closing the chooser gives a value other than APPROVE_OPTION, so nothing is
		// imported.
		int returnVal = fc.showOpenDialog(MinenixView.getInstance().getFrame());
		if (returnVal == JFileChooser.APPROVE_OPTION) 
		{
			File file = fc.getSelectedFile();
			
			JFrame ramka = MinenixView.getInstance().getFrame();
			ImportEntriesFromFileDialog dialog = new ImportEntriesFromFileDialog(file, ramka);
			// pack() sizes the dialog from the 360x260 preferred size set in its constructor.
			dialog.pack();
            // getLocation returns a new Point, so translating it moves only the dialog. A frame at
            // (100, 50) puts the dialog at (140, 90).
            Point loc = ramka.getLocation();
            loc.translate(40, 40);
            dialog.setLocation(loc);
			// The dialog is modal, so this call blocks until one of its buttons disposes it.
			dialog.setVisible(true);
		}
	}
	
	/**
	 * Dialog which lets the user choose a category for the imported entries.
	 */
	public class ImportEntriesFromFileDialog extends JDialog
	{
		/**
         * The file to be imported.
         */
        private File file = null;
        
		private JButton okButton;
		private JButton okWoCategoryButton;
		private JButton cancelButton;
		JComboBox categoryComboBox;
		private JLabel jLabel1;
		private JLabel jLabel2;
		private JLabel jLabel3;
		private JTextField filenameTextField;
		JTextField categoryTextField;
		
		/**
         * Creates and sets the values of the fields. 
         */
        public ImportEntriesFromFileDialog(File file, JFrame frame)
		{
			super(frame);
            this.file = file;
			this.setPreferredSize(new Dimension(360, 260));
            this.setModal(true);
			
			filenameTextField = new JTextField();
            // The field only shows the path. The import reads the File kept in this.file.
            filenameTextField.setText(file.toString());
            filenameTextField.setEditable(false);
			
			jLabel1 = new JLabel();
            jLabel1.setText(Localisation.getString("ImportEntriesFromFileDialog.0"));
            
            jLabel2 = new JLabel();
            jLabel2.setText(Localisation.getString("ImportEntriesFromFileDialog.1"));
			
            categoryTextField = new JTextField();
            
            jLabel3 = new JLabel();
            jLabel3.setText(Localisation.getString("ImportEntriesFromFileDialog.2")); //$NON-NLS-1$
			
			categoryComboBox = new JComboBox();
            Vector<String> v = new Vector<String>(ListOfCategoriesModel.getList());
            // The empty first item stands for "no category". The OK button turns it into null.
            v.add(0,"");
            categoryComboBox.setModel(new DefaultComboBoxModel(v));
            // Editable so the user can type a category that is not yet in the list.
            categoryComboBox.setEditable(true);
            
			// These calls are made only to set the button fields before the layout below refers to
			// them directly. Their return values are ignored.
			this.getOkWoCategoryButton();
			this.getOkButton();
			this.getCancelButton();
			
			GroupLayout nazwaKategoriiDialogLayout = new GroupLayout(this.getContentPane());
	        this.getContentPane().setLayout(nazwaKategoriiDialogLayout);
	        nazwaKategoriiDialogLayout.setHorizontalGroup(nazwaKategoriiDialogLayout.createParallelGroup(Alignment.LEADING)
	            .addGroup(nazwaKategoriiDialogLayout.createSequentialGroup()
	                .addContainerGap()
	                .addGroup(nazwaKategoriiDialogLayout.createParallelGroup(Alignment.TRAILING, false)
	                .addComponent(categoryComboBox, Alignment.LEADING, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
	                    .addComponent(jLabel1, Alignment.LEADING)
	                    .addComponent(jLabel2, Alignment.LEADING)
	                    .addComponent(jLabel3, Alignment.LEADING)
	                    .addGroup(GroupLayout.Alignment.LEADING, nazwaKategoriiDialogLayout.createSequentialGroup()
	                        .addComponent(okButton)
	                        .addPreferredGap(ComponentPlacement.RELATED)
	                        .addComponent(okWoCategoryButton)
	                        .addPreferredGap(ComponentPlacement.RELATED)
	                        .addComponent(cancelButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
	                    .addComponent(filenameTextField, Alignment.LEADING))
	                .addContainerGap(21, Short.MAX_VALUE)));
	        nazwaKategoriiDialogLayout.setVerticalGroup(nazwaKategoriiDialogLayout.createParallelGroup(Alignment.LEADING)
	            .addGroup(nazwaKategoriiDialogLayout.createSequentialGroup()
	                .addContainerGap()
	                .addComponent(jLabel1)
	                .addGap(7, 7, 7)
	                .addComponent(filenameTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
	                .addPreferredGap(ComponentPlacement.RELATED)
	                .addComponent(jLabel2)
	                .addPreferredGap(ComponentPlacement.RELATED)
	                .addComponent(jLabel3)
	                .addPreferredGap(ComponentPlacement.RELATED)
	                .addComponent(categoryComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
	                .addPreferredGap(ComponentPlacement.RELATED)
	                .addGroup(nazwaKategoriiDialogLayout.createParallelGroup(Alignment.BASELINE)
	                    .addComponent(okButton)
	                    .addComponent(okWoCategoryButton)
	                    .addComponent(cancelButton))
	                .addContainerGap(24, Short.MAX_VALUE)));
		}

        /**
         * Returns the OK button.
         * Performs an action when the user presses the OK button.
         */
        private JButton getOkButton() 
        {
            if(okButton == null) 
            {
                okButton = new JButton();
                okButton.setText(Localisation.getString("ImportEntriesFromFileDialog.3")); //$NON-NLS-1$
                okButton.addActionListener(new ActionListener() 
                {
                    public void actionPerformed(ActionEvent e) 
                    {
                        // With an editable combo box, the selected item is whatever text is in the
                        // editor, even if it is not in the list.
                        String kat = (String)categoryComboBox.getSelectedItem();
                        // Empty text means no category, the same as the OK WITHOUT CATEGORY
                        // button.
                        if(kat.equals(""))
                            kat = null;
                        // The category is added before the import, so the imported entries refer
                        // to a listed category. This also runs with null when no category is
                        // chosen.
                        ListOfCategoriesModel.add(kat);
                        
                        importEntriesFromFile(kat);
                        dispose();
                    }
                });
            }
            return okButton;
        }

        /**
         * Creates the OK WITHOUT CATEGORY button, which imports
         * the entries with no category.
         */
        private JButton getOkWoCategoryButton() 
        {
            if(okWoCategoryButton == null) 
            {
                okWoCategoryButton = new JButton();
                okWoCategoryButton.setText(Localisation.getString("ImportEntriesFromFileDialog.4")); //$NON-NLS-1$
                okWoCategoryButton.addActionListener(new ActionListener() 
                {
                    public void actionPerformed(ActionEvent e) 
                    {
                        importEntriesFromFile(null);
                        dispose();
                    }
                });
            }
            return okButton;
        }

        /**
         * Reads the file as UTF-8, one entry per line, and gives every entry the same category
         * (null for none). Entries are added in one batch only after the whole file has been read.
         * If reading fails, nothing from the file is added and an error is shown. The tab is
         * refreshed in either case.
         */
        void importEntriesFromFile(String category)
        {
            FileInputStream fis = null;
            try
            {
                fis = new FileInputStream(file);
                BufferedReader reader = new BufferedReader(new InputStreamReader(fis,"UTF-8"));

                String string = null;
                Nazwa entry = null;
                Vector<Nazwa> entries = new Vector<Nazwa>();
                while (true)
                {
                    // readLine strips the line terminator, so the match below sees only the line's
                    // text.
                    if ((string = reader.readLine()) == null) break;

                    //Each entry must contain at least one Latin letter (or a comma).
                    if(string.matches(".*[a-z,A-Z]+.*"))
                    {
                        // Example: "12 34" and a blank line are skipped, while "A1" is kept. A
                        // line whose only letters fall outside a-z, such as "ż", is skipped.
                        entry = new Nazwa(string, category);
                        entries.add(entry);
                    }
                }

                // The model receives all lines in one call, and the database is committed once.
                ListOfEntriesModel.getModel().addAll(entries);
                DatabaseManager.getDB().commit();
                reader.close();
            }
            catch (NullPointerException e)
            {
                MinenixMessage.error(Localisation.getString("ImportEntriesFromFileDialog.6"), e);
            }
            catch (IOException e)
            {
                MinenixMessage.error(Localisation.getString("ImportEntriesFromFileDialog.7"), e);
            }
            finally
            {
                // After a failure the file is closed here; after success it is closed already.
                Wrap.closeQuietly(fis);
            }
            
            // This runs after success or after a caught error, so the list shows whatever was
            // added.
            EntriesListTabbedPane.getInstance().refresh();
        }

        /**
         * Returns the CANCEL button.
         * Performs an action when the user presses the CANCEL button.
         */
        private JButton getCancelButton() 
        {
            if(cancelButton == null) 
            {
                cancelButton = new JButton();
                cancelButton.setText(Localisation.getString("ImportEntriesFromFileDialog.5")); //$NON-NLS-1$
                cancelButton.addActionListener(new ActionListener() 
                {
                    public void actionPerformed(ActionEvent e) 
                    {
                        dispose();
                    }
                });
            }
            return cancelButton;
        }

	}

}
