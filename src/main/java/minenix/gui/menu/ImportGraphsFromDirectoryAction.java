package minenix.gui.menu;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Vector;

import javax.swing.JFileChooser;

import briletro.grafy.io.UnicodeIO;
import briletro.obiekty.Graf;

import minenix.MinenixErrorHandler;
import minenix.MinenixMessage;
import minenix.MinenixUndoManager;
import minenix.MinenixView;
import minenix.database.DatabaseManager;
import minenix.edit.ImportGraphsEdit;
import minenix.graphs.tools.GraphRepresentationIO;
import minenix.gui.inflection.graphs.GraphPanel;
import minenix.gui.inflection.graphs.GraphsJList;
import minenix.gui.tools.CursorManager;
import minenix.localisation.Localisation;
import minenix.managers.GraphManager;
import minenix.model.ListOfGraphsModel;

/**
 * Listens to menu events concerning import of graphs from directory.
 * 
 */
public class ImportGraphsFromDirectoryAction implements ActionListener
{

    /**
     * Imports graphs from a directory. Only the files with suffix <code>".grf"</code>
     * will be imported.
     */
    public void actionPerformed(ActionEvent ae) {
        final JFileChooser chooser = MinenixMenuBar.getInstance().getFileChooser();
        String listOfGraphsAlreadyFound = "";
   String listOfIncorrectGraphFiles = "";
        // contains new graphs added to the mother database
        Vector<Graf> addedGraphs = new Vector<Graf>();
        // Chooser will then only display directories
        chooser.setDialogTitle(Localisation.getString("GraphsMenu.13"));
        // The chooser is shared. The title, mode and filter set here are reset at the end,
        // whether or not a directory was chosen.
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        chooser.setAcceptAllFileFilterUsed(false);

        if (chooser.showOpenDialog(MinenixView.getInstance().getFrame()) == JFileChooser.APPROVE_OPTION)
        {
            CursorManager.startWaitCursor(MinenixView.getInstance().getFrame());
            File dir = chooser.getSelectedFile();

            
            for (String filename : dir.list())
            {
                //only files with suffix grf
                String[] name_ext = filename.split("[.]");

                // Only names with exactly one dot and the exact lower-case extension "grf"
                // qualify. "a.grf" passes, while "a.b.grf" and "a.GRF" do not.
                if (name_ext.length == 2 && name_ext[1].matches("grf"))
                {
                    
                    String grafName = name_ext[0];
                    // Name clashes are collected and reported at the end rather than stopping the
                    // loop.
                    if (ListOfGraphsModel.getModel().doesGraphExist(grafName)) {
                        listOfGraphsAlreadyFound += grafName + ", "; 
                    }
                    else {
                        try {
                            File file = new File(dir.getAbsolutePath() + '/' + filename);
                            String graphContent = UnicodeIO.readFile(UnicodeIO
                                    .openUnicodeLittleEndianFileInputStream(file));
                            if (GraphRepresentationIO.testGraphContentCorrectness(graphContent)) {
                                Graf graphResult = GraphManager.getNewGraph(grafName);
                                graphResult.setContent(graphContent);
                                ((ListOfGraphsModel)GraphsJList.getInstance().getModel()).add(graphResult);
                                addedGraphs.add(graphResult);
                            } else { //incorrect graph content
                                listOfIncorrectGraphFiles += grafName + ", ";
                            }
                            
                        } catch (Exception e) { //file
                            // A file that cannot be read is logged and named in the final message
                            // with the incorrect ones.
                            MinenixErrorHandler.log(e);
                            listOfIncorrectGraphFiles += grafName + ", ";
                        }
                    }
                } //if grf extension
            } //for       

            // One edit covers the whole batch, so a single undo removes every graph added here. It
            // is posted even when no graph was added.
            MinenixUndoManager.undoSupport.postEdit(new ImportGraphsEdit(addedGraphs));
            GraphPanel.getInstance().refresh();
            String message = "";
            // Each list ends with a separator, for example "a, b, ". The message is shown only
            // when some file was skipped as a duplicate or as incorrect.
            if (listOfGraphsAlreadyFound.length() > 0) {
                message += listOfGraphsAlreadyFound + Localisation.getString("GraphsMenu.20") + '\n';
            }
            if (listOfIncorrectGraphFiles.length() > 0) {
                message += listOfIncorrectGraphFiles + Localisation.getString("IncorrectGraphFiles") + '\n';
            }

            if (message.length() > 0) {
                message = Localisation.getString("GraphsMenu.19") + '\n' + message;
                message += Localisation.getString("GraphsMenu.21");
                MinenixMessage.message(message);
            }
            // One commit covers all graphs added from the directory.
            DatabaseManager.getDB().commit();
            CursorManager.stopWaitCursor(MinenixView.getInstance().getFrame());
           
        } //if open dialog

        
        // Go back to the default -- only manage
        // files
        chooser.setDialogTitle(null);
        chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        chooser.setAcceptAllFileFilterUsed(true);
    }
}
