/*
 * Builds the options menu: three check boxes for path generation, advanced searching and graph
 * background resizing, followed by a submenu of five mutually exclusive graph-filtering levels.
 * Each item's listener changes a setting held in MinenixConfig, GraphPreview or GraphFilter, and
 * each builder method returns a newly made item every time it is called. The check-box listeners
 * flip their setting with a toggle call instead of reading the box, so the box and the setting
 * agree only while they start equal and nothing else flips the setting.
 */
package minenix.gui.menu;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JRadioButtonMenuItem;

import minenix.MinenixConfig;
import minenix.MinenixView;
import minenix.graphs.tools.GraphPreview;
import minenix.gui.tools.CursorManager;
import minenix.localisation.Localisation;
import minenix.model.filters.GraphFilter;

/**
 * Options menu whose items read their initial state from MinenixConfig and GraphFilter when the
 * menu is built, so later changes made elsewhere are not reflected in the items.
 */
public class OptionsMenu extends JMenu {

	public OptionsMenu() {
		super();

		// Options
		setText(Localisation.getString("OptionsMenu.0")); //$NON-NLS-1$

		add(getUsePathing());
		add(getAdvancedSearching());
		add(getResizeGraphBackground());
		add(getGraphFilteringMenu());
	}

	/**
	 * Swing flips a check box's selected state before it fires the action, and the listener then
	 * flips the config flag. For example, a box ticked because isGeneratingPaths() returned true
	 * becomes unticked on a click, and the toggle turns the flag false.
	 */
	public JCheckBoxMenuItem getUsePathing() {
		final JCheckBoxMenuItem usePathing = new JCheckBoxMenuItem();
		usePathing.setText(Localisation.getString("OptionsMenu.1")); //$NON-NLS-1$
		usePathing.setSelected(MinenixConfig.isGeneratingPaths());
		usePathing.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				MinenixConfig.toggleGeneratingPaths();

			}
		});

		return usePathing;
	}

	/**
	 * The initial tick is read directly from the public field GraphPreview.resizeGraphBackground,
	 * while clicks go through toggleResizingPreview.
	 */
	public JCheckBoxMenuItem getResizeGraphBackground() {
		final JCheckBoxMenuItem resizeGraphBackground = new JCheckBoxMenuItem();
		resizeGraphBackground.setText(Localisation.getString("OptionsMenu.2")); //$NON-NLS-1$
		resizeGraphBackground.setSelected(GraphPreview.resizeGraphBackground);
		resizeGraphBackground.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				GraphPreview.toggleResizingPreview();

			}
		});

		return resizeGraphBackground;
	}

	/**
	 * Builds a check box for the always-analyse setting, ticked to match
	 * MinenixConfig.isAlwaysAnalysing() and toggling it on each click.
	 */
	public JCheckBoxMenuItem getAlwaysAnalyse() {
		final JCheckBoxMenuItem alwaysAnalysing = new JCheckBoxMenuItem();
		alwaysAnalysing.setText(Localisation.getString("OptionsMenu.3")); //$NON-NLS-1$
		alwaysAnalysing.setSelected(MinenixConfig.isAlwaysAnalysing());
		alwaysAnalysing.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				MinenixConfig.toggleAlwaysAnalyse();

			}
		});

		return alwaysAnalysing;
	}

	/**
	 * Follows the same toggle pattern as path generation, using MinenixConfig's advanced-search
	 * flag.
	 */
	public JCheckBoxMenuItem getAdvancedSearching() {
		final JCheckBoxMenuItem advancedSearching = new JCheckBoxMenuItem();
		advancedSearching.setText(Localisation.getString("OptionsMenu.4")); //$NON-NLS-1$
		advancedSearching.setSelected(MinenixConfig.isSearchingAdvanced());
		advancedSearching.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				MinenixConfig.toggleAdvancedSearching();

			}
		});

		return advancedSearching;
	}

	/**
	 * Builds a radio submenu with one item per filtering level. Each item starts selected only if
	 * GraphFilter reports its level as the current one, and choosing an item sets that level in
	 * GraphFilter.
	 */
	public JMenu getGraphFilteringMenu() {
		JMenu graphFilteringMenu = new JMenu(Localisation.getString("OptionsMenu.5")); //$NON-NLS-1$

		JRadioButtonMenuItem noFiltering = new JRadioButtonMenuItem(Localisation.getString("OptionsMenu.6")); //$NON-NLS-1$
		noFiltering.setSelected(GraphFilter.graphFilteringLevelEqual(GraphFilter.GRAPH_FILTERING_NONE));
		noFiltering.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// actionPerformed runs on the Swing event thread, so the frame shows a wait cursor
				// from before the level is set until the call returns.
				CursorManager.startWaitCursor(MinenixView.getInstance().getFrame());
				GraphFilter.setGraphFilteringLevel(GraphFilter.GRAPH_FILTERING_NONE);
				CursorManager.stopWaitCursor(MinenixView.getInstance().getFrame());
			}
		});

		JRadioButtonMenuItem numberFiltering = new JRadioButtonMenuItem(Localisation.getString("OptionsMenu.7")); //$NON-NLS-1$
		// Number-of-constituents filtering; its listener mirrors the no-filtering one, with its
		// own level constant.
		numberFiltering.setSelected(GraphFilter.graphFilteringLevelEqual(GraphFilter.GRAPH_FILTERING_NUMBER_OF_CONSTITUENTS));
		numberFiltering.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				CursorManager.startWaitCursor(MinenixView.getInstance().getFrame());
				GraphFilter.setGraphFilteringLevel(GraphFilter.GRAPH_FILTERING_NUMBER_OF_CONSTITUENTS);
				CursorManager.stopWaitCursor(MinenixView.getInstance().getFrame());
			}
		});

		JRadioButtonMenuItem inflectByGraphFiltering = new JRadioButtonMenuItem(Localisation
				.getString("OptionsMenu.8")); //$NON-NLS-1$
		inflectByGraphFiltering.setSelected(GraphFilter.graphFilteringLevelEqual(GraphFilter.GRAPH_FILTERING_INFLECTIVE_CONSTITUENTS_BY_GRAPH));
		inflectByGraphFiltering.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				CursorManager.startWaitCursor(MinenixView.getInstance().getFrame());
				GraphFilter.setGraphFilteringLevel(GraphFilter.GRAPH_FILTERING_INFLECTIVE_CONSTITUENTS_BY_GRAPH);
				CursorManager.stopWaitCursor(MinenixView.getInstance().getFrame());
			}
		});

		JRadioButtonMenuItem inflectByNameFiltering = new JRadioButtonMenuItem(Localisation.getString("OptionsMenu.9")); //$NON-NLS-1$
		inflectByNameFiltering.setSelected(GraphFilter.graphFilteringLevelEqual(GraphFilter.GRAPH_FILTERING_INFLECTIVE_CONSTITUENTS_BY_GRAPHNAME));
		inflectByNameFiltering.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				CursorManager.startWaitCursor(MinenixView.getInstance().getFrame());
				GraphFilter.setGraphFilteringLevel(GraphFilter.GRAPH_FILTERING_INFLECTIVE_CONSTITUENTS_BY_GRAPHNAME);
				CursorManager.stopWaitCursor(MinenixView.getInstance().getFrame());
			}
		});

		JRadioButtonMenuItem inflectByBothFiltering = new JRadioButtonMenuItem(Localisation.getString("OptionsMenu.10")); //$NON-NLS-1$
		inflectByBothFiltering.setSelected(GraphFilter.graphFilteringLevelEqual(GraphFilter.GRAPH_FILTERING_INFLECTIVE_CONSTITUENTS_FULL));
		inflectByBothFiltering.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				CursorManager.startWaitCursor(MinenixView.getInstance().getFrame());
				GraphFilter.setGraphFilteringLevel(GraphFilter.GRAPH_FILTERING_INFLECTIVE_CONSTITUENTS_FULL);
				CursorManager.stopWaitCursor(MinenixView.getInstance().getFrame());
			}
		});

		// The group keeps at most one item selected, so choosing one deselects the rest. Because
		// the initial selections are set before grouping, ButtonGroup.add deselects a pre-selected
		// item when one is already selected, so the first matching level in menu order wins. If no
		// level matches, no item starts selected.
		ButtonGroup group = new ButtonGroup();

		graphFilteringMenu.add(noFiltering);
		group.add(noFiltering);
		graphFilteringMenu.add(numberFiltering);
		group.add(numberFiltering);
		graphFilteringMenu.add(inflectByGraphFiltering);
		group.add(inflectByGraphFiltering);
		graphFilteringMenu.add(inflectByNameFiltering);
		group.add(inflectByNameFiltering);
		graphFilteringMenu.add(inflectByBothFiltering);
		group.add(inflectByBothFiltering);

		return graphFilteringMenu;
	}

}
