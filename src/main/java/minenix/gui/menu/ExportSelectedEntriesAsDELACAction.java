/*
 * Saves entries as DELAC text, one getDLC line per entry, to a file chosen in the shared save
 * dialog. The file is opened with UnicodeIO as a little-endian Unicode stream, each line is
 * written with UnicodeIO.writeString, and the stream is closed after the loop. Errors are shown to
 * the user but not passed to MinenixErrorHandler.
 */
package minenix.gui.menu;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JFileChooser;

import briletro.grafy.io.UnicodeIO;
import briletro.obiekty.Nazwa;

import minenix.MinenixConfig;
import minenix.MinenixMessage;
import minenix.MinenixView;
import minenix.gui.tools.CursorManager;
import minenix.localisation.Localisation;
import minenix.model.MinenixModel;
import minenix.tools.Wrap;

public class ExportSelectedEntriesAsDELACAction implements ActionListener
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
			FileOutputStream fos = null;
			try
			{
				output = Wrap.newFile(output);
				if ( !output.canWrite() )
				{
					MinenixMessage.message(Localisation
							.getString("EntryMenu.9"));
					return;
				}
				fos = UnicodeIO
				.openUnicodeLittleEndianFileOutputStream(output);
				// The list comes from MinenixModel.getListOfEntries, not from the full entry list
				// used by the database export. An empty list writes no entry lines.
				Vector< Nazwa > listaNazw = MinenixModel
				.getModel().getListOfEntries();
				Iterator< Nazwa > iln = listaNazw.iterator();
				while ( iln.hasNext() )
				{
					Nazwa n = iln.next();
					// Each line ends with a bare newline character.
					String dlc = n.getDLC() + "\n";
					UnicodeIO.writeString(fos, dlc);
				}
				if ( fos != null )
				{
					fos.close();
				}
				
			}
			catch ( Exception e1 )
			{
				MinenixMessage.error(Localisation
						.getString("EntryMenu.11"), e1);
			}
			finally {
				CursorManager.stopWaitCursor(MinenixView.getInstance().getFrame());
				// After a failure the file is closed here; after success it is closed already.
				Wrap.closeQuietly(fos);
			}
		}
	}
};
