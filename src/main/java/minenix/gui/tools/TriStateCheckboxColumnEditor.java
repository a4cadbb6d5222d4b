package minenix.gui.tools;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.SwingConstants;

/**
 * Editor of the column telling whether a constituent is inflected. The column has three states:
 * inflected (ticked), not inflected (unticked) and space, which the table model makes not
 * editable. One click ends the edit, and the model then switches the state.
 */
public class TriStateCheckboxColumnEditor extends DefaultCellEditor {

	public TriStateCheckboxColumnEditor() {
		super(new JCheckBox());
		((JCheckBox) getComponent()).setHorizontalAlignment(SwingConstants.CENTER);
	}
}
