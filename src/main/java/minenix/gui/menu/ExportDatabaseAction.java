/*
 * Copies every entry of the full entry list into a new db4o file chosen in the shared save dialog.
 * The chosen file goes through Wrap.newFile and a write-access check, DatabaseBackup.createBackup
 * is called, then the entries are stored and committed in batches before the file is closed.
 * Failures are logged and shown, and the wait cursor is cleared on every path.
 */
package minenix.gui.menu;

import com.db4o.Db4o;
import com.db4o.ObjectContainer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Iterator;

import javax.swing.JFileChooser;

import briletro.obiekty.Nazwa;

import minenix.MinenixConfig;
import minenix.MinenixErrorHandler;
import minenix.MinenixMessage;
import minenix.MinenixView;
import minenix.database.DatabaseBackup;
import minenix.gui.tools.CursorManager;
import minenix.localisation.Localisation;
import minenix.model.ListOfEntriesModel;
import minenix.tools.Wrap;

public class ExportDatabaseAction implements ActionListener
{
	public void actionPerformed( ActionEvent e )
	{
		JFileChooser fc = MinenixMenuBar.getInstance()
		.getFileChooser();
		int returnVal = fc.showSaveDialog(MinenixView.getInstance()
				.getFrame());
		if ( returnVal == JFileChooser.APPROVE_OPTION )
		{
			CursorManager.startWaitCursor(MinenixView.getInstance()
					.getFrame());
			File output = fc.getSelectedFile();
			if ( MinenixConfig.isDebugging() )
			{
				System.out.println(output);
			}
			ObjectContainer newDatabase = null;
			try
			{
				output = Wrap.newFile(output);
				// The early return still runs finally, so the wait cursor is stopped; newDatabase
				// is still null there, so nothing is closed.
				if ( !output.canWrite() )
				{
					MinenixMessage.message(Localisation
							.getString("EntryMenu.22"));
					return;
				}
				DatabaseBackup.createBackup();
				newDatabase = Db4o.openFile( output.getPath() );
				Iterator< Nazwa > it = ListOfEntriesModel.getModel().getFullListOfEntries().iterator();
				int i = 0;
				while ( it.hasNext() )
				{	
					Nazwa nazwa = it.next();
					newDatabase.set(nazwa);
					i++;
					// Commits after every 500 stored entries. For example, 1,200 entries give
					// commits at 500 and 1,000, and the last 200 are left to close().
					if ( i==500 )
					{
						newDatabase.commit();
						i=0;
					}
				}
				newDatabase.close();
				
			}
			catch ( Exception e1 )
			{
				MinenixErrorHandler.log(e1);
				MinenixMessage.error(Localisation
						.getString("EntryMenu.23"), e1);
			}
			finally {
				CursorManager.stopWaitCursor(MinenixView.getInstance().getFrame());
				// After a failure the export file is released here; after success close() does nothing.
				if ( newDatabase != null )
				{
					newDatabase.close();
				}
			}
		}
	}
};
