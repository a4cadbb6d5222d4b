package minenix.graphs.tools;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Iterator;
import java.util.Vector;

import briletro.grafy.MinenixGraphMainFrame;
import briletro.obiekty.Graf;

import minenix.MinenixConfig;
import minenix.MinenixErrorHandler;
import minenix.MinenixMessage;
import minenix.localisation.Localisation;
import minenix.managers.GraphManager;
import minenix.multiflex.ExecutingMultiflex;
import minenix.tools.Wrap;

/** Class responsible for using Grf2Fst2 to compile grammars */
public class GraphToFST2 {
	static String programLinux = "Multiflex/Grf2Fst2";
	static String programWindows = "Multiflex/Grf2Fst2.exe";

	/** Compiles graphs using Multiflex's Grf2Fst2 tool.
	 * @param graphs
	 * @param directory
	 * @return boolean indicating compilation
	 */
	public static boolean compileGraphs(Vector<Graf> graphs, String directory){
		// Graphs are prepared and compiled one at a time, in vector order. The first exception
		// stops the loop, so graphs already compiled stay compiled and later ones are not touched.
		// The exception is logged and false is returned. A graph that fails to compile does not
		// stop the loop, but false is returned at its end.
		boolean result = true;
		try{
			Iterator<Graf> ig = graphs.iterator();
			while(ig.hasNext()){
				Graf g = ig.next();
				// prepareGraph must run before getFile, because the file handed to Grf2Fst2 is the
				// one prepareGraph writes into the given directory.
				GraphManager.prepareGraph(g, directory);
				result = compileGraph(GraphManager.getFile(g, directory)) && result;
			}
			return result;
		} catch (Exception e) {
			MinenixErrorHandler.log(e);
			return false;
		}
	}

	/** Compiles graphs using Multiflex's Grf2Fst2 tool.
	 * @param graphs
	 * @return boolean indicating compilation
	 */
	public static boolean compileGraphs(Vector<Graf> graphs){
		// Same as the directory variant, but uses GraphManager's default location. It also stops
		// at the first exception.
		boolean result = true;
		try{
			Iterator<Graf> ig = graphs.iterator();
			while(ig.hasNext()){
				Graf g = ig.next();
				GraphManager.prepareGraph(g);
				result = compileGraph(GraphManager.getFile(g)) && result;
			}
			return result;
		} catch (Exception e) {
			MinenixErrorHandler.log(e);
			return false;
		}
	}

	/** Compiles a graph using Grf2Fst2 tool.
	 *
	 * @param gFile
	 * @return true if successfully compiled
	 * @throws IOException
	 * @throws InterruptedException
	 */
	public static boolean compileGraph(File gFile) throws IOException, InterruptedException{
		String program = "";
		// System code 0 selects the Windows executable and 1 the Linux one. Any other code shows a
		// message and returns false without starting a process.
		switch(MinenixConfig.getCurrentSystem()){
		case MinenixConfig.WINDOWS_SYSTEM : program = programWindows;
										break;
		case MinenixConfig.LINUX_SYSTEM : program = programLinux;
										break;
		default: MinenixMessage.message(Localisation.getString("GraphToFST2.2"));
				return false;
		}

		String [] grf2fst2Command = new String[3];
		grf2fst2Command[0] = program;
		grf2fst2Command[1] = "--alphabet=" + ExecutingMultiflex.getAlphabet();
		grf2fst2Command[2] = gFile.toString();

		if(MinenixConfig.isDebugging())
			for(int i = 0; i < grf2fst2Command.length; i++)System.out.println(grf2fst2Command[i]);

		ProcessBuilder pb = new ProcessBuilder(grf2fst2Command);
		Process p = pb.start();
		final InputStream out = p.getInputStream();
		final InputStream err = p.getErrorStream();
		// Standard output is taken whole by a thread of its own while standard error is read
		// below, so that neither pipe can fill up and stop the compiler.
		final ByteArrayOutputStream outBytes = new ByteArrayOutputStream();
		Thread outReader = Wrap.readInBackground(out, outBytes);
		final InputStreamReader isr = new InputStreamReader(err);
		final BufferedReader br = new BufferedReader(isr);
		String line = "";
		String message = "";
		boolean result = true;
		// Standard error is read to its end before standard output. Both streams add to one
		// message, error lines first. The exact line "Compilation has failed" on either stream
		// marks failure.
		while((line = br.readLine()) != null){
			if(line.compareTo("Compilation has failed") == 0)
				result = false;
			message = message + line + "\n";
			if(MinenixConfig.isDebugging())
				System.err.println(line);
		}
		outReader.join();
		final InputStreamReader iso = new InputStreamReader(new ByteArrayInputStream(outBytes.toByteArray()));
		final BufferedReader bo = new BufferedReader(iso);
		while((line = bo.readLine()) != null){
			if(line.compareTo("Compilation has failed") == 0)
				result = false;
			message = message + line + "\n";
			if(MinenixConfig.isDebugging())
				System.err.println(line);
		}
		// The exit status is not checked, so the result depends only on the failure line.
		p.waitFor();
		br.close();
		out.close();
		p.getOutputStream().close();
		if(result == false){
			System.err.println(Localisation.getString("GraphToFST2.9"));
			// The dialog is shown only when the main frame exists. Without it, only the localised
			// notice goes to standard error.
			if(MinenixGraphMainFrame.mainFrame!=null){
				MinenixGraphMainFrame.mainFrame.message(Localisation.getString("GraphToFST2.10")+'\n'+message);
			}
		}

		return result;
	}
}
