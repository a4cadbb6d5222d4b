/*
 * Exit menu listener that closes the database through DatabaseManager before asking the
 * application to exit.
 */
package minenix.gui.menu;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import minenix.MinenixApp;
import minenix.database.DatabaseManager;

public class ExitAction implements ActionListener 
{

	public void actionPerformed(ActionEvent e) 
	{
		DatabaseManager.getDB().close();
		MinenixApp.getApplication().exit();
	}
}
