/*
 * Exports graph XML to a file chosen in the shared save dialog. After Wrap.newFile and a
 * write-access check, XMLCreator.initXMLCreation opens the output stream and writeGraphXML writes
 * the graphs into it. Failures are logged and shown, and the wait cursor is cleared in finally.
 */
package minenix.gui.menu;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileOutputStream;

import javax.swing.JFileChooser;

import minenix.MinenixConfig;
import minenix.MinenixErrorHandler;
import minenix.MinenixMessage;
import minenix.MinenixView;
import minenix.gui.tools.CursorManager;
import minenix.localisation.Localisation;
import minenix.tools.Wrap;
import minenix.xml.XMLCreator;

public class ExportGraphsToXMLAction implements ActionListener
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
			try
			{
				output = Wrap.newFile(output);
				// The return still passes through finally, so the wait cursor is cleared here too.
				if ( !output.canWrite() )
				{
					MinenixMessage.message(Localisation
							.getString("EntryMenu.6"));
					return;
				}
				// initXMLCreation must run first, because it yields the stream that writeGraphXML
				// fills.
				FileOutputStream fos = XMLCreator.initXMLCreation(output);
				XMLCreator.writeGraphXML(fos);
			}
			catch ( Exception e1 )
			{
				MinenixErrorHandler.log(e1);
				MinenixMessage.error(Localisation
						.getString("EntryMenu.7"), e1);
			}
			finally {
				CursorManager.stopWaitCursor(MinenixView.getInstance().getFrame());
			}
		}
	}
};
