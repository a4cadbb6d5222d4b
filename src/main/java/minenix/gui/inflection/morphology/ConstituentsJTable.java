package minenix.gui.inflection.morphology;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import briletro.obiekty.NazwaJakoCzlon;

import minenix.gui.tools.TriStateCheckboxColumnEditor;
import minenix.localisation.Localisation;
import minenix.model.ConstituentsModel;
import minenix.model.MinenixModel;

/**
 * Table of the current entry's constituents. One shared instance comes from getInstance().
 * Selecting rows drives the buttons and the variant list of ConstituentsPanel.
 */
public class ConstituentsJTable extends JTable implements ListSelectionListener {

    private ConstituentsModel model = null;
    /** Instancja singletonu */
    private static ConstituentsJTable instance;

    /**
     * Getter for singleton instance
     * @return ConstituentsJTable singleton
     */
    public static ConstituentsJTable getInstance() {
        // Created lazily on first call, with no synchronisation, so it should be called only from
        // the Swing event thread.
        if (instance == null) {
            instance = new ConstituentsJTable();
        }
        return instance;
    }

    /**
     * Konstruktor tabeli członów.
     */
    public ConstituentsJTable() {
        super();
        // The model must be set before the header calls below, because columns 0 to 4 are looked
        // up by index and must already exist.
        setModel(new ConstituentsModel());  // instatiate model with constructor without argument, i.e. model with null entry
        getColumnModel().getColumn(0).setHeaderValue("$");
        getColumnModel().getColumn(1).setHeaderValue(Localisation.getString("ConstituentsJTable.1"));
        getColumnModel().getColumn(2).setHeaderValue(Localisation.getString("ConstituentsJTable.2"));
        getColumnModel().getColumn(3).setHeaderValue(Localisation.getString("ConstituentsJTable.3"));
        getColumnModel().getColumn(4).setHeaderValue(Localisation.getString("ConstituentsJTable.4"));

        // Only column 4 gets the tri-state editor; the other columns keep the default editors.
        getColumnModel().getColumn(4).setCellEditor(new TriStateCheckboxColumnEditor());
        // The columns made here are kept when refresh sets a new model (of the same five columns),
        // so the header texts and the editor above stay.
        setAutoCreateColumnsFromModel(false);

        // With a single interval, the rows between the min and max selection index are all
        // selected. valueChanged relies on this.
        setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
        getSelectionModel().addListSelectionListener(this);
        // Columns stay where they were put, so the header texts and the editor set above stay on
        // the columns they were meant for.
        getTableHeader().setReorderingAllowed(false);
        setColumnSelectionAllowed(false);
        setRowSelectionAllowed(true);
    }

    /**
     * Uaktualnia przyciski i listę wariantów według zaznaczonych wierszy.
     * Ta metoda jest wywoływana z ListSelectionListener.
     */
    public void valueChanged(ListSelectionEvent e) {
        // The event comes from this table's own selection model, registered in the constructor, so
        // the cast holds.
        ListSelectionModel lsm = (ListSelectionModel)e.getSource();
        //zaznaczony not empty
        if(!lsm.isSelectionEmpty()) {
            // min & max selected rows
            int minI = lsm.getMinSelectionIndex();
            int maxI = lsm.getMaxSelectionIndex();
            // liczba zaznaczonych wierszy
            int ileWierszy = 0;
            // Counts selected rows; within one interval this is maxI - minI + 1, e.g. rows 2..4
            // give 3.
            for(int i = minI; i <= maxI; i++) {
                if(lsm.isSelectedIndex(i)) {
                    ileWierszy++;
                }
            }

            // 1. zmiana PRZYCISKÓW zależnie od liczby zaznaczonych wierszy:
                ConstituentsPanel.getInstance().updateButtons(ileWierszy);

                // 2. zmiana ZAWARTOŚCI LISTY WARIANTÓW zależnie od wyboru
               if (minI != maxI) {
                   // wybrano więcej niż jeden, lista wariantów powinna pozostać pusta
                   ConstituentsPanel.getInstance().getTagsList().hideTagsList();
               }
               else {
                    // Only reached when minI == maxI, so this shows the variant list for that
                    // single row.
                    for(int i = minI; i <= maxI; i++) {
                       if (lsm.isSelectedIndex(i)) {
                        ileWierszy++;
                        // wybrano ten jeden, więc pokazujemy jego listę wariantów
                        ConstituentsPanel.getInstance().getTagsList().showTagsList(
                                ((ConstituentsModel)getModel()).getElementAt(i), i);
                        break;
                        }
                    }
               }
            }
            // gdy nie ma zaznaczonych w tabeli... TO ZROB NIC.

            // 3. niezbędne repainty
            repaint();
    }


    /**Metoda uaktualniająca model tabeli członami bieżącego hasła.
     */
    public void refresh() {
        // Builds a fresh model from the current entry's constituents. Row indexes held from the
        // old model no longer apply after this.
        model = new ConstituentsModel(MinenixModel.getModel().getEntry().getCzlony());
        setModel(model);
        setVisible(true);
    }

    /**
     * Metoda zwraca false gdy jakikolwiek z zaznaczonych czlonów nie ma ustalonej formy podstawowej.
     * Cłony już wpojone nie są doliczane do zaznaczonych czlonów.
     * (@return true gdy istotnie wszystkie zaznaczone czlony majy ustaloną forme podstawową
     * @return false gdy jakikolwiek z zaznaczonych czlonów nie ma ustalonej formy podstawowej
     */
    public boolean canSelectedConstituentsBeEmbedded() {
        // No entry, or an entry with no constituents, can never be embedded.
        if( MinenixModel.getModel().getEntry() == null || MinenixModel.getModel().getEntry().getCzlony() == null )
            return false;

        if(getSelectedRowCount() == 0) {
            return false;
        }

        // getSelectedRows returns view indexes in ascending order, so once one index reaches the
        // entry's constituent count, every later one does too.
        int[] indexes = getSelectedRows();
        int ileCzlonow = MinenixModel.getModel().getEntry().getCzlony().size();
        for (int i=0; i<indexes.length; i++) {
            if (indexes[i] >= ileCzlonow) // dalsze wiersze są wpojone
                break;

            // Pobierz Czlon z wektora członów hasła
            if(MinenixModel.getModel().getEntry().getCzlony().elementAt(indexes[i]).getLemma()
                    == null) {
                return false;
            }
        }
        // Also true when every selected row lies past the entry's own constituents, since those
        // rows are skipped.
        return true;
    }

    /**
     * Zwraca true gdy zaznaczony jest pojedynczy człon wpojony.
     * @return true gdy zaznaczony jest pojedynczy człon wpojony.
     */
    public boolean isSelectedConstituentEmbedded() {
        if(getSelectedRowCount() != 1)
            return false;
        if( MinenixModel.getModel().getEntry() == null || MinenixModel.getModel().getEntry().getCzlony() == null )
            return false;
        // Exact class match: an instance of a subclass of NazwaJakoCzlon does not count as
        // embedded here.
        if ( ((ConstituentsModel)getModel()).getElementAt(getSelectedRow()).getClass() == NazwaJakoCzlon.class ) {
            return true;
        } else {
            return false;
        }
    }
}
