/*
 * Standalone tool that collects every Graf for which GraphRepresentationIO.loadGraph returns null.
 * It edits the escaped quotes in those graphs' lines from index 20 on, stores them, and loads each
 * once more. It prints the names, the number of graphs and the number of edited lines.
 */
package toolbox;

import com.db4o.ObjectSet;

import java.util.Iterator;
import java.util.Vector;

import briletro.obiekty.Graf;

import minenix.database.DatabaseManager;
import minenix.graphs.tools.GraphRepresentationIO;

public class GraphFixer {

    public static void main(String[] args) {

        DatabaseManager.initDB();
        ObjectSet<Graf> result = DatabaseManager.getDB().get(Graf.class);
        Vector<Graf> noClosingQuoteExceptors = new Vector<Graf>();
        Iterator<Graf> it = result.iterator();
        while (it.hasNext()) {
            Graf graf = it.next();
            GraphRepresentationIO gr = GraphRepresentationIO.loadGraph(graf);
            if (gr == null) {
                noClosingQuoteExceptors.add(graf);
            }
        }
        int count = 0;
        it = noClosingQuoteExceptors.iterator();
        while (it.hasNext()) {
            Graf graf = it.next();
            String content = graf.getContent();
            String[] lines = content.split("[\n]");
            System.out.println(graf.getName());
            for (int i = 20; i < lines.length; i++) {
                // Only lines containing a backslash-quote are edited. Lines mentioning Usage lose
                // every backslash-quote; the others get one inserted before their last quote.
                if (lines[i].contains("\\\"")) {
                    if (lines[i].contains("Usage")) {
                        lines[i] = lines[i].replace("\\\"", "");
                    } else {
                        // lastIndexOf cannot return -1 here because the line holds a
                        // backslash-quote. Example: "a\"b" x becomes "a\"b\"" x.
                        int index = lines[i].lastIndexOf("\"");
                        String part1 = lines[i].substring(0, index) + "\\\"";
                        String part2 = lines[i].substring(index);
                        lines[i] = part1 + part2;
                    }
                    count++;
                }
            }
            // Splitting dropped trailing empty lines, so the content is rebuilt ending in one
            // blank line.
            String newContent = "";
            for (int i = 0; i < lines.length; i++) {
                newContent += lines[i] + "\n";
            }
            newContent += "\n";
            graf.setContent(newContent);
            DatabaseManager.getDB().set(graf);
        }
        it = noClosingQuoteExceptors.iterator();
        while (it.hasNext()) {
            Graf graf = it.next();
            // This second load's result is discarded.
            GraphRepresentationIO.loadGraph(graf);
        }
        System.out.println(noClosingQuoteExceptors.size());
        System.out.println(count);

    }

}
