package minenix.managers;

import java.util.Iterator;

import briletro.obiekty.Nazwa;
import briletro.obiekty.ObiektMiejski;
import briletro.obiekty.Relacja;

import minenix.model.DictionaryModel;

/**
 * Static methods related to Nazwas.
 */
public class EntryManager {
	/**
	 * The entry is considered fully described if it has a graph, a description level other than <code>P_BRAK</code>, morphoanalysed constituents and at least one relation, and every relation has a
	 * characteristic and an Obiekt that has a Klasyfikacja in <b>every</b> hierarchy.
	 * 
	 * @param entry
	 * @return
	 */
	public static boolean isEntryFullyDescribed(Nazwa entry) {
		// The first check that fails returns false, and the later checks are skipped.
		if (entry.getGraph() == null)
			return false;
		if (entry.getPoziomOpisania() == Nazwa.PoziomOpisania.P_BRAK)
			return false;
		if (!entry.areConstituentsMorphoanalysed())
			return false;
		if (entry.getRelacje().isEmpty())
			return false;
		Relacja r;
		Iterator<Relacja> i = entry.getRelacje().iterator();
		while (i.hasNext()) {
			r = i.next();
			if (r.getCharakterystyka() == null)
				return false;
			ObiektMiejski o = r.getObiekt();
			Integer hierarchyIndex;
			// Each relation's object needs a Klasyfikacja for every hierarchy index in the
			// metadata. With no indices this check passes.
			Iterator<Integer> iterator = DictionaryModel.getDictionaryMetadata().getHierarchyIndices().iterator();
			boolean dlaWszystkichObiektow_wszystkieKlasyfikacje_sa_w_hierarchii = true;
			while (iterator.hasNext()) {
				hierarchyIndex = iterator.next();
				if (o.getKlasyfikacja(hierarchyIndex) == null) {
					dlaWszystkichObiektow_wszystkieKlasyfikacje_sa_w_hierarchii = false;
					break;
				}
			}
			if (!dlaWszystkichObiektow_wszystkieKlasyfikacje_sa_w_hierarchii)
				return false;
		}
		return true;
	}

}
