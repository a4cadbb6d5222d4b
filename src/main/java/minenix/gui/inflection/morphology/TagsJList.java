/*
 * Shows the possible tags of one constituent of the current entry as a single-selection list. When
 * a selection is finished, the chosen index is set as the tag of the constituent at
 * constituentIndex, and an undoable edit is posted. The constructor selects the constituent's
 * current tag before registering the listener, so showing the list posts no edit.
 */
package minenix.gui.inflection.morphology;

import javax.swing.JList;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.undo.UndoableEdit;

import briletro.obiekty.Czlon;
import briletro.obiekty.Nazwa;

import minenix.MinenixConfig;
import minenix.MinenixUndoManager;
import minenix.edit.DisambiguateTagEdit;
import minenix.gui.inflection.InflectionDescriptionPanel;
import minenix.gui.list_of_entries.EntriesListTabbedPane;
import minenix.localisation.Localisation;
import minenix.model.ListOfTagsModel;
import minenix.model.MinenixModel;

public class TagsJList extends JList implements ListSelectionListener
{

	private ListOfTagsModel model;
	private int constituentIndex;

	/**
	 * Po zakończeniu zmiany zaznaczenia ustawia wybrany tag w bieżącym członie.
	 */
	public void valueChanged (ListSelectionEvent e)
	{
		ListSelectionModel lsm = (ListSelectionModel) e.getSource();
		// Reacts only once the selection has stopped adjusting, so a single click yields one edit.
		if (!e.getValueIsAdjusting())
		{
			// Under single selection, the minimum index is the one selected tag.
			final int wybranyTag = lsm.getMinSelectionIndex();
			if (MinenixConfig.isDebugging())
				System.err.print(Localisation.getString("TagsJList.0") + model.getElementAt(wybranyTag));
			setTagInCurrentConstituent(wybranyTag);
		}
	}
	
	/**
	 * Ustawia wybrany tag członu w bieżącym haśle i rejestruje zmianę do cofnięcia.
	 */
	private void setTagInCurrentConstituent (int wybranyTag)
	{
		Nazwa n = MinenixModel.getModel().getEntry();
		// Reads the previous tag index before setTag overwrites it, so the edit holds both values.
		int staryTag = n.getCzlony().elementAt(constituentIndex).getSelectedTagIndex();
		n.setTag(constituentIndex, wybranyTag);
		UndoableEdit edit = new DisambiguateTagEdit(n, constituentIndex, wybranyTag, staryTag);
		MinenixModel.getModel().set(n);
        EntriesListTabbedPane.getInstance().refresh();
		MinenixUndoManager.undoSupport.postEdit(edit);
		InflectionDescriptionPanel.getInstance().refresh();
	}

	public TagsJList (Czlon constituent, int constituentIndex)
	{
		this.constituentIndex = constituentIndex;
		// The list model comes from ListOfTagsModel, updated with this constituent.
		model = ListOfTagsModel.getModel().update(constituent);
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		setModel(model);
		int index = constituent.getSelectedTagIndex();
		// A negative index means no tag is chosen yet, so nothing is preselected.
		if (index >= 0) setSelectedIndex(index);
		// Added last so that the setSelectedIndex call above does not reach valueChanged and post
		// an edit.
		getSelectionModel().addListSelectionListener(this);
	}
}
