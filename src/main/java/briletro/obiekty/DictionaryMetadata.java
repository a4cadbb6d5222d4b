package briletro.obiekty;

import java.util.Vector;

import minenix.localisation.Localisation;
import minenix.managers.HierarchyNodeManager;

/**
 * Dane słownika: nazwa, hierarchie obiektów miejskich, alfabet, morfologia i ekwiwalencje
 * Multiflexa oraz wersja słownika.
 */
public class DictionaryMetadata {
	private String name;
	private Vector<Klasyfikacja> hierarchies = new Vector<Klasyfikacja>();
	private String alphabet = "";
	private String morphology = "";
	private String equivalences = null;

	/**
	 * {major, minor}; nowy słownik ma wersję 0.0, więc DictionaryUpdater go migruje.
	 */
	private int[] dictionaryVersion = { 0, 0 };

	/**
	 * Nowy słownik ma jedną (pustą) hierarchię obiektów miejskich, bo obiekt miejski ma miejsce
	 * na jedną klasyfikację.
	 */
	public DictionaryMetadata(String name) {
		this.name = name;
		hierarchies.add(new Klasyfikacja(Localisation.getString("Concept"), null));
	}

	/**
	 * @return wektor hierarchii (nie kopia)
	 */
	public Vector<Klasyfikacja> getHierarchies() {
		return hierarchies;
	}

	/**
	 * @return numery hierarchii: 0..liczba hierarchii - 1
	 */
	public Vector<Integer> getHierarchyIndices() {
		Vector<Integer> indices = new Vector<Integer>();
		for (int i = 0; i < hierarchies.size(); i++)
			indices.add(i);
		return indices;
	}

	public int getHierarchyCount() {
		return hierarchies.size();
	}

	public Klasyfikacja getHierarchyAt(int i) {
		return hierarchies.elementAt(i);
	}

	/**
	 * @return liczba węzłów i-tej hierarchii, łącznie z korzeniem
	 */
	public int getHierarchySize(int i) {
		return HierarchyNodeManager.preorder(getHierarchyAt(i)).size();
	}

	public void addHierarchy(Klasyfikacja hierarchy) {
		hierarchies.add(hierarchy);
	}

	public void removeHierarchyAt(int i) {
		hierarchies.removeElementAt(i);
	}

	public void removeAllHierarchies() {
		hierarchies.clear();
	}

	public String getAlphabet() {
		return alphabet;
	}

	public void setAlphabet(String alphabet) {
		this.alphabet = alphabet;
	}

	public String getMorphology() {
		return morphology;
	}

	public void setMorphology(String morphology) {
		this.morphology = morphology;
	}

	public void setEquivalences(String equivalences) {
		this.equivalences = equivalences;
	}

	public boolean hasEquivalences() {
		return equivalences != null && equivalences.length() > 0;
	}

	/**
	 * @return tablica {major, minor} - ta sama, którą zmienia setDictionaryVersion, więc
	 * DictionaryUpdater przechodzi wszystkie kroki migracji w jednym uruchomieniu
	 */
	public int[] getDictionaryVersion() {
		return dictionaryVersion;
	}

	public void setDictionaryVersion(int major, int minor) {
		dictionaryVersion[0] = major;
		dictionaryVersion[1] = minor;
	}

	/**
	 * Element metadanych w XML-u (bez wersji i ekwiwalencji), odczytywany przez
	 * XMLtoDictionary.handleDictionaryMetadata.
	 */
	public String toXML() {
		String xml = "<dictionary-metadata name=\"" + name.replace("\"", "\\\"") + "\">\n";
		xml += "<morphology>\n" + morphology + "\n</morphology>\n";
		xml += "<alphabet>\n" + alphabet + "\n</alphabet>\n";
		for (Klasyfikacja hierarchy : hierarchies)
			xml += "<city-concept-hierarchy>\n" + hierarchy.toXML() + "\n</city-concept-hierarchy>\n";
		return xml + "</dictionary-metadata>";
	}
}
