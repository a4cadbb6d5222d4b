package minenix.gui.inflection;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

import minenix.gui.inflection.graphs.GraphPanel;
import minenix.gui.inflection.morphology.ConstituentsPanel;
import minenix.localisation.Localisation;

/**
 * This panel displays the constituents of a word and provides for a graphical representation
 * of these constituents and inflection rules between them. Only displays the constituents 
 * panel (described below) if the correct flag is set.
 */
public class InflectionDescriptionPanel extends JPanel
{
	/**
	 * The text panel where constituents are displayed.
	 */
	private ConstituentsPanel constituentsPanel = ConstituentsPanel.getInstance();
	/**
	 * The panel which holds the graphical representation
	 * of this panel.
	 */
	private GraphPanel graphPanel = GraphPanel.getInstance();
	/**
	 * The instance of this panel.
	 */
	private static InflectionDescriptionPanel instance;
	
	/**
	 * Constructs the panel.
	 */
	public InflectionDescriptionPanel()
	{
		// Both sub-panels are shared singletons. A Swing component has only one parent, so a
		// second instance of this panel would take them from the first.
		graphPanel.setBorder(BorderFactory
				.createTitledBorder(Localisation.
						getString("InflectionDescriptionPanel.0")));
		GroupLayout opisMorfPanelLayout = new GroupLayout(this);
		setLayout(opisMorfPanelLayout);
		// Horizontally, both sub-panels stretch to the full width.
		opisMorfPanelLayout
				.setHorizontalGroup(opisMorfPanelLayout.createParallelGroup(
						GroupLayout.Alignment.LEADING)
						.addComponent(graphPanel, GroupLayout.DEFAULT_SIZE,
								GroupLayout.DEFAULT_SIZE,
								Short.MAX_VALUE)
						.addComponent(constituentsPanel,
								GroupLayout.DEFAULT_SIZE,
								GroupLayout.DEFAULT_SIZE,
								Short.MAX_VALUE));
		// Vertically, the constituents panel is held at its preferred height and the graph panel
		// takes all the remaining space.
		opisMorfPanelLayout.setVerticalGroup(opisMorfPanelLayout
				.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(
						opisMorfPanelLayout
								.createSequentialGroup()
								.addComponent(
										constituentsPanel,
										GroupLayout.PREFERRED_SIZE,
										GroupLayout.DEFAULT_SIZE,
										GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(
										LayoutStyle.ComponentPlacement.RELATED)
								.addComponent(graphPanel,
										GroupLayout.DEFAULT_SIZE,
										GroupLayout.DEFAULT_SIZE,
										Short.MAX_VALUE)));
	}

	/**
	 * Resets the contents of this panel and its sub-panels.
	 */
	public void refresh()
	{
		constituentsPanel.resetContent();
		graphPanel.refresh();
	}
	
	/**
	 * Constituents panel (one that holds constituents)
	 * is being displayed iff the <code>show</code> flag is on.
	 */
	public void showConstituentsPanel(boolean show)
	{
		// GroupLayout skips invisible components by default, so hiding this panel gives its height
		// to the graph panel.
		constituentsPanel.setVisible(show);
	}
	
	/**
	 * @return the instance of inflection description panel.
	 */
	public static InflectionDescriptionPanel getInstance()
	{
		// The panel is created lazily on first use and then shared.
		if (instance == null)
			instance = new InflectionDescriptionPanel();
		return instance;
	}
}
