/*
 * Builds a four-tab pane: an entry list with a filter field, plus status, category and relations
 * filter panels that all receive the same Filters object. The list and the pane are static
 * instances, so other components can reach this pane and call filterAndRefresh(). Switching tabs
 * refreshes the tab just shown, and returning to the list tab reapplies the filters. refresh()
 * rebuilds the list model and every filter panel while keeping the list's selection.
 */
package minenix.gui.list_of_entries;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionListener;

import minenix.gui.EntryTabbedPane;
import minenix.gui.tools.SearchFieldAdapter;
import minenix.localisation.Localisation;
import minenix.model.ListOfEntriesModel;
import minenix.model.filters.Filters;

public class EntriesListTabbedPane extends JTabbedPane
{
	/**
	 * Declared before the panels so that the statusFilterPanel initializer gets it rather than
	 * null, because field initializers run in textual order before the constructor body.
	 */
	private Filters filters = Filters.getInstance();

	private CategoryFilterPanel categoryFilterPanel;
	private StatusFilterPanel statusFilterPanel = new StatusFilterPanel(filters);
	private RelationsFilterPanel relationsFilterPanel;

	private JTextField searchField;
	private JTextField filterField;

	private JLabel searchLabel;

	private JPanel listOfEntriesPanel;
	private EntriesJList entriesJList;
	private JScrollPane entriesListScrollPane;

	private JButton searchButton;

	private static EntriesListTabbedPane instance;

	/**
	 * The cases match the tab indices set by the addTab order in the constructor (0 list, 1
	 * status, 2 category, 3 relations), so reordering tabs must be mirrored here; any other index
	 * does nothing.
	 */
	class EntriesListChangeListener implements ChangeListener
	{
		@Override
		public void stateChanged(ChangeEvent evt)
		{
			JTabbedPane jtp = (JTabbedPane) evt.getSource();
			switch (jtp.getSelectedIndex())
			{
				case 0:
				{
					filterAndRefresh();
					break;
				}
				case 1:
				{
					statusFilterPanel.refresh();
					break;
				}
				case 2:
				{
					categoryFilterPanel.refresh();
					break;
				}
				case 3:
				{
					relationsFilterPanel.refresh();
					break;
				}
			}
		}
	}

	/**
	 * Clears the selection before refresh(), so refresh() restores an empty selection rather than
	 * old indices that may now point at other entries in the filtered list. The entry editor pane
	 * is then told to update its current entry.
	 */
	public void filterAndRefresh()
	{
		((ListOfEntriesModel) entriesJList.getModel()).applyFilters(filters);
		listOfEntriesPanel.revalidate();
		entriesJList.clearSelection();
		refresh();
		EntryTabbedPane.getInstance().changeCurrentlyEditedEntry();
	}

	public EntriesListTabbedPane()
	{
		categoryFilterPanel = new CategoryFilterPanel(filters);
		relationsFilterPanel = new RelationsFilterPanel(filters);
		listOfEntriesPanel = new JPanel();
		// wspoldzielenie danych z glowna liste, refresh tez tu zmienia
		entriesJList = EntriesJList.getInstance();
		entriesListScrollPane = new JScrollPane(entriesJList);
		ChangeListener changer = new EntriesListChangeListener();

		// Must run after entriesJList is set, because the search adapter is bound to it, and
		// before the layout, which places the components it creates.
		createSearchBar();

		// The layout has two rows: the scroll pane, and a bar of filter field, label, search field
		// and button. The bar sits at preferred height between 5-pixel gaps, and the list takes
		// the rest of the height, preferring 450 pixels.
		GroupLayout listOfEntriesPanelLayout = new GroupLayout(listOfEntriesPanel);
		listOfEntriesPanel.setLayout(listOfEntriesPanelLayout);
		// TODO: wyrownac, zeby w linijce laczylo bez odstepow, pewnie ze dwa layouty zrobic
		listOfEntriesPanelLayout.setHorizontalGroup(listOfEntriesPanelLayout
				.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(listOfEntriesPanelLayout.createSequentialGroup().addContainerGap()
						.addComponent(entriesListScrollPane, GroupLayout.DEFAULT_SIZE, 166, Short.MAX_VALUE)
						.addContainerGap())
				.addGroup(listOfEntriesPanelLayout.createSequentialGroup().addContainerGap()
					.addComponent(filterField, GroupLayout.DEFAULT_SIZE, 166, Short.MAX_VALUE)
					.addComponent(searchLabel).addComponent(searchField, GroupLayout.DEFAULT_SIZE, 166, Short.MAX_VALUE)
					.addComponent(searchButton).addContainerGap()
					)
		);
		listOfEntriesPanelLayout.setVerticalGroup(listOfEntriesPanelLayout
				.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(listOfEntriesPanelLayout.createSequentialGroup()
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 5, 5)
						.addGroup(listOfEntriesPanelLayout
								.createParallelGroup()
								.addComponent(searchField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
										GroupLayout.PREFERRED_SIZE)
								.addComponent(searchLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
										GroupLayout.PREFERRED_SIZE)
								.addComponent(searchButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
										GroupLayout.PREFERRED_SIZE)
								.addComponent(filterField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
										GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 5, 5)
						.addComponent(entriesListScrollPane, 0, 450, Short.MAX_VALUE).addContainerGap()));

		addTab(Localisation.getString("EntriesListTabbedPane.1"), listOfEntriesPanel);
		addTab(Localisation.getString("EntriesListTabbedPane.2"), statusFilterPanel);
		addTab(Localisation.getString("EntriesListTabbedPane.3"), categoryFilterPanel);
		addTab(Localisation.getString("EntriesListTabbedPane.6"), relationsFilterPanel);
		
		addChangeListener(changer);
		// Set before refresh(), so any getInstance() call reached during refresh returns this pane
		// instead of constructing a second one.
		instance = this;
		refresh();
	}

	/**
	 * The search field, button and label are created hidden, so only the filter field shows in the
	 * bar. The filter adapter registers itself on the field, so no reference to it is kept. The
	 * components are built only while one of the two fields is unset.
	 */
	private void createSearchBar()
	{
		if (searchField == null || filterField == null)
		{
			searchField = new JTextField();
			searchField.setToolTipText(Localisation.getString("EntriesListTabbedPane.4"));
			SearchFieldAdapter sfa = new SearchFieldAdapter(searchField, entriesJList);
			searchField.addKeyListener(sfa);

			searchButton = new JButton();
			searchButton.setText(Localisation.getString("EntriesListTabbedPane.5"));
			searchButton.addActionListener(sfa);

			searchLabel = new JLabel(Localisation.getString("EntriesListTabbedPane.0"));
			
			searchField.setVisible(false);
			searchButton.setVisible(false);
			searchLabel.setVisible(false);
			
			filterField = new JTextField();
			new FilterEntriesFieldAdapter(filterField, filters, Localisation.getString("DefaultFilterFieldText"));
		}
	}

	/**
	 * Restores the saved indices with the model's selection listener detached, so restoring does
	 * not fire it; actUponSelection then handles the restored selection once. Last, all three
	 * filter panels are rebuilt from the current filters.
	 */
	public void refresh()
	{
		int[] indices = entriesJList.getSelectedIndices();
		((ListOfEntriesModel) entriesJList.getModel()).update();
		ListSelectionListener nlsl = entriesJList.getModelListSelectionListener();
		entriesJList.getSelectionModel().removeListSelectionListener(nlsl);
		entriesJList.setSelectedIndices(indices);
		entriesJList.getSelectionModel().addListSelectionListener(nlsl);
		entriesJList.actUponSelection(entriesJList.getSelectionModel());
		categoryFilterPanel.refresh();
		relationsFilterPanel.refresh();
		statusFilterPanel.refresh();
	}

	/**
	 * Creates the pane lazily; the constructor also stores itself here, so a pane built directly
	 * is the one returned.
	 */
	public static EntriesListTabbedPane getInstance()
	{
		if (instance == null)
			instance = new EntriesListTabbedPane();
		return instance;
	}
}
