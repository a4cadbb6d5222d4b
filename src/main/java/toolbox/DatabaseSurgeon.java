/*
 * Standalone tool that deletes every stored HierarchiesModel and DefaultMutableTreeNode object,
 * then commits and closes the database.
 */
package toolbox;

import com.db4o.ObjectSet;

import java.util.Iterator;

import minenix.database.DatabaseManager;

public class DatabaseSurgeon {

    public static void main(String[] args) {
        DatabaseManager.initDB();

        ObjectSet result = DatabaseManager.getDB().get(null);

        System.out.println(result.size());

        Iterator it = result.iterator();

        while (it.hasNext()) {

            Object o = it.next();

            String c = o.getClass().toString();

            // The match is on the exact Class.toString text, so subclasses of either class are
            // kept.
            if (c.equals("class minenix.model.HierarchiesModel")
                    || c.equals("class javax.swing.tree.DefaultMutableTreeNode")) {
                DatabaseManager.getDB().delete(o);
            }

        }

        DatabaseManager.getDB().commit();
        DatabaseManager.getDB().close();
    }

}
