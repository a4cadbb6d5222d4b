package minenix.xml;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import briletro.grafy.exceptions.NotAUnicodeLittleEndianFileException;
import briletro.obiekty.Czlon;
import briletro.obiekty.DictionaryMetadata;
import briletro.obiekty.Graf;
import briletro.obiekty.Klasyfikacja;
import briletro.obiekty.Nazwa;
import briletro.obiekty.NazwaJakoCzlon;
import briletro.obiekty.ObiektMiejski;
import briletro.obiekty.Relacja;
import briletro.obiekty.Wyraz;

import minenix.DictionaryUpdater;
import minenix.MinenixConfig;
import minenix.MinenixErrorHandler;
import minenix.database.DatabaseBackup;
import minenix.database.DatabaseManager;
import minenix.localisation.Localisation;
import minenix.model.DictionaryModel;
import minenix.model.ListOfConceptsModel;
import minenix.model.ListOfEmbeddedEntriesModel;
import minenix.model.ListOfEntriesModel;
import minenix.model.ListOfGraphsModel;

/**
 * Class able to transform in-file XML database to in-memory database
 * representation
 */
public class XMLtoDictionary {
	/**
	 * Dictionary metadata object
	 */
	DictionaryMetadata dictionaryMetadata;
	/**
	 * XML Parser
	 */
	MinenixXMLParser parser;
	/**
	 * Concepts by their XML id, together with the XML id of their main entry
	 */
	HashMap<Integer, ConceptWithEntryId> cityObjectIdentification;
	/**
	 * Entries by their XML id
	 */
	HashMap<Integer, Nazwa> entryIdentification;
	/**
	 * Embedded entry constituents with the XML id of the entry they refer to
	 */
	HashMap<NazwaJakoCzlon, Integer> embeddedEntriesIdentification;

	/**
	 * Creates database from XML file
	 * 
	 * @param file
	 *            file containing database in XML format
	 * @throws IOException
	 *             if problem with reading file occurs
	 * @throws NotAUnicodeLittleEndianFileException
	 *             if file reading error occurs
	 */
	public static void createDictionaryFromXML(File file) throws IOException, NotAUnicodeLittleEndianFileException {

		// The backup is taken before clearing, so the current contents are saved before they are
		// wiped.
		DatabaseBackup.createBackup();
		DatabaseManager.clearDB();
		// The models let go of the replaced dictionary, which the database no longer holds.
		ListOfEntriesModel.getModel().removeAll(new Vector<Nazwa>(ListOfEntriesModel.getModel().getFullListOfEntries()));
		for (Graf g : new Vector<Graf>(ListOfGraphsModel.getModel().getFullGraphList())) ListOfGraphsModel.getModel().remove(g);
		while (ListOfConceptsModel.getModel().getSize() > 0) ListOfConceptsModel.getModel().remove(ListOfConceptsModel.getModel().getElementAt(0));
		while (ListOfEmbeddedEntriesModel.getInstance().getSize() > 0) ListOfEmbeddedEntriesModel.getInstance().remove(ListOfEmbeddedEntriesModel.getInstance().getElementAt(0));
		MinenixXMLParser parser = new MinenixXMLParser(file);
		XMLtoDictionary xmlToDictionary = new XMLtoDictionary(parser);
		xmlToDictionary.processXML();
	}

	/**
	 * Creates object of type XMLtoDictionary with given parser
	 * 
	 * @param parser
	 *            XMLParser used to parse file on next level
	 */
	public XMLtoDictionary(MinenixXMLParser parser) {
		this.parser = parser;
		cityObjectIdentification = new HashMap<Integer, ConceptWithEntryId>();
		entryIdentification = new HashMap<Integer, Nazwa>();
		embeddedEntriesIdentification = new HashMap<NazwaJakoCzlon, Integer>();
	}

	/**
	 * Performs XML parsing
	 */
	public void processXML() {
		XMLElement element;
		// The metadata must be parsed first, because handleCityObject reads hierarchies from it by
		// index.
		parser.skipTo("multi-word-unit-dictionary");
		element = parser.parseElement(false);
		handleDictionaryMetadata(element);
		String nextList = "list-of-city-objects";
		parser.skipTo(nextList);
		while (!parser.checkForEndOf(nextList)) {
			element = parser.parseElement(true);
			handleCityObject(element);
		}
		nextList = "list-of-graphs";
		parser.skipTo(nextList);
		// Graphs are read before entries because handleEntry looks each graph up by name; an entry
		// naming a graph not yet read would not find it.
		while (!parser.checkForEndOf(nextList)) {
			element = parser.parseElement(true);
			handleGraph(element);
		}
		nextList = "list-of-entries";
		parser.skipTo(nextList);
		while (!parser.checkForEndOf(nextList)) {
			element = parser.parseElement(true);
			handleEntry(element);
		}
		// Relations come last because they resolve both concept ids and entry ids through the maps
		// filled by the two earlier lists.
		nextList = "list-of-relations";
		parser.skipTo(nextList);
		while (!parser.checkForEndOf(nextList)) {
			element = parser.parseElement(true);
			handleRelation(element);
		}
		// Main entries are bound only now, since concepts are read before any entry exists. A
		// concept whose main-entry id matches no entry is left unbound and is not stored again.
		Nazwa entry;
		Iterator<Integer> it = cityObjectIdentification.keySet().iterator();
		while (it.hasNext()) {
			Integer id = it.next();
			ConceptWithEntryId object = cityObjectIdentification.get(id);
			entry = entryIdentification.get(object.entryId);
			if (entry != null) {
				object.concept.setMainEntry(entry);
				DatabaseManager.getDB().set(object.concept);
			}
		}
		// Embedded entries are resolved after all entries are read, so a constituent may refer to
		// an entry that appears later in the file.
		Iterator<NazwaJakoCzlon> itee = embeddedEntriesIdentification.keySet().iterator();
		while (itee.hasNext()) {
			NazwaJakoCzlon ee = itee.next();
			int entryId = embeddedEntriesIdentification.get(ee);
			entry = entryIdentification.get(entryId);
			ee.setNazwa(entry);
			DatabaseManager.getDB().set(ee);
			if (entry != null) ListOfEmbeddedEntriesModel.getInstance().add(entry);
		}
	}

	/**
	 * Creates dictionary metadata from XML element
	 * 
	 * @param element
	 *            XML element containing dictionary metadata in XML
	 */
	private void handleDictionaryMetadata(XMLElement element) {
		DictionaryModel.initModel(element.getAttributes().get("name"));
		dictionaryMetadata = DictionaryModel.getDictionaryMetadata();
		// The file holds a current dictionary: the next start migrates nothing.
		dictionaryMetadata.setDictionaryVersion(DictionaryUpdater.currentVersion[0], DictionaryUpdater.currentVersion[1]);
		// The hierarchies of the file replace those the metadata held.
		dictionaryMetadata.removeAllHierarchies();

		for (XMLElement el : element.getSubelements()) {
			if (el.getElement().equals("morphology")) {
				dictionaryMetadata.setMorphology(el.getContent());
			}
			if (el.getElement().equals("alphabet")) {
				dictionaryMetadata.setAlphabet(el.getContent());
			}
			if (el.getElement().equals("city-concept-hierarchy")) {
				// Only the first child of city-concept-hierarchy is used as the root. Any further
				// children are ignored.
				Klasyfikacja k = parseHierarchy(el.getSubelements().firstElement(), null);
				dictionaryMetadata.addHierarchy(k);
			}
		}

		DatabaseManager.getDB().set(dictionaryMetadata);
	}

	/**
	 * Parses hierarchy from XML element
	 * 
	 * @param element
	 *            XML element containing hierarchy in XML
	 * @param parent
	 *            parent node of hierarchy from XML
	 * @return created hierarchy from XML
	 */
	private Klasyfikacja parseHierarchy(XMLElement element, Klasyfikacja parent) {
		Klasyfikacja k = new Klasyfikacja(element.getAttributes().get("name"), parent);
		for (XMLElement e : element.getSubelements()) {
			parseHierarchy(e, k);
		}
		return k;
	}

	/**
	 * Creates concept from XML element
	 * 
	 * @param element
	 *            XML element containing concept from XML
	 */
	private void handleCityObject(XMLElement element) {
		Iterator<XMLElement> it;
		// A missing or non-numeric id throws NumberFormatException and stops the import. A
		// concept without a main entry is written without main-entry; -1 matches no entry.
		int id = Integer.valueOf(element.getAttributes().get("id"));
		int mainEntryId = Integer.valueOf(element.getAttributes().getOrDefault("main-entry", "-1"));

		it = element.getSubelements().iterator();
		ObiektMiejski cityObject = new ObiektMiejski();
		while (it.hasNext()) {
			XMLElement e = it.next();
			if (e.getElement().equals("comment")) {
				cityObject.setKomentarz(unescape(e.getContent()));
			}
			if (e.getElement().equals("hierarchy-place")) {
				int h = Integer.valueOf(e.getAttributes().get("hierarchy-id"));
				String nodeName = e.getAttributes().get("hierarchy-node-name");
				// hierarchy-id is an index into the hierarchies added in handleDictionaryMetadata,
				// in file order.
				Klasyfikacja k = dictionaryMetadata.getHierarchyAt(h).findNode(nodeName);
				cityObject.setKlasyfikacja(k, h);
			}
		}
		ConceptWithEntryId object = new ConceptWithEntryId(cityObject, mainEntryId);
		cityObjectIdentification.put(id, object);
		ListOfConceptsModel.getModel().add(cityObject);
	}

	// Decodes the entities for '<' and '&' that the export writes in names, comments,
	// constituents and tags; "&amp;" comes last, so a written "&amp;lt;" gives back "&lt;".
	private static String unescape(String s) {
		return s.replace("&lt;", "<").replace("&amp;", "&");
	}

	/**
	 * Parses graph from XML element
	 * 
	 * @param element
	 *            XML element containing graph in XML
	 */
	private void handleGraph(XMLElement element) {
		Iterator<XMLElement> it;

		Graf g = new Graf(element.getAttributes().get("name"));
		it = element.getSubelements().iterator();
		while (it.hasNext()) {
			XMLElement e = it.next();
			if (e.getElement().equals("graph-content")) {
				String content = e.getContent();
				// Only &lt; and &gt; are decoded here. Other entities stay as they are.
				content = content.replace("&lt;", "<");
				content = content.replace("&gt;", ">");
				g.setContent(content);
			}
		}
		ListOfGraphsModel.getModel().add(g);
	}

	/**
	 * Parses entry from XML element
	 * 
	 * @param element
	 *            XML element containing entry in XML
	 */
	private void handleEntry(XMLElement element) {
		Iterator<XMLElement> it;

		String name = unescape(element.getAttributes().get("name").replace("&quot;", "\""));
		String kategoria = null;
		if (element.getAttributes().containsKey("category")) {
			kategoria = element.getAttributes().get("category");
		}
		Nazwa entry = new Nazwa(name, kategoria);

		int id = Integer.valueOf(element.getAttributes().get("id"));

		// A duplicate id replaces the earlier entry in the map. The earlier entry is still added
		// to the list and the database.
		entryIdentification.put(id, entry);

		if (element.getAttributes().containsKey("graph")) {
			String graphName = element.getAttributes().get("graph");
			entry.setGraf(ListOfGraphsModel.getModel().getGraphByName(graphName));
		}
		it = element.getSubelements().iterator();
		while (it.hasNext()) {
			XMLElement e = it.next();
			if (e.getElement().equals("comment")) {
				entry.setKomentarz(unescape(e.getContent()));
			}
			if (e.getElement().equals("constituents")) {
				Vector<Czlon> constituents = handleConstituents(e);
				entry.setCzlony(constituents);
			}
		}
		ListOfEntriesModel.getModel().add(entry);
		// Only the exact value FINISHED marks the entry as finished. PARTIAL is set as read too,
		// since an entry with constituents alone is not raised from none by the setters above.
		if (element.getAttributes().containsKey("descriptionLevel")
				&& element.getAttributes().get("descriptionLevel").equals("FINISHED")) {
			entry.zakonczOpracowanie(true);
			System.out.println("true");
		} else if ("PARTIAL".equals(element.getAttributes().get("descriptionLevel"))) {
			entry.setPoziomOpisania(Nazwa.PoziomOpisania.P_CZESCIOWY);
		}
		DatabaseManager.getDB().set(entry);
	}

	/**
	 * Parses constituents from given XML element
	 * 
	 * @param element
	 *            XML element containing constituent in XML
	 * @return list of constituent from XML
	 */
	private Vector<Czlon> handleConstituents(XMLElement element) {
		Vector<Czlon> constituents = new Vector<Czlon>();
		Iterator<XMLElement> it = element.getSubelements().iterator();
		while (it.hasNext()) {
			XMLElement el = it.next();

			Vector<String> tags = new Vector<String>();
			try {
				if (el.getSubelements().size() > 0) {
					// Tags are read from the children of the first subelement only. A failure is
					// logged and the tags gathered so far are kept.
					Iterator<XMLElement> itag = el.getSubelements().firstElement().getSubelements().iterator();
					while (itag.hasNext()) {
						XMLElement tagElement = itag.next();
						String tag = unescape(tagElement.getAttributes().get("value").replace("&quot;", "\""));
						tags.add(tag);
					}
				}
			} catch (Exception e) {
				MinenixErrorHandler.log(e);
			}
			int index = Integer.valueOf(el.getAttributes().get("index"));
			String odmiennoscStr = el.getAttributes().get("declinable");
			Czlon.Odmiennosc o = null;
			// Any value other than SPACE or YES counts as not declinable. A missing value leaves
			// declinability unset, and only a message is printed.
			if (odmiennoscStr != null) {
				if (odmiennoscStr.equals("SPACE")) {
					o = Czlon.Odmiennosc.SPACJA;
				} else if (odmiennoscStr.equals("YES")) {
					o = Czlon.Odmiennosc.ODMIENNY;
				} else {
					o = Czlon.Odmiennosc.NIEODMIENNY;
				}
			} else {
				System.err.println(Localisation.getString("XMLtoDictionary.42"));
			}
			String constituentText = unescape(el.getAttributes().get("text").replace("&quot;", "\""));
			String lemma = null;
			if (el.getAttributes().containsKey("lemma")) {
				lemma = el.getAttributes().get("lemma");
			}

			Czlon c;

			// A missing type attribute throws NullPointerException. Any type other than "word"
			// becomes an embedded entry.
			if (el.getAttributes().get("type").equals("word")) {
				// Boolean.valueOf gives false for a missing attribute, so the lemma constructor is
				// used then.
				if (Boolean.valueOf(el.getAttributes().get("tags-include-lemma"))) {
					// Words take a position one less than the XML index, so index="3" becomes 2.
					// Embedded entries below keep the index unchanged.
					c = new Wyraz(index - 1, constituentText, tags);
				} else {
					c = new Wyraz(index - 1, constituentText, lemma, tags);
				}
			} else {
				c = new NazwaJakoCzlon();
				c.setTags(tags);
				c.setConstituent(constituentText);
				c.setNumer(index);
				if (el.getAttributes().containsKey("embedded-entry-id")
						&& !el.getAttributes().get("embedded-entry-id").equals("???")) {
					int entryId = Integer.valueOf(el.getAttributes().get("embedded-entry-id"));
					embeddedEntriesIdentification.put((NazwaJakoCzlon) c, entryId);
				}
			}
			if (o != null) {
				c.setOdmienny(o);
			}
			if (lemma != null) {
				// &quot; is decoded first, then a quoted dot is unwrapped, so &quot;.&quot;
				// becomes ".", which then becomes a bare dot; &lt; and &amp; are decoded last.
				c.setLemat(unescape(lemma.replace("&quot;", "\"").replace("\".\"", ".")));
			}
			if (el.getAttributes().containsKey("tag")) {
				c.setTag(el.getAttributes().get("tag"));
			}
			constituents.add(c);
		}
		return constituents;
	}

	/**
	 * Creates database relation from XML element
	 * 
	 * @param element
	 *            XML element containing relation from XML
	 */
	private void handleRelation(XMLElement element) {
		int objectId = Integer.valueOf(element.getAttributes().get("city-concept"));
		int entryId = Integer.valueOf(element.getAttributes().get("entry"));
		// An unknown city-concept id throws NullPointerException here.
		ObiektMiejski object = cityObjectIdentification.get(objectId).concept;
		Nazwa entry = entryIdentification.get(entryId);
		Relacja r = new Relacja(entry, object);
		if (element.getAttributes().containsKey("type")) {
			r.setCharakterystyka(Relacja.charakterystykaZeStringa(element.getAttributes().get("type")));
		}
		// The relation is added to both sides before the entry, the object and the relation are
		// stored. It is added to the entry's vector directly, as dodajRelacje would lower the
		// description level read with the entry.
		entry.getRelacje().add(r);
		object.dodajRelacje(r);
		DatabaseManager.getDB().set(entry);
		DatabaseManager.getDB().set(object);
		DatabaseManager.getDB().set(r);
	}

	/**
	 * class binding concept with corresponding entry
	 */
	class ConceptWithEntryId {
		/**
		 * concept to be bound
		 */
		public ObiektMiejski concept;
		/**
		 * id of the entry to be bound
		 */
		public int entryId;

		/**
		 * Creates object of type ConceptWithEntryId with given concept and
		 * entry id
		 * 
		 * @param concept
		 *            concept to be bound
		 * @param entryId
		 *            entry id to be bound
		 */
		public ConceptWithEntryId(ObiektMiejski concept, int entryId) {
			this.concept = concept;
			this.entryId = entryId;
		}
	}

	public static void main(String[] args) throws IOException, NotAUnicodeLittleEndianFileException {
		DatabaseManager.initDB();
		MinenixConfig.initConfig(args);
		File f = new File("Slownik.xml");
		createDictionaryFromXML(f);
	}
}
