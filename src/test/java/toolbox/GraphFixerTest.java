/*
 * Checks that GraphFixer.main repairs a stored graph whose box has an unclosed quote and leaves a
 * sound graph unchanged. The database is filled and closed first, then the tool runs, and the
 * stored graphs are read back and loaded again.
 */
package toolbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import com.db4o.ObjectSet;

import briletro.obiekty.Graf;
import minenix.AppFixture;
import minenix.MinenixConfig;
import minenix.database.DatabaseManager;
import minenix.graphs.tools.GraphRepresentationIO;
import minenix.managers.GraphManager;

public class GraphFixerTest {

    @Test
    public void closesTheQuoteLeftOpenInABoxSoTheGraphLoads() {
        AppFixture.openDatabaseFile(GraphFixerTest.class);
        MinenixConfig.initConfig(new String[0]);
        DatabaseManager.initDB();
        Graf broken = new Graf("NC-N_N");
        // Putting an escaped quote before <$2> leaves the box's quote open, so loading fails and
        // returns null.
        broken.setContent(GraphManager.createPrototypeGraphContent(2).replace("\"<$2>\"", "\"\\\"<$2>\""));
        assertNull(GraphRepresentationIO.loadGraph(broken));
        DatabaseManager.getDB().set(broken);
        Graf sound = new Graf("NC-N");
        sound.setContent(GraphManager.createPrototypeGraphContent(1));
        DatabaseManager.getDB().set(sound);
        DatabaseManager.closeDB();

        GraphFixer.main(new String[0]);

        ObjectSet<Graf> graphs = DatabaseManager.getDB().get(Graf.class);
        // The repair neither adds nor loses a graph.
        assertEquals(2, graphs.size());
        for (Graf g : graphs) {
            assertNotNull(g.getName(), GraphRepresentationIO.loadGraph(g));
            if (g.getName().equals("NC-N_N"))
                assertEquals("\"<$2>\"", GraphRepresentationIO.loadGraph(g).boxes.get(3).content);
            else
                assertEquals(GraphManager.createPrototypeGraphContent(1), g.getContent());
        }
    }
}
