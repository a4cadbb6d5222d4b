/*
 * Exports every entry from getFullListOfEntries to a file the user picks, writing each entry's DLC
 * form followed by a newline through UnicodeIO's little-endian output stream. A wait cursor covers
 * the work and is cleared in the finally block on every path. An unwritable target or any
 * exception is reported with a localized message rather than thrown.
 */
package minenix.gui.menu;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Iterator;

import javax.swing.JFileChooser;

import briletro.grafy.io.UnicodeIO;
import briletro.obiekty.Nazwa;

import minenix.MinenixConfig;
import minenix.MinenixMessage;
import minenix.MinenixView;
import minenix.gui.tools.CursorManager;
import minenix.localisation.Localisation;
import minenix.model.ListOfEntriesModel;
import minenix.tools.Wrap;

public class ExportAllEntriesAsDELACAction implements ActionListener 
{

	public void actionPerformed(ActionEvent e) 
	{
		JFileChooser fc = MinenixMenuBar.getInstance().getFileChooser();
		// Nothing happens unless the user approves the save dialog.
		int returnVal = fc.showSaveDialog(MinenixView.getInstance().getFrame());
		if (returnVal == JFileChooser.APPROVE_OPTION) 
		{
			CursorManager.startWaitCursor(MinenixView.getInstance().getFrame());
			File inputMultiflex = fc.getSelectedFile();
			if (MinenixConfig.isDebugging()) System.out.println(inputMultiflex);
			FileOutputStream fos = null;
			try 
			{
				inputMultiflex = Wrap.newFile(inputMultiflex); 
				// Returning here still runs the finally block, so the cursor is restored and
				// closeQuietly receives the still-null stream.
				if(!inputMultiflex.canWrite())
				{
					MinenixMessage.message(Localisation
							.getString("EntryMenu.15"));
					return;
				}
				fos = UnicodeIO.openUnicodeLittleEndianFileOutputStream(inputMultiflex);
			
				
				// Writes one line per entry in the list's iteration order.
				Iterator<Nazwa> iln=ListOfEntriesModel.getModel().getFullListOfEntries().iterator(); 

				while(iln.hasNext())
				{
					Nazwa n = iln.next();
					String dlc=n.getDLC()+"\n";
					UnicodeIO.writeString(fos,dlc);
				}
				
				if (fos != null)
					fos.close();
				

			} catch (Exception e1) 
			{
				MinenixMessage.error(Localisation.getString("EntryMenu.17"),
						e1);
			} finally 
			{
				CursorManager
						.stopWaitCursor(MinenixView.getInstance().getFrame());
				// After a failure the file is closed here; after success it is closed already.
				Wrap.closeQuietly(fos);
			}
		}
	}
}
