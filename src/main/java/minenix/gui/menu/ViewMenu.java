package minenix.gui.menu;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JMenu;
import javax.swing.JRadioButtonMenuItem;

import minenix.MinenixView;
import minenix.localisation.Localisation;

/**
 * View menu whose two radio items switch MinenixView between entry edition and dictionary
 * metadata.
 */
public class ViewMenu extends JMenu {

	public ViewMenu() {
		super();

		// View
		setText(Localisation.getString("View")); //$NON-NLS-1$

		// The group keeps exactly one view item selected, mirroring the single current view.
		ButtonGroup group = new ButtonGroup();
		JRadioButtonMenuItem jRadioButtonMenuItem = getEntryEditionView();
		group.add(jRadioButtonMenuItem);
		add(jRadioButtonMenuItem);

		jRadioButtonMenuItem = getDictionaryMetadataView();
		group.add(jRadioButtonMenuItem);
		add(jRadioButtonMenuItem);
	}

	public JRadioButtonMenuItem getEntryEditionView() {
		final JRadioButtonMenuItem view = new JRadioButtonMenuItem();
		view.setText(Localisation.getString("ViewMenu.0")); //$NON-NLS-1$
		// Starts selected without reading MinenixView, so the tick and the shown view agree only
		// if entry edition is the first view.
		view.setSelected(true);
		view.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				MinenixView.getInstance().changeView(MinenixView.VIEW_ENTRY_EDITION);

			}
		});

		return view;
	}

	public JRadioButtonMenuItem getDictionaryMetadataView() {
		final JRadioButtonMenuItem view = new JRadioButtonMenuItem();
		view.setText(Localisation.getString("ViewMenu.1")); //$NON-NLS-1$
		view.setSelected(false);
		view.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				MinenixView.getInstance().changeView(MinenixView.VIEW_DICTIONARY_METADATA);

			}
		});

		return view;
	}
}
