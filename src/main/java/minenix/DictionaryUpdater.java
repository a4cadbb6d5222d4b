/*
 * Brings a stored dictionary up to format version 1.3 at startup. It reads the version from
 * DictionaryModel's metadata and, when that differs from currentVersion, backs up the database
 * first. For major version 1, a switch without breaks starts at the stored subversion and runs
 * every later step: the graph quote rewrite, then the alphabet and morphology import, then the
 * Nazwa class reset. Each step raises the recorded subversion. Every path ends by storing the
 * metadata object through DatabaseManager and committing.
 */
package minenix;

import com.db4o.ObjectSet;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;

import briletro.grafy.exceptions.NotAUnicodeLittleEndianFileException;
import briletro.grafy.io.UnicodeIO;
import briletro.obiekty.DictionaryMetadata;
import briletro.obiekty.Graf;
import briletro.obiekty.Nazwa;

import minenix.database.DatabaseBackup;
import minenix.database.DatabaseManager;
import minenix.localisation.Localisation;
import minenix.model.DictionaryModel;
import minenix.multiflex.ExecutingMultiflex;

public class DictionaryUpdater {

    /**
     * Holds {major, minor}. A stored version equal to this skips the backup, and inside the switch
     * it only stores and commits.
     */
    public static final int[] currentVersion = {1, 3};

    public static void update() throws IOException {

        int[] version = DictionaryModel.getDictionaryMetadata()
                .getDictionaryVersion();

        // Both parts are compared, so a dictionary at 1.3 gets no backup and no message. Any other
        // pair, including 0.x or -1.x, gets both before anything is changed.
        if (version[0] != currentVersion[0] || version[1] != currentVersion[1]) {
            DatabaseBackup.createBackup();
            System.out.println(Localisation.getString("DictionaryUpdater.0")
                    + version[0] + "." + version[1]);
        }

        // version [0,0]
        if (version[0] == 0) {

            // Starting dictionary versioning
            DictionaryModel.getDictionaryMetadata().setDictionaryVersion(1, 0);

        }

        // version [1, for each subversion does sth]
        if (version[0] == 1) {

            // No case ends in break, so control falls from the stored subversion through each
            // later case to default, which returns. For example, a stored 1.1 runs case 1, then
            // case 2, then the store and commit. The switch tests the local version array read at
            // the start.
            switch (version[1]) { // [1, case's]
                case 0 :
                    // Finding exceptors - [")" ou "/<Usage" ]

                    ObjectSet<Graf> result =
                            DatabaseManager.getDB().get(Graf.class);
                    Iterator<Graf> it = result.iterator();
                    while (it.hasNext()) {
                        Graf graf = it.next();

                        String content = graf.getContent();
                        // Splitting on newline drops trailing empty strings, so the content
                        // rebuilt below always ends in exactly one blank line. For example,
                        // "a\nb\n\n" splits to [a, b] and is written back as "a\nb\n\n".
                        String[] lines = content.split("[\n]");

                        // starting at the 20 line
                        // specially for
                        // "\" \" /S"
                        // or
                        // "\" /<Usage"
                        boolean changed = false;

                        // Lines with an index below 20 are never rewritten. replace changes every
                        // occurrence in the line, not only the prefix tested by startsWith.
                        for (int i = 20; i < lines.length; i++) {

                            if (lines[i].startsWith("\" \" ")) {
                                // Example: a line beginning " " /S becomes "\" \"" /S, so the
                                // quoted space is written with escaped quotes.
                                lines[i] =
                                        lines[i].replace("\" \" ",
                                                "\"\\\" \\\"\" ");
                                changed = true;
                            }

                            if (lines[i].startsWith("\" /<Usage")) {
                                lines[i] =
                                        lines[i].replace("\" /<Usage",
                                                "\"\\\" \\\"/<Usage");
                                changed = true;
                            }

                        }

                        // Only graphs with at least one rewritten line are rebuilt and stored
                        // again; the others stay as they are in the database.
                        if (changed) {
                            // recreate graph, set it, store
                            System.out
                                    .println(Localisation
                                            .getString("DictionaryUpdater.9")
                                            + graf.getName());
                            String newContent = "";
                            for (int i = 0; i < lines.length; i++) {
                                newContent += lines[i] + "\n";
                            }
                            // The extra newline restores the terminating blank line that split
                            // removed.
                            newContent += "\n";
                            graf.setContent(newContent);
                            DatabaseManager.getDB().set(graf);
                        }
                    }

                    // version [1, 1]
                    DictionaryModel.getDictionaryMetadata().setDictionaryVersion(
                            version[0], 1);
                // Both files are read as UTF-16 little-endian text. Morphology.txt is appended
                // directly to getGraphDir(), with no separator added here.
                case 1 :

                    // version [1, 2]: store the alphabet and the morphology
                    try {
                        String alphabetString =
                                UnicodeIO
                                        .readFile(UnicodeIO
                                                .openUnicodeLittleEndianFileInputStream(new File(
                                                        ExecutingMultiflex
                                                                .getAlphabet())));

                        String morphologyString =
                                UnicodeIO
                                        .readFile(UnicodeIO
                                                .openUnicodeLittleEndianFileInputStream(new File(
                                                        ExecutingMultiflex
                                                                .getGraphDir()
                                                                + "Morphology.txt")));

                        // Both values are set only after both files have been read, so a failure
                        // in either read leaves both unset.
                        DictionaryModel.getDictionaryMetadata().setAlphabet(
                                alphabetString);

                        DictionaryModel.getDictionaryMetadata().setMorphology(
                                morphologyString);

                    } catch (IOException e) {

                        // Read failures are only logged, and the version still advances to 1.2
                        // below.
                        MinenixErrorHandler.log(e);

                    } catch (NotAUnicodeLittleEndianFileException e) {

                        MinenixErrorHandler.log(e);

                    }

                    DictionaryModel.getDictionaryMetadata().setDictionaryVersion(version[0], 2);
                case 2 :

                    // version [1, 3]
                    // Update the morphological classes for Nazwa objects
                    ObjectSet<Nazwa> dbnames = DatabaseManager.getDB().get(Nazwa.class);
                    Iterator<Nazwa> iter = dbnames.iterator();
                    while (iter.hasNext()) {
                        Nazwa entry = iter.next();
                        // Every stored Nazwa gets the class "subst", overwriting whatever it held,
                        // and is stored again.
                        entry.setMorphologicalClass("subst");
                        DatabaseManager.getDB().set(entry);
                    }
                    
                    DictionaryModel.getDictionaryMetadata().setDictionaryVersion(version[0], 3);
                    
                    // Deletes the stored DictionaryMetadata objects. The fall-through into default
                    // then stores the model's metadata again, so the current one is written back
                    // after the deletion.
                    clearOutdatedMetadata();
                // Case 3 and any other subversion, such as -1, share default: nothing is
                // converted, and the metadata is only stored and committed.
                case 3 :

                    // version [1, -1] - no versining - probably error
                default :

                    // breaking to [1, version[1]]
                    DatabaseManager.getDB().set(
                            DictionaryModel.getDictionaryMetadata());
                    DatabaseManager.getDB().commit();

                    // Returning skips the store and commit at the end of the method, which would
                    // repeat this one.
                    return;
            }
        }

        if (version[0] == -1) {

            // version no - probably error

        }

        // Reached only when version[0] was not 1 at the test above, since every path through the
        // switch returns. Examples are major version 0 after its branch, or -1.
        DatabaseManager.getDB().set(DictionaryModel.getDictionaryMetadata());
        DatabaseManager.getDB().commit();

    }

    /**
     * Deletes old metadata from the database
     */
    private static void clearOutdatedMetadata() {

        // Deletes every DictionaryMetadata the query returns, walking the result as an iterator.
        // It does not commit, so the deletion takes effect with update's commit.
        Iterator<DictionaryMetadata> dmdelete =
                DatabaseManager.getDB().get(DictionaryMetadata.class);

        while (dmdelete.hasNext()) {
            DictionaryMetadata dm = dmdelete.next();

            DatabaseManager.getDB().delete(dm);
        }
    }

}
