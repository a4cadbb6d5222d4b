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
import minenix.gui.tools.CursorManager;
import minenix.localisation.Localisation;
import minenix.model.ListOfEntriesModel;
import minenix.model.ListOfGraphsModel;
import minenix.multiflex.ExecutingMultiflex;
import minenix.tools.Wrap;

/**
 * Listens to menu events concerning the inflection operation.
 * 
 */
public class InflectDictionaryAction implements ActionListener
{

    /**
     * Opens a file chooser dialog and lets the
     * user choose the file to which the inflected
     * dictionary is saved.
     */
    public void actionPerformed(ActionEvent e)
    {
        //Get the shared file chooser
        final JFileChooser fc = MinenixMenuBar.getInstance().getFileChooser();
        int returnVal = fc.showSaveDialog(MinenixView.getInstance().getFrame());
        // User has selected a file
        if (returnVal == JFileChooser.APPROVE_OPTION)
        {
            CursorManager.startWaitCursor(MinenixView.getInstance().getFrame());
            File output = fc.getSelectedFile(); 

            if(MinenixConfig.isDebugging())       
                System.out.println(output);

            try
            {
                output= Wrap.newFile(output);
                // Writability is checked on the file returned by Wrap.newFile, not on the chosen
                // one.
                if(!output.canWrite())
                    MinenixMessage.message(Localisation.getString("EntryMenu.25"));
                else {
                    // Graphs are compiled before Multiflex runs over all entries. Its result is
                    // then copied from Multiflex's own output file to the chosen file, and only
                    // then the completion message and Multiflex's messages are shown.
                    GraphToFST2.compileGraphs(ListOfGraphsModel.getModel().getFullGraphList());
                    ExecutingMultiflex multiflex = ExecutingMultiflex.getMultiflex();
                    multiflex.generate(ListOfEntriesModel.getModel().getFullListOfEntries(), false);
                    Wrap.copyFileUnicodeLE(new File(ExecutingMultiflex.getOutputFilename()), output);
                    MinenixMessage.message(Localisation.getString("EntryMenu.27") +'\n'+ExecutingMultiflex.lastMessageBatch);
                }
            }
            catch (Exception e1)
            {
                MinenixErrorHandler.log(e1);
                MinenixMessage.error(Localisation.getString("EntryMenu.26"), e1);
            }
            finally
            {
                CursorManager.stopWaitCursor(MinenixView.getInstance().getFrame());
            }
        }
    }
}
