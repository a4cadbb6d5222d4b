/*
 * Swaps a slice of an entry's constituents between two versions. Redo calls zastapCzlony with the
 * old list and then the new one at the given index, and undo passes them in reverse order. Both
 * store the entry through MinenixModel and rebuild the constituents panel. The vectors are kept as
 * passed, without copying.
 */
package minenix.edit;

import java.util.Vector;

import briletro.obiekty.Czlon;
import briletro.obiekty.Nazwa;

import minenix.gui.inflection.morphology.ConstituentsPanel;
import minenix.model.MinenixModel;

public class AnalyseConstituentEdit extends GenericMinenixEdit
{
	private Vector<Czlon> oldConstituents;
	private Vector<Czlon> newConstituents;
	private int index;
	private Nazwa entry;

	public AnalyseConstituentEdit(Nazwa entry,
			Vector<Czlon> oldConstituents,
			Vector<Czlon> newConstituents,
			int index)
	{
		this.oldConstituents = oldConstituents;
		this.newConstituents = newConstituents;
		this.index = index;
		this.entry = entry;
	}

	protected void doUndo()
	{
		entry.zastapCzlony(newConstituents, oldConstituents, index);
		MinenixModel.getModel().set(entry);
		ConstituentsPanel.getInstance().resetContent();
	}
	
	protected void doRedo()
	{
		entry.zastapCzlony(oldConstituents, newConstituents, index);
		MinenixModel.getModel().set(entry);
		ConstituentsPanel.getInstance().resetContent();
	}
	
	protected String getEditString()
	{
		return	"AnalyseConstituentEdit.0";
	}
}
