package minenix;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import minenix.database.DatabaseManager;

/**
 * Closing the main window closes the database and ends the application, as File > Exit does.
 */
public class CloseDBWindowListener extends WindowAdapter {

    @Override
    public void windowClosing(WindowEvent e) {
        DatabaseManager.getDB().close();
        MinenixApp.getApplication().exit();
    }
}
