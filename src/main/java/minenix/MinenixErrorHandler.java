/*
 * Writes error text and stack traces to Minenix.log in the working directory, creating the single
 * handler on the first log call. The constructor keeps the file's earlier content and appends a
 * banner with the start time, so each run adds a section below the previous ones. When the file
 * cannot be opened, instance stays null and every later call tries again. Entries then go to
 * standard error instead.
 */
package minenix;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.util.Date;

import minenix.localisation.Localisation;

/**
 * Lazily created singleton that writes to Minenix.log in the working directory.
 */
public class MinenixErrorHandler {

    private static MinenixErrorHandler instance = null;

    private PrintWriter loggingOutput;

    /**
     * Returns null if creating the handler failed; callers must check, as both log methods do.
     */
    public static MinenixErrorHandler getInstance() {
        if (instance == null)
            initLogger();
        return instance;
    }

    public static void log(String s) {
        MinenixErrorHandler minenixErrorHandler = getInstance();
        // Without a log file the entry goes to standard error.
        if (minenixErrorHandler == null) {
            System.err.print(s);
            return;
        }
        minenixErrorHandler.loggingOutput.append(s);
        minenixErrorHandler.loggingOutput.flush();
    }

    public static void log(Throwable t) {
        MinenixErrorHandler minenixErrorHandler = getInstance();
        if (minenixErrorHandler == null) {
            t.printStackTrace();
            return;
        }
        t.printStackTrace(minenixErrorHandler.loggingOutput);
        minenixErrorHandler.loggingOutput.flush();
    }

    private static void initLogger() {
        try {
            instance = new MinenixErrorHandler("Minenix.log");
        } catch (IOException e) {
            System.err.println(Localisation.getString("MinenixErrorHandler.1"));
            e.printStackTrace();
        }
    }

    public MinenixErrorHandler(String filename) throws IOException {

        File f = new File(filename);

        if (!f.exists()) {
            f.createNewFile();
        }

        // The old content is read into memory first because the FileOutputStream opened below
        // truncates the file. Each line is stored with a plain newline, so line endings are
        // normalised.
        FileInputStream fis = new FileInputStream(f);
        BufferedReader reader = new BufferedReader(new InputStreamReader(fis, "UTF-8"));
        String previousLogfileContent = "";
        // The do-while ensures an empty file still gets one readLine, which returns null and adds
        // nothing.
        do {
            String line = reader.readLine();
            if (line != null) {
                previousLogfileContent += line + '\n';
            }
        } while (reader.ready());
        reader.close();

        FileOutputStream fos = new FileOutputStream(f);
        // Auto-flush is off, so each write here and in the log methods is followed by an explicit
        // flush.
        PrintStream ps = new PrintStream(fos, false, "UTF-8");
        loggingOutput = new PrintWriter(ps);
        loggingOutput.write(previousLogfileContent);

        for (int i = 0; i < 70; i++)
            loggingOutput.write('*');
        loggingOutput.println();

        Date date = new Date();
        loggingOutput.write(Localisation.getString("MinenixErrorHandler.2") + date.toString());
        loggingOutput.println();

        for (int i = 0; i < 70; i++)
            loggingOutput.write('*');
        loggingOutput.println();

        loggingOutput.flush();

    }

}
