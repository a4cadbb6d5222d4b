/*
 * Restores or reapplies a graph's name and content, prepares the graph again, stores it and
 * refreshes the graph panel, with undo and redo sharing one helper.
 */
package minenix.edit;

import briletro.obiekty.Graf;

import minenix.MinenixErrorHandler;
import minenix.database.DatabaseManager;
import minenix.gui.inflection.graphs.GraphPanel;
import minenix.managers.GraphManager;

public class EditGraphEdit extends GenericMinenixEdit {
  private String oldGraphContent, newGraphContent, oldGraphName, newGraphName;
  private Graf graph;

  public EditGraphEdit(Graf graph, String newGraphName, String oldContent, String newContent) {
    this.graph = graph;
    // Only the old name is read from the graph here, so the edit must be built before the rename;
    // the old content is supplied by the caller.
    oldGraphName = graph.getName();
    this.newGraphName = newGraphName;
    this.oldGraphContent = oldContent;
    this.newGraphContent = newContent;
  }

  protected void doUndo() {
    editDo(oldGraphName, oldGraphContent);
  }

  protected void doRedo() {
    editDo(newGraphName, newGraphContent);
  }

  @Override
  protected String getEditString() { return "EditGraphEdit.0"; }

  private void editDo(String graphName, String graphContent) {
    graph.setName(graphName);
    graph.setContent(graphContent);
    try {
      GraphManager.prepareGraph(graph);
    } catch(java.io.IOException e) {
      MinenixErrorHandler.log(e);
    }
    DatabaseManager.getDB().set(graph);
    GraphPanel.getInstance().refresh();
  }
}
