package minenix.temporary;

import com.db4o.Db4o;
import com.db4o.ObjectContainer;

import java.io.File;
import java.util.Iterator;

import briletro.obiekty.Nazwa;

import minenix.MinenixConfig;
import minenix.MinenixErrorHandler;
import minenix.database.DatabaseManager;
import minenix.model.ListOfEntriesModel;
import minenix.tools.Wrap;
import minenix.xml.XMLCreator;

/** 
 * Program wyci±gaj±cy dane z bazy danych do dwu ró¿nych formatów pliku:
 * XML i Db4o.
 */
public class DatabaseExtractor 
{
	public static void main(String[] args) 
	{
		// The database is opened before the configuration is read, the same order the other export
		// tools use.
		DatabaseManager.initDB();
		MinenixConfig.initConfig(args);

		//XML
		System.out.println("Starting to output XML format");
		try
		{
			File output = Wrap.newFile("Export-minenix.xml");
			// Wrap.newFile creates a missing file, so the XML export is skipped only for a file
			// that cannot be written.
			if(!output.canWrite())
				System.err.println("Can't write to xml output");
			else
				XMLCreator.createXMLDictionary(output);
		}
		catch (Exception e)
		{
			// Any failure is logged, and the program goes on to the Db4o export below.
			MinenixErrorHandler.log(e);
		}
		
		System.out.println("Starting to output Db4o format");
		try
		{
			//Db4o
 			File output = Wrap.newFile("Export-minenix.db4o");
 			if(!output.canWrite())
 				System.err.println("Can't write to db4o output");
 			else
 			{
 				ObjectContainer newDatabase = Db4o.openFile(output.getPath());
 
 				Iterator<Nazwa> it = ListOfEntriesModel.getModel()
 						.getFullListOfEntries().iterator();
 				int i=0;
 				while (it.hasNext())
 				{
 					Nazwa n = it.next();
 					newDatabase.set(n);
 					if (++i == 500)
 					{
 						newDatabase.commit();
 						i = 0;
 					}
 				}
 				
 				newDatabase.close();
 			}
		}
		catch (Exception e)
		{
			MinenixErrorHandler.log(e);
		}
	}
}
