package minenix.gui.tools;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;

/**
 * Przycisk, ktory zaznacza lub odznacza wszystkie checkboksy, w zaleznosci od stanu wybranych czekboksow. Jesli wszystkie byly zaznaczone, zostana odznaczone. Jesli przynajmniej jeden nie byl zaznaczony,
 * wszystkie zostana zaznaczone.
 */
public class CheckAllCheckBoxesButton extends JButton implements ActionListener {
	private JCheckBox[] checkboxes;
	/**
	 * Only the first size entries are read or toggled, so size must not exceed the array length.
	 */
	private int size;
	/**
	 * Etykieta przycisku, gdy jego wcisniecie zaznaczy wszystkie checkboksy.
	 */
	private String checkAll;
	/**
	 * Etykieta przycisku, gdy jego wcisniecie odznaczy wszystkie checkboksy.
	 */
	private String uncheckAll;

	public CheckAllCheckBoxesButton(JCheckBox[] checkboxes, int size, String checkAll, String uncheckAll) {
		this.checkboxes = checkboxes;
		this.size = size;
		this.checkAll = checkAll;
		this.uncheckAll = uncheckAll;
		if (areAllChecked())
			setText(uncheckAll);
		else
			setText(checkAll);
		addActionListener(this);
	}

	public CheckAllCheckBoxesButton(Vector<JCheckBox> checkboxes, int size, String checkAll, String uncheckAll) {
		// The vector is copied once, so checkboxes added to it later are not controlled by this
		// button.
		this.checkboxes = new JCheckBox[checkboxes.size()];
		for (int i = 0; i < checkboxes.size(); i++)
			this.checkboxes[i] = checkboxes.elementAt(i);
		this.size = size;
		this.checkAll = checkAll;
		this.uncheckAll = uncheckAll;
		if (areAllChecked())
			setText(this.uncheckAll);
		else
			setText(this.checkAll);
		addActionListener(this);
	}

	/**
	 * With size 0 this returns true, so the button starts with the uncheckAll label.
	 */
	public boolean areAllChecked() {
		for (int i = 0; i < size; i++)
			if (!checkboxes[i].isSelected())
				return false;
		return true;
	}

	public boolean areNoneChecked() {
		for (int i = 0; i < size; i++)
			if (checkboxes[i].isSelected())
				return false;
		return true;
	}

	/**
	 * If even one box is unchecked, the click checks all of them and does not uncheck any.
	 */
	public void actionPerformed(ActionEvent e) {
		if (areAllChecked()) {
			for (int i = 0; i < size; i++)
				checkboxes[i].setSelected(false);
			setText(checkAll);
		} else {
			for (int i = 0; i < size; i++)
				if (!checkboxes[i].isSelected())
					checkboxes[i].setSelected(true);
			setText(uncheckAll);
		}
	}

	/**
	 * Call this after the checkboxes change elsewhere, so the label matches their current state.
	 */
	public void refreshState() {
		if (areAllChecked())
			setText(uncheckAll);
		else
			setText(checkAll);
	}
}
