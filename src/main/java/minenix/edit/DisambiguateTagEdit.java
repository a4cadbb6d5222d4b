package minenix.edit;

import briletro.obiekty.Nazwa;

import minenix.gui.inflection.morphology.ConstituentsPanel;
import minenix.model.MinenixModel;

/**
 * Edycja wskazuj¹ca, który tag jest wybrany dla danego cz³onu.
 */
public class DisambiguateTagEdit extends GenericMinenixEdit
{
	private Nazwa entry;
	private int newTagIndex;
	private int oldTagIndex;
	private int constituentIndex;

	/**
	 * Tworzy now¹ edycjê.
	 * @param entry - has³o, do którego odnosi siê zmieniany cz³on
	 * @param constituentIndex - indeks cz³onu
	 * @param newTagIndex - indeks nowo wybranego tagu
	 * @param oldTagIndex - indeks wybranego uprzednio tagu
	 */
	public DisambiguateTagEdit(Nazwa entry, int constituentIndex,
			int newTagIndex, int oldTagIndex)
	{
		this.entry = entry;
		this.newTagIndex = newTagIndex;
		this.oldTagIndex = oldTagIndex;
		this.constituentIndex = constituentIndex;
	}

	protected void doUndo()
	{
		setTag(oldTagIndex);
	}
	
	protected void doRedo()
	{
		setTag(newTagIndex);
	}
	
	protected String getEditString()
	{
		return	"DisambiguateTagEdit.0";
	}

	/**
	 * Undo and redo differ only in the tag index passed. The entry is stored through MinenixModel
	 * before the panel is rebuilt.
	 */
	private void setTag(int tagIndex)
	{
		entry.setTag(constituentIndex, tagIndex);
		MinenixModel.getModel().set(entry);
		ConstituentsPanel.getInstance().resetContent();
	}
}
