/*
 * Opens the database and scans every stored Graf three times. For each graph named "NC-N_Ngen" it
 * prints the fst2 compilation of its representation before and after optimise(). It then closes
 * the database.
 */
package minenix.graphs.tools;

import com.db4o.ObjectSet;

import briletro.obiekty.Graf;

import minenix.database.DatabaseManager;

public class GRtest {
	public static void main(String[] args) {
		DatabaseManager.initDB();
		for (int i=0; i<3; i++) {
			ObjectSet<Graf> result = DatabaseManager.getDB().get(Graf.class);
			while (result.hasNext()) {
				Graf graf = result.next();	
				if (!graf.getName().equals("NC-N_Ngen")) continue;
			
				GraphRepresentation gr = GraphRepresentationIO.loadGraphRepresentation(graf);
				System.out.println(GraphCompiler.compileToFst2(gr));
				gr.optimise();
				System.out.println(GraphCompiler.compileToFst2(gr));			
			}
		}
		DatabaseManager.getDB().close();
	}
}
