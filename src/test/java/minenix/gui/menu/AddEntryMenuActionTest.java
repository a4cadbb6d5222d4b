/*
 * Tests the add-entry menu action by answering its dialog, checking that a new name is added and
 * that duplicate and empty names are refused with an error dialog.
 */
package minenix.gui.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import javax.swing.JTextField;

import org.junit.BeforeClass;
import org.junit.Test;

import minenix.AppFixture;
import minenix.localisation.Localisation;
import minenix.model.ListOfEntriesModel;

public class AddEntryMenuActionTest {

    @BeforeClass
    public static void startProgram() throws Exception {
        AppFixture.start(AddEntryMenuActionTest.class);
    }

    private static void addEntry(String text) throws Exception {
        // The handler is queued before actionPerformed opens the dialog it answers.
        AppFixture.expect(d -> {
            AppFixture.find(d, JTextField.class).setText(text);
            AppFixture.press(d, Localisation.getString("AddEntryDialog.2"));
            // a refused name leaves the dialog open
            if (d.isShowing()) AppFixture.press(d, Localisation.getString("AddEntryDialog.3"));
        });
        AppFixture.run(() -> new AddEntryMenuAction().actionPerformed(null));
    }

    @Test
    public void addsAnEntryAndRefusesEmptyAndDuplicateNames() throws Exception {
        addEntry("Plac Zbawiciela");
        // The first name is added once; the two refused names below leave the count at one.
        assertEquals(1, ListOfEntriesModel.getModel().getFullListOfEntries().size());
        addEntry("Plac Zbawiciela");
        assertNotNull(AppFixture.dialogWith(Localisation.getString("AddEntryDialog.10")));
        addEntry("");
        assertNotNull(AppFixture.dialogWith(Localisation.getString("AddEntryDialogEmptyEntryError")));
        assertEquals(1, ListOfEntriesModel.getModel().getFullListOfEntries().size());
    }
}
