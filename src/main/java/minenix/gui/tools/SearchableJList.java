package minenix.gui.tools;

import javax.swing.JList;
import javax.swing.text.Position;

/**
 * Lista, na ktorej implementacji nizej mozna wyszukiwac.
 */
public abstract class SearchableJList extends JList {
	/**
	 * Zaawansowany odpowiednik {@link JList#getNextMatch(String, int, Position.Bias)}.
	 * 
	 * @param search
	 * @param from
	 * @param bias
	 * @return indeks znalezionego elementu
	 */
	public abstract int getAdvancedNextMatch(String search, int from, Position.Bias bias);
}
