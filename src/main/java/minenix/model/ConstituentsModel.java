/*
 * Presents a vector of Czlon constituents as a five-column table. The constructor copies each
 * constituent's number, text, lemma, tag, tag list and inflectivity into parallel vectors, and
 * getValueAt reads from those vectors by row. Only column 4 (inflectivity) can be edited.
 * setValueAt toggles it, writes the new value back into the Czlon and stores that constituent
 * through DatabaseManager. The no-argument constructor leaves listOfConstituents and
 * constituentTagColumn null and has zero rows, so any row access needs the vector constructor.
 */
package minenix.model;

import java.util.Iterator;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

import briletro.obiekty.Czlon;
import briletro.obiekty.Czlon.Odmiennosc;

import minenix.database.DatabaseManager;
import minenix.gui.inflection.graphs.GraphsJList;
import minenix.localisation.Localisation;

public class ConstituentsModel extends AbstractTableModel {
	private String[] columnNames = { "$", Localisation.getString("ConstituentsModel.1"), //$NON-NLS-1$
			Localisation.getString("ConstituentsModel.2"), Localisation.getString("ConstituentsModel.3"), //$NON-NLS-1$ //$NON-NLS-2$
			Localisation.getString("ConstituentsModel.4") }; //$NON-NLS-1$
	private static final int columnCount = 5;
	private Vector<Integer> constituentIndexColumn = null;
	private Vector<String> constituentTextColumn = null;
	private Vector<String> constituentLemmaColumn = null;
	private Vector<String> constituentTagColumn = null; // useful only when
	// there is one tag per
	// constituent
	private Vector<Vector<String>> tags = null; // tags for a constituent
	private Vector<Czlon> listOfConstituents = null;
	private Vector<Odmiennosc> inflectivityColumn = null;
	int numberOfConstituents = 0;

	public int getColumnCount() {
		return columnCount;
	}

	public int getRowCount() {
		return numberOfConstituents;
	}

	@Override
	public Class getColumnClass(int columnIndex) {
		// The column class is taken from the value in row 0, so column 4 reports Boolean and a
		// JTable gives it its default checkbox renderer and editor.
		if (getValueAt(0, columnIndex) == null) {
			return Object.class;
		} else {
			return getValueAt(0, columnIndex).getClass();
		}
	}

	public Object getValueAt(int rowIndex, int columnIndex) {
		switch (columnIndex) {
		case 0:
			return constituentIndexColumn.elementAt(rowIndex);
		case 1:
			return constituentTextColumn.elementAt(rowIndex);
		case 2: {
			String lemat = constituentLemmaColumn.elementAt(rowIndex);
			if (lemat != null) {
				return lemat;
			}
			return Localisation.getString("ConstituentsModel.5"); //$NON-NLS-1$
		}
		// A single tag takes precedence. Without one, a localized placeholder is shown when the
		// tag list has several entries or none.
		case 3: {
			String tag = constituentTagColumn.elementAt(rowIndex);
			if (tag != null) {
				return tag;
			}
			if (tags.elementAt(rowIndex).size() > 1) {
				return Localisation.getString("ConstituentsModel.6"); //$NON-NLS-1$
			}
			if (tags.elementAt(rowIndex).size() < 1) {
				return Localisation.getString("ConstituentsModel.7"); //$NON-NLS-1$
			}
			return tag;
		}
		case 4: {
			Odmiennosc o = inflectivityColumn.elementAt(rowIndex);
			// Every read of this column also refreshes the GraphsJList singleton, including reads
			// made during rendering and by getColumnClass.
			GraphsJList.getInstance().refresh();
			if (o == Odmiennosc.ODMIENNY) {
				return Boolean.TRUE;
			} else {
				return Boolean.FALSE;
			}
		}
		default:
			return null;

		}
	}

	public Czlon getConstituent(int rowIndex) {
		return listOfConstituents.elementAt(rowIndex);
	}

	public ConstituentsModel(Vector<Czlon> listOfConstituents) {
		this.listOfConstituents = listOfConstituents;
		numberOfConstituents = listOfConstituents.size();
		Iterator<Czlon> i = listOfConstituents.iterator();
		constituentIndexColumn = new Vector<Integer>();
		constituentTextColumn = new Vector<String>();
		constituentLemmaColumn = new Vector<String>();
		constituentTagColumn = new Vector<String>();
		tags = new Vector<Vector<String>>();
		inflectivityColumn = new Vector<Odmiennosc>();
		while (i.hasNext()) {
			Czlon c = i.next();
			constituentIndexColumn.add(c.getNumer());
			constituentTextColumn.add(c.getConstituent());
			constituentLemmaColumn.add(c.getLemma());
			constituentTagColumn.add(c.getTag());
			tags.add(c.getTags());
			// A missing inflectivity is filled in on the Czlon itself, not only in the column.
			// Text that is exactly one space becomes SPACJA, and any other text becomes
			// NIEODMIENNY.
			if (c.getOdmienny() == null) {
				if (c.getConstituent().equals(" ")) { //$NON-NLS-1$
					c.setOdmienny(Odmiennosc.SPACJA);
				} else {
					c.setOdmienny(Odmiennosc.NIEODMIENNY);
				}
			}
			inflectivityColumn.add(c.getOdmienny());
		}
	}

	@Override
	public String getColumnName(int col) {
		return columnNames[col];
	}

	public ConstituentsModel() {
		constituentIndexColumn = new Vector<Integer>();
		constituentTextColumn = new Vector<String>();
		constituentLemmaColumn = new Vector<String>();
		tags = new Vector<Vector<String>>();
		inflectivityColumn = new Vector<Odmiennosc>();
	}

	public Czlon getElementAt(int index) {
		return listOfConstituents.elementAt(index);
	}

	@Override
	public void setValueAt(Object value, int row, int col) {
		if (col == 4) {
			Odmiennosc i = inflectivityColumn.elementAt(row);
			// The value toggles, for example ODMIENNY to NIEODMIENNY. A SPACJA row prints a
			// localized message and returns without changing anything, and the incoming value is
			// ignored.
			switch (i) {
			case SPACJA: // spaces cannot be toggled
				System.err.println(Localisation.getString("ConstituentsModel.9")); //$NON-NLS-1$
				return;
			case ODMIENNY:	i = Odmiennosc.NIEODMIENNY; break;
			case NIEODMIENNY:	i = Odmiennosc.ODMIENNY; break;
			}
			// Removing and re-inserting at the same index keeps the row order, so the column stays
			// aligned with listOfConstituents.
			inflectivityColumn.removeElementAt(row);
			inflectivityColumn.add(row, i);
			listOfConstituents.elementAt(row).setOdmienny(i);
			DatabaseManager.getDB().set(listOfConstituents.elementAt(row));
		}
	}

	@Override
	public boolean isCellEditable(int row, int col) {

		// This matches setValueAt: only column 4 is editable, and never on rows marked SPACJA.
		if (col == 4 && inflectivityColumn.elementAt(row) != Odmiennosc.SPACJA) {
			return true;
		} else {
			return false;
		}
	}

}
