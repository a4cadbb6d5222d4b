/*
 * Keeps a gray placeholder in the filter field while it is empty and unfocused. On every key
 * release it copies the field's text into the text filter and reruns filtering on the list pane.
 */
package minenix.gui.list_of_entries;

import java.awt.Color;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JTextField;

import minenix.model.filters.Filters;

public class FilterEntriesFieldAdapter extends KeyAdapter implements FocusListener
{
	private JTextField filterField;
	private Filters filters;
	private String defaultFilterText;
	/**
	 * True while the placeholder is shown, so that focusGained does not wipe text the user typed
	 * before.
	 */
	private boolean noFilter = true;

	public FilterEntriesFieldAdapter(JTextField filterField, Filters filters,
			String defaultFilterText)
	{
		this.filterField = filterField;
		this.filters = filters;
		this.defaultFilterText = defaultFilterText;
		this.filterField.addKeyListener(this);
		this.filterField.addFocusListener(this);
		displayDefaultText(true);
	}
	
	private void displayDefaultText(boolean yes) {
		if (yes) {
			filterField.setForeground(Color.gray);
			filterField.setText(defaultFilterText);
		} else {
			filterField.setForeground(Color.black);
			filterField.setText("");
		}
	}

	@Override
	public void keyReleased(KeyEvent e)
	{
		// Sends the whole text on any key release, so the filter follows the field's contents.
		String filterText = filterField.getText();

		filters.getEntriesByTextFilter().setFilterText(filterText);

		EntriesListTabbedPane.getInstance().filterAndRefresh();
	}

	public void focusGained(FocusEvent e)
	{
		if (noFilter)
		{
			noFilter = false;
			displayDefaultText(noFilter);
		}
	}

	public void focusLost(FocusEvent e)
	{
		// setText raises no key events, so restoring the placeholder does not pass it to the
		// filter.
		if (filterField.getText().equals(""))
		{
			noFilter = true;
			displayDefaultText(noFilter);
		}
	}
}
