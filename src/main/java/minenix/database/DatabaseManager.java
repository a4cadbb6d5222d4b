/*
 * Owns the single db4o ObjectContainer for the file named by databaseName. initDB sets cascade
 * rules on the global Db4o configuration and then opens the file. closeDB closes the container
 * without clearing the field, so getDB can return a closed container afterwards, or null before
 * the first initDB. clearDB chains close, file deletion and initDB to start over with an empty
 * store. Because the settings are global, every initDB call reapplies the same values.
 */
package minenix.database;

import com.db4o.Db4o;
import com.db4o.Db4oIOException;
import com.db4o.ObjectContainer;

import java.io.File;
import java.util.HashMap;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;

import briletro.obiekty.Czlon;
import briletro.obiekty.DictionaryMetadata;
import briletro.obiekty.Klasyfikacja;
import briletro.obiekty.Nazwa;
import briletro.obiekty.NazwaJakoCzlon;
import briletro.obiekty.ObiektMiejski;

import minenix.localisation.Localisation;
import minenix.objects.Hierarchy;

/**
 * Klasa zarządzająca dostępem do bazy.
 *
 *
 */
public class DatabaseManager {

    //nazwa pliku z bazą
    public static String databaseName = "Slownik";
    // object container
    private static ObjectContainer db = null;

    public static ObjectContainer getDB(){
        return db;
    }
    
    public static void initDB() throws Db4oIOException {
        //ustawienia
        Db4o.configure().objectClass(Nazwa.class).cascadeOnUpdate(true);
        Db4o.configure().objectClass(Nazwa.class).cascadeOnDelete(true);
        Db4o.configure().objectClass(NazwaJakoCzlon.class).cascadeOnUpdate(true);
        Db4o.configure().objectClass(NazwaJakoCzlon.class).cascadeOnDelete(true);
        Db4o.configure().objectClass(Czlon.class).cascadeOnDelete(true);
        Db4o.configure().objectClass(Czlon.class).cascadeOnUpdate(true);
        Db4o.configure().objectClass(Klasyfikacja.class).cascadeOnUpdate(true);
        // class-specific update depth, so that system supports depth of 100 levels
        Db4o.configure().objectClass(Klasyfikacja.class).updateDepth(100);
        Db4o.configure().objectClass(Klasyfikacja.class).cascadeOnDelete(true);
        Db4o.configure().objectClass(Hierarchy.class).cascadeOnUpdate(true);
        Db4o.configure().objectClass(Hierarchy.class).cascadeOnDelete(true);
        Db4o.configure().objectClass(DictionaryMetadata.class).cascadeOnUpdate(true);
        // The collection types cascade too, so that updates and deletes pass through Vector,
        // TreeSet, HashMap and Set fields to the objects they hold.
        Db4o.configure().objectClass(Vector.class).cascadeOnDelete(true);
        Db4o.configure().objectClass(Vector.class).cascadeOnUpdate(true);
        Db4o.configure().objectClass(TreeSet.class).cascadeOnDelete(true);
        Db4o.configure().objectClass(TreeSet.class).cascadeOnUpdate(true);
        Db4o.configure().objectClass(HashMap.class).cascadeOnDelete(true);
        Db4o.configure().objectClass(HashMap.class).cascadeOnUpdate(true);
        Db4o.configure().objectClass(Set.class).cascadeOnDelete(true);
        Db4o.configure().objectClass(Set.class).cascadeOnUpdate(true);

        // ObiektMiejski cascades on update only, with depth 10, so deleting one leaves the objects
        // it references stored.
        Db4o.configure().objectClass(ObiektMiejski.class).cascadeOnUpdate(true);
        // class-specific update depth
        Db4o.configure().objectClass(ObiektMiejski.class).updateDepth(10);

        // Db4o.openFile creates the file when it does not exist yet, which is how clearDB ends up
        // with an empty database.
        db = openDatabase(databaseName);
    }

    //otwiera plik z bazą lub tworzy nową bazę
    private static ObjectContainer openDatabase(String name) {
        return Db4o.openFile(name);
    }
    
    /**
     * Closes the object container, reporting an error if closing fails.
     */
    public static void closeDB(){
        //zamknij bazę
        try{
            // Calling this before initDB fails on the null field; that exception is caught and
            // reported like any other close failure.
            db.close();
        } catch (Exception e){
            System.err.println(Localisation.getString("DatabaseManager.0"));
        }
    }
    
    /**
     * Clears database by deleting it
     */
    public static void clearDB(){
        closeDB();

        //usuń bazę
        File f = new File(DatabaseManager.databaseName);
        // The boolean result is ignored: if deletion fails, initDB below reopens the same file
        // with its old contents.
        f.delete();

        // This runs the whole configuration again before opening a fresh file under the same name.
        initDB();
    }
}
