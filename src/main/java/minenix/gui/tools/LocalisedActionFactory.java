/*
 * Builds a button labelled with localised text, firing the given action.
 */
package minenix.gui.tools;

import javax.swing.AbstractAction;
import javax.swing.JButton;

import minenix.localisation.Localisation;

public class LocalisedActionFactory {
	public static JButton createJButton(String buttonTextKey, AbstractAction action){
		JButton button = new JButton();
		// An unknown key throws MissingResourceException here.
		button.setText(Localisation.getString(buttonTextKey));
		button.addActionListener(action);
		return button;
	}
}
