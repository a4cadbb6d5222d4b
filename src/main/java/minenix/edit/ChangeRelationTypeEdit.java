package minenix.edit;

import briletro.obiekty.Relacja;

import minenix.database.DatabaseManager;
import minenix.gui.general.objects.ConceptsSplitPane;
import minenix.gui.general.objects.RelationPanel;

/**
 * Edycja przes³oñcz¹ca rodzaj relacji miêdzy nazw¹ a obiektem.
 */
public class ChangeRelationTypeEdit extends GenericMinenixEdit
{
	private Relacja relation;
	private Relacja.CharakterystykaNazwy oldRelationType;
	private Relacja.CharakterystykaNazwy newRelationType;
	private RelationPanel relationPanel;

	/**
	 * Tworzy edycjê, zmieniaj¹c¹ typ relacji.
	 * @param relation - relacja do zmiany
	 * @param newRelationType - nowy typ relacji
	 * @param relationPanel - panel, zawieraj¹cy szczegó³y relacji
	 */
	public ChangeRelationTypeEdit(Relacja relation,
			Relacja.CharakterystykaNazwy newRelationType,
			RelationPanel relationPanel)
	{
		this.relation = relation;
		// The old type is read here, so the edit must be built before the relation is changed. If
		// it is built afterwards, undo restores the new type.
		this.oldRelationType = relation.getCharakterystyka();
		this.newRelationType = newRelationType;
		this.relationPanel = relationPanel;
	}

	protected void doUndo()
	{
		setRelation(oldRelationType);
	}
	
	protected void doRedo()
	{
		setRelation(newRelationType);
	}
	
	protected String getEditString()
	{
		return	"ChangeRelationTypeEdit.0";
	}

	private void setRelation(Relacja.CharakterystykaNazwy relationType)
	{
		relation.setCharakterystyka(relationType);
		DatabaseManager.getDB().set(relation);
		// relationPanel may be null. In that case only the concepts pane is refreshed.
		if(relationPanel!=null)
		{
			relationPanel.refresh();
		}
		ConceptsSplitPane.getInstance().refresh();
	}
}
