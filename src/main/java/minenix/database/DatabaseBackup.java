package minenix.database;

import java.io.IOException;
import java.util.Date;

import minenix.tools.Wrap;

/**
 * Class responsible for operations on database connected to backup functionality.
 *
 *
 */
public class DatabaseBackup {

    /**
     * Closes the database, copies its file into the backup directory
     * under a date-stamped name and reopens it.
     *
     * @throws java.io.IOException
     */
    public static void createBackup() throws IOException{
        // The copy is taken from a closed file and the database is reopened afterwards, also
        // when the copy throws.
        DatabaseManager.closeDB();
        
        Date date = new Date();
        // Spaces and colons become dots because colons are not allowed in Windows file names.
        String sdate = date.toString().replace(" ", ".");
        sdate = sdate.replace(":", ".");

        try {
            Wrap.copy(DatabaseManager.databaseName, "backup/"+DatabaseManager.databaseName + sdate);
        } finally {
            DatabaseManager.initDB();
        }
    }
}
