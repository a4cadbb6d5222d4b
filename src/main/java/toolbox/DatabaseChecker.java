/*
 * Standalone tool that opens the database and fetches every stored object. It prints each Nazwa
 * with its two status flags to standard error, counts objects per class and prints the counts,
 * then commits and closes. initWriting opens test.txt as a UTF-16 little-endian output stream and
 * returns null after logging any failure.
 */
package toolbox;

import com.db4o.ObjectSet;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;

import briletro.grafy.io.UnicodeIO;
import briletro.obiekty.Nazwa;

import minenix.MinenixErrorHandler;
import minenix.database.DatabaseManager;
import minenix.tools.Wrap;

public class DatabaseChecker {

    public static FileOutputStream initWriting() {
        try {
            File result = Wrap.newFile("test.txt");
            FileOutputStream fos = UnicodeIO
                    .openUnicodeLittleEndianFileOutputStream(result);
            return fos;
        } catch (FileNotFoundException e) {
            MinenixErrorHandler.log(e);
        } catch (IOException e) {
            MinenixErrorHandler.log(e);
        }
        return null;
    }

    public static void main(String[] args) {
        DatabaseManager.initDB();

        HashMap<String, Integer> klasy = new HashMap<String, Integer>();

        // db4o returns every stored object for a null template.
        ObjectSet result = DatabaseManager.getDB().get(null);

        System.out.println(result.size());

        Iterator it = result.iterator();

        int j = 0;

        while (it.hasNext()) {

            Object o = it.next();

            if (o.getClass() == Nazwa.class) {

                Nazwa n = (Nazwa) o;

                System.err.println(n.toString() + " "
                        + n.czesciowoOpracowana() + " " + n.czyOpracowana());

            }

            // Keys take the form "class package.Name" from Class.toString.
            String c = o.getClass().toString();

            if (klasy.containsKey(c)) {
                int i = klasy.get(c);
                i++;
                klasy.put(c, i);
            } else {
                klasy.put(c, 1);
            }

            j++;

            // Prints one dot per 10000 objects and a line break per 100000. For example, 250000
            // objects print 25 dots in rows of 10, 10 and 5.
            if (j%10000==0)
                System.out.print(".");

            if (j%100000==0)
                System.out.println("");

        }

        System.out.println("");

        Iterator<String>it2 = klasy.keySet().iterator();

        while (it2.hasNext()) {
            String s = it2.next();

            System.out.println(s + " : " + klasy.get(s));

        }

        DatabaseManager.getDB().commit();
        DatabaseManager.getDB().close();

    }

}
