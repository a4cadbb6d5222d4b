package minenix.gui.general;

import javax.swing.GroupLayout;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

import minenix.gui.general.objects.ConceptsSplitPane;

/**
 * The general tab of an entry: the entry panel (name, morphological class, comment) above the
 * concepts and relations of the entry.
 */
public class GeneralDescriptionPanel extends JPanel
{
	/**
	 * The panel with the name, class and comment of the current entry.
	 */
	private EntryPanel entryPanel = EntryPanel.getInstance();
	/**
	 * The concepts and the relations of the current entry with them.
	 */
	private ConceptsSplitPane conceptsSplitPane = ConceptsSplitPane.getInstance();

	/**
	 * Constructs the panel. Both sub-panels are shared singletons, so only one instance of this
	 * panel can show them.
	 */
	public GeneralDescriptionPanel()
	{
		GroupLayout layout = new GroupLayout(this);
		setLayout(layout);
		// Horizontally, both sub-panels stretch to the full width.
		layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addComponent(entryPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				.addComponent(conceptsSplitPane, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));
		// Vertically, the entry panel keeps its preferred height and the concepts take the rest.
		layout.setVerticalGroup(layout.createSequentialGroup()
				.addComponent(entryPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(conceptsSplitPane, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));
	}

	/**
	 * Shows the current entry in both sub-panels; there must be a current entry.
	 */
	public void refresh()
	{
		entryPanel.refresh();
		conceptsSplitPane.refresh();
	}
}
