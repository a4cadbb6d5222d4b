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
		// The search string is the field text with its last character replaced by the released
		// key's character. An empty field makes substring throw, which is logged, and the
		// selection stays as it was.
		String s = new StringBuilder()
		.append(e.getKeyChar())
		.toString();
		try {
			StringBuffer sb = new StringBuffer(searchField.getText()
					.substring(0, searchField.getText().length() - 1));
			sb.append(s);
			int n;
			if(MinenixConfig.isSearchingAdvanced()){
				// The search always starts from index 0, so typing selects the first match in the
				// list.
				n = list.getAdvancedNextMatch(sb.toString(), 0, Position.Bias.Forward);
			}
			else
			{
				n = list.getNextMatch(sb.toString(), 0, Position.Bias.Forward);
			}
			list.setSelectedIndex(n);
			list.ensureIndexIsVisible(n);
		} catch (StringIndexOutOfBoundsException exc) {
			MinenixErrorHandler.log(exc);
		}
	}
	@Override
	public void actionPerformed(ActionEvent e) {
		try {
			StringBuffer sb = new StringBuffer(searchField.getText()
					.substring(0, searchField.getText().length() - 1));
			// With no selection getSelectedIndex is -1, so the search starts at 0. Otherwise it
			// starts just after the current item.
			int current = list.getSelectedIndex() + 1;
			int n;
			if(MinenixConfig.isSearchingAdvanced()){
				n = list.getAdvancedNextMatch(sb.toString(),
						current, Position.Bias.Forward);
			}
			else
			{
				n = list.getNextMatch(sb.toString(), current, Position.Bias.Forward);
			}
			list.setSelectedIndex(n);
			list.ensureIndexIsVisible(n);
		} catch (StringIndexOutOfBoundsException exc) {
			MinenixErrorHandler.log(exc);
		}
	}
}
