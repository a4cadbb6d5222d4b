/*
 * Help menu listener whose actionPerformed body is empty, so choosing it does nothing.
 */
package minenix.gui.menu;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class DisplayHelpAction implements ActionListener {

	public void actionPerformed(ActionEvent e) {
	}
}
