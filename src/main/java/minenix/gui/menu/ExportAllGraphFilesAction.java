package minenix.gui.menu;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;

import minenix.MinenixConfig;
import minenix.MinenixErrorHandler;
import minenix.MinenixMessage;
import minenix.MinenixView;
import minenix.graphs.tools.GraphToFST2;
import minenix.gui.inflection.graphs.GraphPanel;
import minenix.gui.tools.CursorManager;
import minenix.localisation.Localisation;
import minenix.model.ListOfGraphsModel;

/**
 * Menu action that compiles every graph in the full graph list into a directory the user picks.
 */
public class ExportAllGraphFilesAction implements ActionListener {
	
	public void actionPerformed(ActionEvent ae) {
		
		
		JFileChooser chooser = MinenixMenuBar.getInstance()
		.getFileChooser();
		String listaNieImportowanych = "";
		chooser.setDialogTitle(Localisation.getString("GraphsMenu.2"));
		// The chooser is shared through the menu bar, so the title, directory mode and the hidden
		// "All files" filter are set only for this dialog and reset at the end.
		chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		// disable the "All files" option.
		chooser.setAcceptAllFileFilterUsed(false);
		int returnVal = chooser.showOpenDialog(MinenixView.getInstance().getFrame());
		if (returnVal == JFileChooser.APPROVE_OPTION) 
		{
			CursorManager.startWaitCursor(MinenixView.getInstance().getFrame());
			File dir = chooser.getSelectedFile();
			try {
				// The delimiter is appended so the compiler receives a directory path that ends in
				// a separator.
				GraphToFST2.compileGraphs(ListOfGraphsModel.getModel().getFullGraphList(), dir.getAbsolutePath()+MinenixConfig.delimiter());
			} catch (Exception e) {
				MinenixMessage.message(Localisation.getString("GraphsMenu.3") + e);
				MinenixErrorHandler.log(e);
			}
			CursorManager.stopWaitCursor(MinenixView.getInstance().getFrame());
			//Refresh
			GraphPanel.getInstance().refresh();
			if (listaNieImportowanych.length()>0)
				MinenixMessage.message(Localisation.getString("GraphsMenu.4") + '\n' + listaNieImportowanych 
						+ Localisation.getString("GraphsMenu.5") + '\n' 
						+ Localisation.getString("GraphsMenu.6"));
		}
		// This runs whether or not the dialog was approved, so later users of the shared chooser
		// always get the default title and file mode back.
		chooser.setDialogTitle(null);
		chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		chooser.setAcceptAllFileFilterUsed(true);

	}

}
