/*
 * Plain stand-in for the external program Multiflex/Grf2Fst2 (graph compiler of the Multiflex
 * tools, not available here). Usage: Grf2Fst2 --alphabet=<file> <dir/name.grf>
 * Writes dir/name.fst2 with the program's own GraphRepresentationIO and GraphCompiler; for a
 * malformed graph prints "Compilation has failed" on stderr and exits with 1. The alphabet is
 * not used.
 */
package multiflex;

import java.io.File;
import java.io.IOException;

import briletro.grafy.exceptions.NotAUnicodeLittleEndianFileException;
import briletro.obiekty.Graf;

import minenix.graphs.tools.GraphCompiler;
import minenix.graphs.tools.GraphRaw;
import minenix.graphs.tools.GraphRepresentation;
import minenix.graphs.tools.GraphRepresentationIO;

public class Grf2Fst2 {

	public static void main(String[] args) throws IOException {
		File grf = new File(args[args.length - 1]);
		String name = grf.getName().replaceFirst("\\.grf$", "");
		Graf graph = new Graf(name);
		GraphRepresentation gr = null;
		try {
			graph.setContent(GraphRaw.getRawGrfFileContent(grf));
			gr = GraphRepresentationIO.loadGraphRepresentation(graph);
		} catch (NotAUnicodeLittleEndianFileException | IOException e) {
			System.err.println(e);
		}
		if (gr == null) {
			System.err.println("Compilation has failed");
			System.exit(1);
		}
		// The output of the initial box would be lost otherwise (a transition carries the tag of
		// the box it leads to).
		gr.propagateInitialTransduction();
		GraphCompiler.compileToFst2andWrite(gr, new File(grf.getParentFile(), name + ".fst2"));
	}
}
