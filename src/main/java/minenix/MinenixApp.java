package minenix;

import com.db4o.DatabaseFileLockedException;

import java.awt.Window;

import org.jdesktop.application.Application;
import org.jdesktop.application.SingleFrameApplication;

import minenix.database.DatabaseManager;
import minenix.localisation.Localisation;
import minenix.model.DictionaryModel;
import minenix.model.filters.GraphFilter;

/**
 * The main class of the application.
 */
public class MinenixApp extends SingleFrameApplication {

    /**
     * At startup create and show the main frame of the application.
     */
    @Override
    protected void startup() {

        // DictionaryUpdater works on the database opened by initDB, so the migration must follow
        // it. Multiflex files are deployed only after the migration.
        try {
            DatabaseManager.initDB();
            MinenixUndoManager.init();
            DictionaryUpdater.update();
            DictionaryModel.deployMultiflexFiles();
            // The level from the command line needs the graphs, so it is applied only now.
            GraphFilter.setGraphFilteringLevel(MinenixConfig.getGraphFilteringLevel());

            show(new MinenixView(this));
        } catch (Exception e) {
            MinenixErrorHandler.log(e);
            // Exact class comparison: a subclass of DatabaseFileLockedException gets the generic
            // message.
            if (e.getClass() == DatabaseFileLockedException.class) {
                MinenixMessage.error(Localisation.getString("MinenixApp.0"), e);
            } else {
                MinenixMessage.error(Localisation.getString("MinenixApp.1"), e);
            }
            // The error dialog is modal, so the process exits with status -1 only after the user
            // closes it.
            System.exit(-1);
        }

    }

    /**
     * Leaves the given window without any additional configuration.
     */
    @Override
    protected void configureWindow(Window root) {}

    /**
     * A convenient static getter for the application instance.
     * 
     * @return the instance of MinenixApp
     */
    public static MinenixApp getApplication() {
        return Application.getInstance(MinenixApp.class);
    }

    /**
     * Main method launching the application.
     */
    public static void main(String[] args) {
        // Parses the flags and detects the OS before launch. An unsupported OS ends the process
        // inside this call.
        MinenixConfig.initConfig(args);
        launch(MinenixApp.class, args);
    }
}
