package minenix.gui.tools;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JTextField;
import javax.swing.text.Position;

import minenix.MinenixConfig;
import minenix.MinenixErrorHandler;

/**
 * Kontroluje pole wyszukiwania zwiazane z listami.
 */
public class SearchFieldAdapter extends KeyAdapter implements ActionListener {
	private JTextField searchField;
	private SearchableJList list;
	
	public SearchFieldAdapter(JTextField searchField, SearchableJList list){
		this.searchField = searchField;
		this.list = list;
	}
	@Override
	public void keyReleased(KeyEvent e) {
		// The search string is the field text as the released key left it. An empty field or an
		// empty list searches nothing, and the selection stays as it was.
		if (searchField.getText().length() == 0 || list.getModel().getSize() == 0) {
			return;
		}
		try {
			int n;
			if(MinenixConfig.isSearchingAdvanced()){
				// The search always starts from index 0, so typing selects the first match in the
				// list.
				n = list.getAdvancedNextMatch(searchField.getText(), 0, Position.Bias.Forward);
			}
			else
			{
				n = list.getNextMatch(searchField.getText(), 0, Position.Bias.Forward);
			}
			list.setSelectedIndex(n);
			list.ensureIndexIsVisible(n);
		} catch (StringIndexOutOfBoundsException exc) {
			MinenixErrorHandler.log(exc);
		}
	}
	@Override
	public void actionPerformed(ActionEvent e) {
		if (searchField.getText().length() == 0 || list.getModel().getSize() == 0) {
			return;
		}
		try {
			// With no selection getSelectedIndex is -1, so the search starts at 0. Otherwise it
			// starts just after the current item, and after the last item at the top again.
			int current = list.getSelectedIndex() + 1;
			if (current == list.getModel().getSize()) {
				current = 0;
			}
			int n;
			if(MinenixConfig.isSearchingAdvanced()){
				n = list.getAdvancedNextMatch(searchField.getText(),
						current, Position.Bias.Forward);
			}
			else
			{
				n = list.getNextMatch(searchField.getText(), current, Position.Bias.Forward);
			}
			list.setSelectedIndex(n);
			list.ensureIndexIsVisible(n);
		} catch (StringIndexOutOfBoundsException exc) {
			MinenixErrorHandler.log(exc);
		}
	}
}
