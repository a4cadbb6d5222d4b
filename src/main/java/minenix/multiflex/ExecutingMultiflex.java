package minenix.multiflex;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.TreeSet;
import java.util.Vector;

import briletro.grafy.io.UnicodeIO;
import briletro.obiekty.Czlon;
import briletro.obiekty.Nazwa;
import briletro.obiekty.NazwaJakoCzlon;

import minenix.MinenixConfig;
import minenix.MinenixMessage;
import minenix.localisation.Localisation;
import minenix.tools.Wrap;

/**
 * <code> ExecutingMultiflex </code> jest klasą z której będzie można wykonać porządanego multiflexa
 *
 */
public class ExecutingMultiflex {
	/**
	 * Suffixes joined to "current" or "embedded", e.g. "current" + dlc gives "current-dlc.dic"
	 * (input) and "current" + dlcf gives "current-dlcf.dic" (output).
	 */
	private static String dlc = "-dlc.dic";
	private static String dlcf = "-dlcf.dic";
	private static ExecutingMultiflex instance;
	private static String current = "current";
	private static String embedded = "embedded";
	
	/**
	 * Paths are relative to the working directory and always joined with "/", not
	 * MinenixConfig.delimiter().
	 */
	private static String programLinux		= "Multiflex" + "/" + "multiflex-morfeusz";
	private static String programWindows	= "Multiflex" + "/" + "multiflex-morfeusz.exe";
	/**
	 * Added only when returnPaths is true, and always placed right after the program name.
	 */
	private static String pathingOption = "-d";
	
	/**
	 * Filtered stderr, then stdout, of the latest generate run; each run overwrites it.
	 */
	public static String lastMessageBatch = "";
	
	/**
	 * @return katalog z plikami odmiany względem katalogu języka
	 */
	private static String getInflectionDir() {
		return MinenixConfig.delimiter() + "Inflection";
	}

	/**
	 * @return katalog z plikami entry
	 */
	private static String getDelaDir() {
		return MinenixConfig.delimiter() + "Dela" + MinenixConfig.delimiter();
	}


	/**
	 * @return domyślny katalog języka dla morfeusza względem katalogu projektu
	 */
	private static String getLangDir() {
		return "Multiflex" + MinenixConfig.delimiter() + "ling" + MinenixConfig.delimiter() + "Polish";
	}
	
	/**
	 * @return katalog ze skompilowanymi plikami entry
	 */
	public static String getGraphDir() {
		return getLangDir() + getInflectionDir() + MinenixConfig.delimiter();
	}

	/**
	 * @return plik wynikowy morfeusza
	 */
	public static String getOutputFilename() {
		return getLangDir() + getDelaDir() + current + dlcf;
	}

	/**
	 * @return katalog i plik z alfabetem
	 */
	public static String getAlphabet() {
		return getLangDir() + MinenixConfig.delimiter() + "Alphabet.txt";
	}
	
	/**
	 * @return nową instancję klasy
	 */
	public static ExecutingMultiflex getMultiflex() {
		// Every call builds a new object and replaces the stored one, so earlier instances are
		// never reused.
		instance = new ExecutingMultiflex();
		return instance;
	}

	/**
	 * Uruchamia multiflexa dla podanych nazw w postaci DLC
	 * 
	 * @param entries entry do skompilowania
	 * @param returnPaths czy przekazać multiflexowi opcję ścieżek
	 * @return kod wyjścia multiflexa lub -1 w razie błędu
	 * @throws IOException 
	 * @throws InterruptedException 
	 */
	public int generate(Vector<Nazwa> entries, boolean returnPaths) throws IOException, InterruptedException {
		try {
			// Both files must exist before the process starts; if the input file fails, the
			// embedded file is not written at all.
			if (!(prepareInputFile(entries) && prepareEmbeddedFile(entries))) {
				MinenixMessage.error(Localisation.getString("ExecutingMultiflex.3"), null);
				return -1;
			}
		}
		catch (Exception e) {
			MinenixMessage.error(Localisation.getString("ExecutingMultiflex.4"), e);
			return -1;
		}

		String program;
		// 0 selects Windows and 1 selects Linux; any other value returns -1 before anything is
		// launched.
		switch (MinenixConfig.getCurrentSystem()) {
		case MinenixConfig.WINDOWS_SYSTEM:
			program = programWindows;
			break;
		case MinenixConfig.LINUX_SYSTEM:
			program = programLinux;
			break;
		default:
			MinenixMessage.message(Localisation.getString("ExecutingMultiflex.5"));
			return -1;
		}


		// Six fixed arguments (program, input, output, alphabet, inflection dir, embedded input),
		// or seven with -d. ProcessBuilder.start throws on a null element, so the size must match
		// the number of slots filled.
		int commandNumber = 6 ;
		if (returnPaths)
			commandNumber ++;
		
		String[] multiflexCommand = new String[commandNumber];
		int commandIterator = 0;
		multiflexCommand[commandIterator ++] = program;
		if (returnPaths)
			multiflexCommand[commandIterator ++] = pathingOption;
		// Arguments are positional, so their order must stay as is.
		multiflexCommand[commandIterator ++] = getLangDir() + getDelaDir() + current + dlc;

		multiflexCommand[commandIterator ++] = getOutputFilename();
		multiflexCommand[commandIterator ++] = getAlphabet();
		multiflexCommand[commandIterator ++] = getLangDir() + getInflectionDir();

		multiflexCommand[commandIterator ++] = getLangDir() + getDelaDir() + embedded + dlc;
		
		// Wypisywanie komend
		if (MinenixConfig.isDebugging()) {
			for (int i = 0; i < multiflexCommand.length; i ++)
				System.out.print(multiflexCommand[i] + " ");
		}
		ProcessBuilder builder = new ProcessBuilder(multiflexCommand);
		Process process = builder.start();

		// Get the input stream and read from it
		final InputStream out = process.getInputStream();
		InputStream err = process.getErrorStream();

		// Standard output is taken whole by a thread of its own while standard error is read
		// below, so that neither pipe can fill up and stop Multiflex.
		final ByteArrayOutputStream outBytes = new ByteArrayOutputStream();
		Thread outReader = Wrap.readInBackground(out, outBytes);

		// Child output is decoded as UTF-8 whatever the platform default is.
		InputStreamReader isr = new InputStreamReader(err, "UTF-8");

		BufferedReader br = new BufferedReader(isr);

		String errorOutput = "";
		String messageOutput = "";
		String line;
		while ((line = br.readLine()) != null) {
			// Empty lines, "Done." and lines containing "Equivalences" are dropped; everything
			// else counts as a message.
			if (line .compareTo("") != 0 && line.compareTo("Done.") != 0 && line.compareTo("\n") != 0 && !(line.matches(".*Equivalences.*")))
				errorOutput += line + "\n";
			if (MinenixConfig.isDebugging())
				System.err.println(line);
		}
		outReader.join();
		InputStreamReader iso = new InputStreamReader(new ByteArrayInputStream(outBytes.toByteArray()), "UTF-8");
		BufferedReader bo = new BufferedReader(iso);
		while ((line = bo.readLine()) != null) {
			if (line .compareTo("") != 0 && line.compareTo("Done.") != 0 && line.compareTo("\n") != 0 && !(line.matches(".*Equivalences.*")))
				messageOutput += line + "\n";
			if (MinenixConfig.isDebugging())
				System.out.println(line);
		}
		// Called only after both streams reach end of input; the exit code is returned as is.
		int retval = process.waitFor();
		br.close();
		out.close();
		process.getOutputStream().close();

		// Remaining stderr is shown to the user even when the exit code is 0.
		if (errorOutput .compareTo("") != 0)
			MinenixMessage.message(Localisation.getString("ExecutingMultiflex.0") + '\n' + errorOutput);

		lastMessageBatch = errorOutput + "\n" + messageOutput;
		
		return retval;
	}

	/**
	 * Przygotowuje plik dla multiflexa z entry postaci DLC
	 * 
	 * @param entries entry do skompilowania
	 * @return prawda jeśli udało się przygotować plik
	 * @throws IOException
	 */
	public boolean prepareInputFile(Vector<Nazwa> entries) throws IOException {
		File inputMultiflex = Wrap.newFile(getLangDir() + getDelaDir() + current + dlc);
		if (MinenixConfig.isDebugging())
			System.out.println(inputMultiflex);
		// Wrap.newFile creates a missing file, so canWrite is false only for a file that cannot
		// be written.
		if (!inputMultiflex.canWrite()) 
			return false;
		// Lines end with a bare "\n".
		FileOutputStream fos = UnicodeIO.openUnicodeLittleEndianFileOutputStream(inputMultiflex);
		for (Nazwa entry : entries) {
			String nextLineOfDLC = entry.getDLC() + "\n";
			if (MinenixConfig.isDebugging())
				System.err.print(Localisation.getString("ExecutingMultiflex.1") + nextLineOfDLC);
			UnicodeIO.writeString(fos, nextLineOfDLC);
		}
		fos.close();
		return true;
	}
	
	/**
	 * @param entries entry do skompilowania
	 * @return prawda jeśli udało się poprawnie przygotować plik
	 * @throws IOException jeśli jest problem z zapisem pliku
	 */
	public boolean prepareEmbeddedFile(Vector<Nazwa> entries) throws IOException {
		File inputMultiflex = Wrap.newFile(getLangDir() + getDelaDir() + embedded + dlc);
		if (MinenixConfig.isDebugging())
			System.out.println(inputMultiflex);
		if (!inputMultiflex.canWrite()) 
			return false;
		FileOutputStream fos = UnicodeIO.openUnicodeLittleEndianFileOutputStream(inputMultiflex);
		// Nazwa's ordering decides both duplicate removal and output order.
		TreeSet<Nazwa> embeddedEntries = new TreeSet<Nazwa>();
		for (Nazwa originalEntry : entries) {
			Vector<Nazwa> entriesToCheck = new Vector<Nazwa>();
			entriesToCheck.add(originalEntry);
			// Breadth-first walk, so names nested at any depth are found. Checking the set before
			// queueing stops cycles. An original entry is written only if another entry embeds it.
			while (entriesToCheck.size() > 0) {
				Nazwa currentEntry = entriesToCheck.remove(0);
				if (currentEntry.getCzlony() == null)
					continue;
				for (Czlon constituent : currentEntry.getCzlony()) {
					// Exact class match: subclasses of NazwaJakoCzlon are skipped.
					if (constituent.getClass() == NazwaJakoCzlon.class) {
						Nazwa embeddedEntry = ((NazwaJakoCzlon) constituent).getNazwa();
						if (embeddedEntry == null)
							continue;
						if (!embeddedEntries.contains(embeddedEntry)) {
							entriesToCheck.add(embeddedEntry);
							embeddedEntries.add(embeddedEntry);
						}
					}
				}
			}
		}
		for (Nazwa entry : embeddedEntries) {
			String DLC = entry.getDLC() + '\n';
			if (MinenixConfig.isDebugging())
				System.err.print(Localisation.getString("ExecutingMultiflex.2") + DLC);
			UnicodeIO.writeString(fos, DLC);
		}
		fos.close();
		return true;
	}
}
