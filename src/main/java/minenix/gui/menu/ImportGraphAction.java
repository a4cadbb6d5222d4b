/*
 * Imports one graph file chosen by the user and adds it as a new graph, named after the file. The
 * name is the file name up to its first dot, and the import stops with a message if a graph of
 * that name already exists. Otherwise the file is read as little-endian Unicode and its content is
 * checked, then a graph is created, added to the list shown by the graphs list and recorded as an
 * undoable edit. After a file is approved, a wait cursor stays up until every path finishes.
 */
package minenix.gui.menu;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.undo.UndoableEdit;

import briletro.grafy.io.UnicodeIO;
import briletro.obiekty.Graf;

import minenix.MinenixMessage;
import minenix.MinenixUndoManager;
import minenix.MinenixView;
import minenix.edit.AddNewGraphEdit;
import minenix.graphs.tools.GraphRepresentationIO;
import minenix.gui.inflection.graphs.GraphPanel;
import minenix.gui.inflection.graphs.GraphsJList;
import minenix.gui.tools.CursorManager;
import minenix.localisation.Localisation;
import minenix.managers.GraphManager;
import minenix.model.ListOfGraphsModel;

/**
 * Listens to menu events concerning import of a graph.
 * 
 */
public class ImportGraphAction implements ActionListener
{

     /**
     * Imports the content of a graph file.
     */
    public void actionPerformed(ActionEvent ae)
    {
        final JFileChooser fc = MinenixMenuBar.getInstance().getFileChooser();
        // The chooser comes from the menu bar's getter, which other menu actions also call, so
        // this reset to the working directory stays in place for their later dialogs.
        fc.setCurrentDirectory(new File("."));
        String filename = "";

        // User has selected a file
        int returnVal = fc.showOpenDialog(MinenixView.getInstance().getFrame());
        if (returnVal == JFileChooser.APPROVE_OPTION)
        {
            CursorManager.startWaitCursor(MinenixView.getInstance().getFrame());
            File file = fc.getSelectedFile();
            filename = file.getName();
            // strip the extension
            String grafName = filename.split("[.]")[0];
            // The name keeps only the text before the first dot, so "noun.v2.grf" gives "noun" and
            // is checked under that name.
            if (ListOfGraphsModel.getModel().doesGraphExist(grafName))
            {
                // This branch lies outside the try/finally below, so the wait cursor has to be
                // cleared here itself.
                CursorManager.stopWaitCursor(MinenixView.getInstance().getFrame());
                MinenixMessage.message(Localisation.getString("GraphsMenu.26") + '\n');
            }
            else
            {
                try
                {
                    String graphContent = UnicodeIO.readFile(UnicodeIO.openUnicodeLittleEndianFileInputStream(file));
                    // Content that fails the check only produces a message, and no graph is
                    // created.
                    if (GraphRepresentationIO.testGraphContentCorrectness(graphContent))
                    {
                        Graf graphResult = GraphManager.getNewGraph(grafName);
                        graphResult.setContent(graphContent);
                        UndoableEdit edit = new AddNewGraphEdit(graphResult, null);
                        ((ListOfGraphsModel)GraphsJList.getInstance().getModel()).add(graphResult);
                        GraphPanel.getInstance().refresh();
                        MinenixUndoManager.undoSupport.postEdit(edit);
                    }
                    else
                    {
                        MinenixMessage.message(Localisation.getString("ImportIncorrectGraph") + '\n');
                    }
                }
                catch (Exception e)
                {
                    // Any exception from reading, checking or adding the graph is reported here,
                    // and the finally block then clears the wait cursor.
                    MinenixMessage.error(Localisation.getString("GraphsMenu.28"), e);
                }
                finally
                {
                    CursorManager.stopWaitCursor(MinenixView.getInstance().getFrame());
                }
            }
        }
    }

}
