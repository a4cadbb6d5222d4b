/*
 * Extends TreeModel with table columns, giving each node a value per column that can be read,
 * checked for editability and set.
 */
package org.sydalio.util.swing.treetable;

import javax.swing.tree.TreeModel;

public interface TreeTableModel extends TreeModel {

    int getColumnCount();

    String getColumnName(int column);

    Class getColumnClass(int column);

    Object getValueAt(Object node, int column);

    boolean isCellEditable(Object node, int column);

    void setValueAt(Object aValue, Object node, int column);

}
