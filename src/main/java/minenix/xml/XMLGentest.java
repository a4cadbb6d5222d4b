package minenix.xml;

import java.io.File;

import minenix.MinenixConfig;
import minenix.MinenixErrorHandler;
import minenix.database.DatabaseManager;
import minenix.localisation.Localisation;
import minenix.tools.Wrap;

/**
 * Program generuj±cy plik XML ze s³ownikiem.
 */
public class XMLGentest 
{
	/**
	 * Generuje plik test.xml z danymi z bazy danych.
	 * @param args
	 */
	public static void main(String[] args)
	{
		// The database is opened before the configuration is read, as in the other export tools.
		DatabaseManager.initDB();

		MinenixConfig.initConfig(args);
		//XML
		try
		{
			File output = Wrap.newFile("test.xml");
			if(!output.canWrite())
			{
				System.err.println(Localisation.getString("XMLGentest.1"));
				DatabaseManager.getDB().close();
				return;
			}
			XMLCreator.createXMLDictionary(output);
		}
		catch (Exception e)
		{
			MinenixErrorHandler.log(e);
		}

		// Reached after a successful export or a logged failure; the early return above closes
		// the database itself.
		DatabaseManager.getDB().close();
	}
}
