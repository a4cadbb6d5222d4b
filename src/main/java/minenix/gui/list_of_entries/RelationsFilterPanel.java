/*
 * Rebuilds, on each refresh(), a scrollable column of check boxes for the relations filter. It
 * shows three boxes for relation counts, one per relation type the filter lists, and for each
 * dictionary hierarchy a leading box followed by its nodes in preorder. A check-all button follows
 * each group, and a last one covers every box. Each box change is matched by identity against the
 * group vectors and toggles the matching setting in the relations filter. Box state and filter
 * state therefore have to start out equal, so every box takes its initial state from the filter.
 */
package minenix.gui.list_of_entries;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.GroupLayout;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;

import briletro.obiekty.Klasyfikacja;
import briletro.obiekty.Relacja;

import minenix.gui.tools.CheckAllCheckBoxesButton;
import minenix.localisation.Localisation;
import minenix.managers.HierarchyNodeManager;
import minenix.model.DictionaryModel;
import minenix.model.filters.Filters;

public class RelationsFilterPanel extends JPanel implements ItemListener
{
	/**
	 * Pairs a box with the value passed to the filter when that box changes. The value is null for
	 * each hierarchy's leading box and for a null relation type.
	 */
	private class CheckBoxWithFilterValue
	{
		public final JCheckBox checkBox;
		public final Object filterValue;
		
		public CheckBoxWithFilterValue(JCheckBox checkBox, Object filterValue) {
			this.checkBox = checkBox;
			this.filterValue = filterValue;
		}
	}
	
	private Filters filters;
	
	private JPanel insidePanel;
	private JScrollPane conceptFiltersScrollPane;
	
	private Vector<JCheckBox> numberOfRelationsCheckBoxes;
	private Vector<CheckBoxWithFilterValue> typesOfRelationsCheckBoxes;
	private Vector<Vector<CheckBoxWithFilterValue>> hierarchiesCheckBoxes;
	/**
	 * Holds every box that createCheckBox made during the current refresh, across all groups; the
	 * final check-all button works over it.
	 */
	private Vector<JCheckBox> allCheckBoxes;
	/**
	 * Kept so that each box change can update the state of every check-all button.
	 */
	private Vector<CheckAllCheckBoxesButton> checkAllCheckBoxesButtons;

	@Override
	public void itemStateChanged(ItemEvent e) {
		Object source = e.getItemSelectable();
		
		// Buttons are updated before the lookup, because every branch below returns on its first
		// match.
		for (CheckAllCheckBoxesButton checkAllBoxesButton : checkAllCheckBoxesButtons) checkAllBoxesButton.refreshState();
		
		// Index i is the value the filter expects: 0 to 2 for relation counts, and for hierarchies
		// the position in the dictionary's hierarchy list, in the same order refresh() builds
		// them.
		for (int i = 0; i < numberOfRelationsCheckBoxes.size(); ++i) {
			if (source == numberOfRelationsCheckBoxes.elementAt(i)) {
				filters.getEntriesByRelationsFilter().toggleNumberOfRelations(i);
				return;
			}
		}
		
		for (int i = 0; i < typesOfRelationsCheckBoxes.size(); ++i) {
			if (source == typesOfRelationsCheckBoxes.elementAt(i).checkBox) {
				filters.getEntriesByRelationsFilter().toggleRelationType((Relacja.CharakterystykaNazwy)
						typesOfRelationsCheckBoxes.elementAt(i).filterValue);
				return;
			}
		}
		
		for (int i = 0; i < hierarchiesCheckBoxes.size(); ++i) {
			for (CheckBoxWithFilterValue checkBoxWFV : hierarchiesCheckBoxes.elementAt(i))
			{
				if (source == checkBoxWFV.checkBox) {
					filters.getEntriesByRelationsFilter().toggleHierarchyNode(i, (Klasyfikacja) checkBoxWFV.filterValue);
					return;
				}
			}
		}
	}
	
	/**
	 * Passes the boxes and their count to the button, and records the button so that
	 * itemStateChanged keeps its state current.
	 */
	private CheckAllCheckBoxesButton getNewCheckAllBoxesButton(Vector<JCheckBox> checkBoxes) {
		CheckAllCheckBoxesButton checkAllBoxesButton = new CheckAllCheckBoxesButton(checkBoxes, checkBoxes.size(),
				Localisation.getString("CategoryFilterPanel.0"), Localisation.getString("CategoryFilterPanel.1"));
		checkAllBoxesButton.setText("Deselect all");
		checkAllBoxesButton.refreshState();
		checkAllCheckBoxesButtons.add(checkAllBoxesButton);
		return checkAllBoxesButton;
	}
	
	public void refresh() {
		insidePanel.removeAll();
		// The filter is updated before any box reads its state from it.
		filters.getEntriesByRelationsFilter().update();
		checkAllCheckBoxesButtons = new Vector<CheckAllCheckBoxesButton>();

		numberOfRelationsCheckBoxes = new Vector<JCheckBox>();
		// Must be reset before the first createCheckBox call, which appends to it; on the first
		// refresh it is still null.
		allCheckBoxes = new Vector<JCheckBox>();
		// The count boxes use keys RelationsFilterPanel.0 to .2; keys .3 and .4 label the null
		// relation type and the leading hierarchy boxes below.
		for (int i = 0; i < 3; ++i) {
			JCheckBox jCheckBox = createCheckBox(Localisation.getString("RelationsFilterPanel." + i),
					filters.getEntriesByRelationsFilter().get(i));
			insidePanel.add(jCheckBox);
			numberOfRelationsCheckBoxes.add(jCheckBox);
		}
		insidePanel.add(getNewCheckAllBoxesButton(numberOfRelationsCheckBoxes));
		insidePanel.add(new JSeparator(SwingConstants.HORIZONTAL));
		
		typesOfRelationsCheckBoxes = new Vector<CheckBoxWithFilterValue>();
		Vector<JCheckBox> typesOfRelationsPureCheckBoxes = new Vector<JCheckBox>();
		JCheckBox jCheckBox;
		for (Relacja.CharakterystykaNazwy relationType : filters.getEntriesByRelationsFilter()
				.getFilteredRelationTypes())
		{
			// A null entry in the filter's type list gets a localised label, because
			// Relacja.charakterystykaString is used only for non-null types.
			if (relationType == null) jCheckBox = createCheckBox(
					Localisation.getString("RelationsFilterPanel.3"),
					filters.getEntriesByRelationsFilter().get(null));
			else jCheckBox = createCheckBox(
					Relacja.charakterystykaString(relationType),
					filters.getEntriesByRelationsFilter().get(relationType));
			typesOfRelationsPureCheckBoxes.add(jCheckBox);
			insidePanel.add(jCheckBox);
			typesOfRelationsCheckBoxes.add(new CheckBoxWithFilterValue(jCheckBox, relationType));
		}
		insidePanel.add(getNewCheckAllBoxesButton(typesOfRelationsPureCheckBoxes));
		insidePanel.add(new JSeparator(SwingConstants.HORIZONTAL));
		
		hierarchiesCheckBoxes = new Vector<Vector<CheckBoxWithFilterValue>>();
		Vector<Klasyfikacja> hierarchies = DictionaryModel.getDictionaryMetadata().getHierarchies();
		for (int i = 0; i < hierarchies.size(); ++i)
		{
			Vector<CheckBoxWithFilterValue> hierarchyCheckBoxes = new Vector<CheckBoxWithFilterValue>();
			Vector<JCheckBox> hierarchyPureCheckBoxes = new Vector<JCheckBox>();
			// The leading box of hierarchy i carries null as its node and is stored first in that
			// hierarchy's vector.
			JCheckBox hierarchyNodeCheckBox = createCheckBox(
					Localisation.getString("RelationsFilterPanel.4"),
					filters.getEntriesByRelationsFilter().get(i, null));
			hierarchyCheckBoxes.add(new CheckBoxWithFilterValue(hierarchyNodeCheckBox, null));
			hierarchyPureCheckBoxes.add(hierarchyNodeCheckBox);
			insidePanel.add(hierarchyNodeCheckBox);
			for (Klasyfikacja k : HierarchyNodeManager.preorder(hierarchies.elementAt(i)))
			{
				JCheckBox nodeCheckBox = createCheckBox(k.toString(),
						filters.getEntriesByRelationsFilter().get(i, k));
				hierarchyCheckBoxes.add(new CheckBoxWithFilterValue(nodeCheckBox, k));
				hierarchyPureCheckBoxes.add(nodeCheckBox);
				insidePanel.add(nodeCheckBox);
			}
			hierarchiesCheckBoxes.add(hierarchyCheckBoxes);
			insidePanel.add(getNewCheckAllBoxesButton(hierarchyPureCheckBoxes));
			insidePanel.add(new JSeparator(SwingConstants.HORIZONTAL));
		}
		insidePanel.add(new JSeparator(SwingConstants.HORIZONTAL));
		// Added last, once every box exists, so it spans all three groups.
		insidePanel.add(getNewCheckAllBoxesButton(allCheckBoxes));
	}
	
	private JCheckBox createCheckBox(String text, boolean selected)
	{
		JCheckBox jCheckBox = new JCheckBox(text);
		// The state is set before the listener is added, so this initial setting does not toggle
		// the filter.
		jCheckBox.setSelected(selected);
		jCheckBox.addItemListener(this);
		allCheckBoxes.add(jCheckBox);
		return jCheckBox;
	}

	/**
	 * Builds only the empty scrollable column. Boxes appear when refresh() is called, which
	 * EntriesListTabbedPane's constructor does through its own refresh().
	 */
	public RelationsFilterPanel(Filters filters)
	{
		this.filters = filters;
		
		insidePanel = new JPanel();
		insidePanel.setLayout(new BoxLayout(insidePanel, BoxLayout.Y_AXIS));
		conceptFiltersScrollPane = new JScrollPane();
		conceptFiltersScrollPane.setViewportView(insidePanel);

		GroupLayout conceptFilterPanelLayout = new GroupLayout(this);
		this.setLayout(conceptFilterPanelLayout);
		conceptFilterPanelLayout.setHorizontalGroup(conceptFilterPanelLayout.createParallelGroup(
				GroupLayout.Alignment.LEADING).addGroup(conceptFilterPanelLayout
				.createSequentialGroup().addContainerGap()
				.addComponent(conceptFiltersScrollPane).addContainerGap()));
		conceptFilterPanelLayout.setVerticalGroup(conceptFilterPanelLayout.createParallelGroup(
				GroupLayout.Alignment.LEADING).addGroup(conceptFilterPanelLayout
				.createSequentialGroup().addContainerGap()
				.addComponent(conceptFiltersScrollPane).addContainerGap()));
	}
}
