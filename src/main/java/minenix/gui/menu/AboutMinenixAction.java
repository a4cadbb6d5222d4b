package minenix.gui.menu;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

import minenix.MinenixView;
import minenix.localisation.Localisation;

public class AboutMinenixAction implements ActionListener
{

	/**
	 * Shows the modal About dialog over the main frame. It blocks until the dialog is closed.
	 */
	public void actionPerformed(ActionEvent e)
	{
		JOptionPane.showMessageDialog(MinenixView.getInstance().getFrame(),
				Localisation.getString("AboutMinenixAction.0"),
				Localisation.getString("AboutMinenix"), JOptionPane.INFORMATION_MESSAGE);
	}
}
