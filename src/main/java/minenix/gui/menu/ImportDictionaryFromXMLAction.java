/*
 * Loads a dictionary from an XML file picked in the shared open dialog by calling
 * XMLtoDictionary.createDictionaryFromXML, and logs and shows any failure. Whether or not the
 * import succeeds, finally clears the entry selection and refreshes the entry list tabs, the graph
 * panel and the metadata tabs. Only then does it stop the wait cursor.
 */
package minenix.gui.menu;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;

import minenix.MinenixErrorHandler;
import minenix.MinenixMessage;
import minenix.MinenixView;
import minenix.gui.dictionary_metadata.DictionaryMetadataTabbedPane;
import minenix.gui.inflection.graphs.GraphPanel;
import minenix.gui.list_of_entries.EntriesJList;
import minenix.gui.list_of_entries.EntriesListTabbedPane;
import minenix.gui.tools.CursorManager;
import minenix.localisation.Localisation;
import minenix.xml.XMLtoDictionary;

public class ImportDictionaryFromXMLAction implements ActionListener
{
	public void actionPerformed( ActionEvent e )
	{
		JFileChooser fc = MinenixMenuBar.getInstance()
		.getFileChooser();
		int returnVal = fc.showOpenDialog(MinenixView.getInstance()
				.getFrame());
		if ( returnVal == JFileChooser.APPROVE_OPTION )
		{
			CursorManager.startWaitCursor(MinenixView.getInstance()
					.getFrame());
			File input = fc.getSelectedFile();
			try
			{
				// Unlike the export actions, no check is made on the chosen file; it goes straight
				// to the importer.
				XMLtoDictionary.createDictionaryFromXML(input);
			}
			catch ( Exception e1 )
			{
				MinenixErrorHandler.log(e1);
				MinenixMessage.error(Localisation
						.getString("EntryMenu.13"), e1);
			}
			finally {
				// The window shows the dictionary the database now holds, with no entry selected;
				// the filters learn its categories and hierarchy nodes before they are applied.
				EntriesJList.getInstance().clearSelection();
				EntriesListTabbedPane.getInstance().refresh();
				EntriesListTabbedPane.getInstance().filterAndRefresh();
				GraphPanel.getInstance().refresh();
				DictionaryMetadataTabbedPane.getInstance().refresh();
				// The cursor is restored last, so it stays busy until every view has been
				// refreshed.
				CursorManager.stopWaitCursor(MinenixView.getInstance().getFrame());
			}
		}
	}
};
