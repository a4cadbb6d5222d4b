/*
 * Writes the whole phrase dictionary held by the models as one UTF-16LE XML document.
 * createXMLDictionary first calls initXMLCreation, which opens the file and writes the
 * declaration, then adds the metadata, city objects, graphs, entries and relations in that order
 * inside one root element. Entries and city objects are numbered by their position in their
 * models. Relations refer back to them by those same positions, so both lists must keep their
 * order while the file is written.
 */
package minenix.xml;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.Vector;

import briletro.grafy.io.UnicodeIO;
import briletro.obiekty.Graf;
import briletro.obiekty.Nazwa;
import briletro.obiekty.ObiektMiejski;
import briletro.obiekty.Relacja;

import minenix.MinenixConfig;
import minenix.database.DatabaseManager;
import minenix.model.DictionaryModel;
import minenix.model.ListOfConceptsModel;
import minenix.model.ListOfEntriesModel;
import minenix.model.ListOfGraphsModel;
import minenix.tools.Wrap;

/**
 * Klasa odpowiedzialna za tworzenie pliku xml ze s³ownikg frazeologicznym,
 * wykorzystuj±c dane z modelu.
 */
public class XMLCreator 
{
	/**
	 * Metoda testowa.
	 * @param args wywo³ania
	 * @throws IOException
	 */
	public static void main(String args[]) throws IOException
	{
		DatabaseManager.initDB();
		MinenixConfig.initConfig(args);
		System.err.println(MinenixConfig.isDebugging());
		
		String filename = "Slownik.xml";
		File file = Wrap.newFile(filename);

		createXMLDictionary(file);
	}

	/**
	 * Tworzy plik XML na podstawie obecnych danych modelu.
	 * @param file
	 * @throws IOException
	 */
	public static void createXMLDictionary(File file) throws IOException
	{
		// The stream returned here already holds the XML declaration; it is closed only after the
		// root element is finished at the end of this method.
		FileOutputStream fos = initXMLCreation(file);

        String xml = "<multi-word-unit-dictionary>\n";
		UnicodeIO.writeString(fos, xml);
        
		xml = DictionaryModel.getDictionaryMetadata().toXML()+"\n";
 		UnicodeIO.writeString(fos, xml);

 		xml = "<list-of-city-objects>\n";
		UnicodeIO.writeString(fos, xml);
		for(int i=0;i<ListOfConceptsModel.getModel().getSize(); i++)
		{
			ObiektMiejski concept = ListOfConceptsModel.getModel().getElementAt(i);
			// Each concept gets its position i in ListOfConceptsModel, the same value
			// getElementIndex gives the relations below.
			xml = concept.toXML(i)+"\n";
			UnicodeIO.writeString(fos, xml);
		}
		xml = "</list-of-city-objects>\n";
		UnicodeIO.writeString(fos, xml);
		
		// writeGraphXML only appends its list to the open stream and leaves closing it to this
		// method.
		writeGraphXML(fos);

		xml = "<list-of-entries>\n";
		UnicodeIO.writeString(fos, xml);
        for(int i=0; i<ListOfEntriesModel.getModel().getFullListOfEntries().size(); 
        			i++)
        {
        	Nazwa entry = ListOfEntriesModel.getModel().getFullListOfEntries()
        							.elementAt(i);
        	// An entry's number is its position in the full list, which the relation loop looks up
        	// again with indexOf.
        	xml = entry.toXML(i)+"\n";
 			UnicodeIO.writeString(fos, xml);
        }
       	xml = "</list-of-entries>\n";
        UnicodeIO.writeString(fos, xml);
        
		xml = "<list-of-relations>\n";
		UnicodeIO.writeString(fos, xml);
        for(int i=0; i<ListOfEntriesModel.getModel().getFullListOfEntries().size(); 
        	i++)
        {
        	Nazwa entry = ListOfEntriesModel.getModel().getFullListOfEntries()
        								.elementAt(i);
        	Vector<Relacja> relations = entry.getRelacje();
        	Iterator<Relacja> it = relations.iterator();
        	while(it.hasNext())
        	{
        		Relacja relation = it.next();
        		// Vector.indexOf gives -1 for an entry that is not in the full list, and that
        		// value is passed on to toXML as it is.
        		int n_index = ListOfEntriesModel.getModel().getFullListOfEntries()
        											.indexOf(relation.getNazwa());
        		int o_index = ListOfConceptsModel.getModel().getElementIndex(
   																relation.getObiekt());
        		xml = relation.toXML(n_index, o_index)+"\n";
        		UnicodeIO.writeString(fos, xml);
        	}
        }
 		xml = "</list-of-relations>\n";
 		UnicodeIO.writeString(fos, xml);
        
        // The root closing tag is written last and gets no trailing newline.
        xml = "</multi-word-unit-dictionary>";
        UnicodeIO.writeString(fos, xml);
        
		if(fos!=null)
			fos.close();
	}
	
	/**
	 * Zaczyna dopisywanie do pliku danego dokumentu XML.
	 * @param file
	 * @return FileOutputStream - strumieñ wyjœciowy pliku
	 * @throws FileNotFoundException
	 */
	public static FileOutputStream initXMLCreation(File file) throws FileNotFoundException
	{
		FileOutputStream fos  = UnicodeIO.openUnicodeLittleEndianFileOutputStream(file);

		// The declared encoding matches the little-endian Unicode stream opened above, which
		// MinenixXMLParser reads back through the matching UnicodeIO input stream.
		String xml = "<?xml version=\"1.0\" encoding=\"UTF-16LE\"?>\n";
		UnicodeIO.writeString(fos, xml);
		return fos;
	}

	/**
	 * Dopisuje do pliku grafy.
	 * @param fos
	 */
	public static void writeGraphXML(FileOutputStream fos)
	{
		// The graph list is written in the iteration order of getFullGraphList, with no index
		// passed to toXML.
		String xml = "<list-of-graphs>\n";
		UnicodeIO.writeString(fos, xml);
		Iterator<Graf> it = ListOfGraphsModel.getModel().getFullGraphList().iterator();
		while(it.hasNext())
		{
			Graf g = it.next();
			xml = g.toXML()+"\n";
			UnicodeIO.writeString(fos, xml);
		}
		xml = "</list-of-graphs>\n";
		UnicodeIO.writeString(fos, xml);
	}
}
