/*
 * Undoes or repeats an import of several graphs by taking each one out of, or putting it back
 * into, the graph list model and the database.
 */
package minenix.edit;

import java.util.Vector;

import briletro.obiekty.Graf;

import minenix.database.DatabaseManager;
import minenix.gui.inflection.graphs.GraphPanel;
import minenix.model.ListOfGraphsModel;

public class ImportGraphsEdit extends GenericMinenixEdit {
  private Vector<Graf> graphs;

  public ImportGraphsEdit(Vector<Graf> graphs) {
    this.graphs = graphs;
  }

  @Override
  protected void doUndo() {
    for(Graf graph : graphs) {
      ((ListOfGraphsModel) GraphPanel.getInstance().getGraphsList().getModel()).remove(graph);
      DatabaseManager.getDB().delete(graph);
    }
    // The panel is refreshed once after the whole loop; an empty vector still refreshes it.
    GraphPanel.getInstance().refresh();
  }

  @Override
  protected void doRedo() {
    for(Graf graph : graphs) {
      ((ListOfGraphsModel) GraphPanel.getInstance().getGraphsList().getModel()).add(graph);
      DatabaseManager.getDB().set(graph);
    }
    GraphPanel.getInstance().refresh();
  }

  @Override
  protected String getEditString() { return "ImportGraphsEdit"; }
}
