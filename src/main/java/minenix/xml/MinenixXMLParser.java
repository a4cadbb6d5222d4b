package minenix.xml;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.HashMap;

import briletro.grafy.exceptions.NotAUnicodeLittleEndianFileException;
import briletro.grafy.io.UnicodeIO;

public class MinenixXMLParser 
{
	/** 
	 * Strumieñ wyci±gaj±cy informacje z pliku.
	 */
	FileInputStream fis;
	
	/** 
	 * Tworzy now± instancjê klasy
	 * @param xmlFile plik do parsowania
	 * @throws FileNotFoundException nie znaleziono pliku
	 * @throws NotAUnicodeLittleEndianFileException b³êdny format pliku
	 */
	public MinenixXMLParser(File xmlFile) throws FileNotFoundException, NotAUnicodeLittleEndianFileException
	{
		//open the stream
		fis = UnicodeIO.openUnicodeLittleEndianFileInputStream(xmlFile);
	}
	
	/** 
	 * Przechodzi do danego elementu od aktualnego miejsca.
	 * @param elementName nazwa elementu
	 */
	public void skipTo(String elementName)
	{
		findLineMatching(".*<"+elementName+".*");
	}
	
	/**
	 * Parsuje element z ostatnio sprawdzonej linii albo z nastepnej linii pliku.
	 * @param check true, jezeli uzyc linii wczytanej przez checkForEndOf
	 * @return XMLElement - parsowany element
	 */
	public XMLElement parseElement(boolean check)
	{
		// With check true, the line already consumed by checkForEndOf is parsed, so a loop that
		// peeks for an end tag does not lose the element on that line.
		if(check)
			return parseElement(checkedLine);
		else
			return parseElement(UnicodeIO.readLine(fis));
	}

	/** Linia wczytana ostatnio przez checkForEndOf. */
	private String checkedLine = "";
	
	/**
	 * Wczytuje nastepna linie i sprawdza, czy konczy ona dany element.
	 * @param elementName nazwa elementu
	 * @return true je¿eli linia zawiera znacznik koñca elementu albo plik sie skonczyl, false wpp.
	 */
	public boolean checkForEndOf(String elementName)
	{
		checkedLine = UnicodeIO.readLine(fis);
		return checkedLine == null || checkedLine.matches(".*</"+elementName+".*");
	}
	
	/**
	 * Parsuje element ro¿czaj±cy siê podan± lini±. Je¿eli przy parsowaniu 
	 * element w¿ze³/korze³, to uzupe³nia element podelementami.
	 * @param inputLine
	 * @return XMLElement - parsowany element
	 */
	public XMLElement parseElement(String inputLine)
	{
		String line = inputLine;// may be changed
		String element = extractElement(line);
		HashMap<String, String> attributes = extractAttributes(line);
		XMLElement xe = new XMLElement(element, attributes);
		
		// Self-closing tags and end-tag lines have no children or content to read.
		if(!closedTag(line))
		{
			//does it have other elements in it or just text, special noparse elements
			if(element.equals("comment") ||
					element.equals("graph-content") ||
					element.equals("morphology") || 
					element.equals("alphabet"))
			{
				//the content is in other lines
				xe.setContent(gatherContent());
			}
			else
			{
				line = UnicodeIO.readLine(fis);
				// Children are read line by line until a line holding an end tag, so each child
				// element must start on its own line.
				while(!isEndTag(line))
				{
					xe.addElement(parseElement(line));
					line = UnicodeIO.readLine(fis);
				}
			}
		}
		return xe;
	}
	
	/**
	 * Zbiera zawartoœæ do czasu napotkania znacznika koñca elementu.
	 * @return String - zawartoœæ elementu
	 */
	private String gatherContent()
	{
		String content = "";
		
		String line = "";
		do
		{
			content += line+"\n";
			line = UnicodeIO.readLine(fis);
		}
		while(!isEndTag(line));
			
		//remove first and last \n char (toXML writes the content followed by \n)
		content = content.substring(1, content.length() - 1);
		return content;
	}
	
	/**
	 * Stwierdza, czy dana linia to koniec taga.
	 * @param line wyci±gniêta linia 
	 * @return boolean - true, jezeli linia zawiera znacznik konca
	 */
	private static boolean isEndTag(String line)
	{
		// This is a whole-line match, so a "</" anywhere on the line counts as an end tag.
		if(line.matches(".*</.*"))
			return true;
		return false;
	}
	
	/**
	 * Stwierdza, czy dana linia to zamkniêty tag.
	 * @param line 
	 * @return boolean - true, jezeli linia zawiera znacznik konca lub tag zamkniety
	 */
	private static boolean closedTag(String line)
	{
		if(isEndTag(line) || line.matches(".*/>.*"))
			return true;
		return false;
	}	
	
	/**
	 * Wyci±ga element z linii parsowanego pliku.
	 * @param line punktowa linia, która ma zawieraæ element
	 * @return String - nazwa elementu.
	 */
	private static String extractElement(String line)
	{
		try
		{
			String trimmed = line.trim();//usuwam bia³e znaki na pocz±tku
			int index = trimmed.indexOf(' ');
			// Without a space the first character and the closing ">" or "/>" are cut, so "<b>" and
			// "<b/>" give "b". With attributes, the name runs up to the first space.
			if(index < 0)//</b>, czyli ma tylko element
				return trimmed.substring(1, trimmed.length() - (trimmed.endsWith("/>") ? 2 : 1));
			return trimmed.substring(1, index);
		}
		catch (Exception e)
		{
			System.err.println("extract element "+line);
		}
		return null;
	}
	
	/**
	 * Wyci±ga atrybuty z danej linii, 
	 * zak³adamy, ¿e jest poprawna pod wzglêdem format
	 * @param line linia do parsowania
	 * @return HashMap - atrybut = wartsoæ
	 */
	private static HashMap<String, String> extractAttributes(String line)
	{
		HashMap<String, String> h = new HashMap<String, String>();
		line = line.trim();// leading whitespace is cut, as in extractElement

		int i = 0;
		//trzeba przeskoczyc do 1 spacji
		// f(p="1"spacja="2"  permut="3">)
		// f(<b/><table>) f(</pdf>)
		while(line.charAt(i) != ' ' && line.charAt(i) != '/' && line.charAt(i)!='>')
		{
			i++;
		}

		String attributeLine = "";//fragment linii z jednym atrybutem
		
		while(line.charAt(i) == ' ')
		{
			i++;
			int attributeStart = i;//index of start attribute
			
			//w cudzyslowach jest wartosc atrybutu
			//t = "dlugi napis"
			while(line.charAt(i)!='"')
				i++;//gonie do pierwszej ",
			i++;//przeskakuje go 
			// A quote preceded by a backslash stays inside the value; only an unescaped quote ends
			// it.
			while(!(line.charAt(i)=='"' && line.charAt(i-1)!='\\'))
				i++;//do nastepnego ", ale nie po \ 
			attributeLine = line.substring(attributeStart, i+1);

			//o wiele prosciej z tempem bo moge rozbic go po =
			String att = extractAttribute(attributeLine);
			String value = extractAttributeValue(attributeLine, att);
			h.put(att, value);
			i++;//za zamykajacy ", do spacji przed nastepnym atrybutem
		}
		return h;
	}

	/** 
	 * Wyci±ga atrybut z wybranej tempowej linii, rozbijaj±c na znaku równoœci.
	 * @param attributeLine linia zawieraj±ca atrybut
	 * @return String - atrybut
	 */
	private static String extractAttribute(String attributeLine)
	{
		try
		{
			int index = attributeLine.indexOf('=');
			String att = attributeLine.substring(0, index);
			return att;
		}
		catch (Exception e)
		{
			System.err.println("Extract attr value "+attributeLine);
		}
		return null;
	}
	
	/**
	 * Wyci±ga wartoœæ atrybutu z linii tempowej, rozbijaj±c po wartoœci
	 * atrybutu.
	 * @param attributeLine tempowa linia
	 * @param attribute nazwa atrybutu
	 * @return String - wartoœæ atrybutu.
	 */
	private static String extractAttributeValue(String attributeLine, String attribute)
	{
		try
		{
			String value = null;
			int index = attributeLine.indexOf(attribute) + attribute.length();
			//ucinam po nazwie atrybutu, znaku = i cudzyslowie
			
			value = attributeLine.substring( index + 2, attributeLine.length() - 1);
			// Turns escaped quotes back into plain quotes, so \"Ognia\" becomes "Ognia".
			value = value.replace("\\\"", "\"");
			return value;
		}
		catch (Exception e)
		{
			System.err.println(attributeLine+" "+attribute);
		}
		return null;
	}
	
	/**
	 * Wyszukuje linii odpowiadaj±cej danemu wyra¿eniu regularnemu.
	 * @param expression
	 * @return String - pierwsza odnaleziona linia
	 */
	private String findLineMatching(String expression)
	{
		String line;
		// Returns null when the stream ends without a match; otherwise the stream is left just
		// after the matched line.
		while((line=UnicodeIO.readLine(fis)) != null)
		{
			if(line.matches(expression))
				break;
		}
		return line;
	}

	/**
	 * Metoda do testowania metod parsuj±cych.
	 */
	public static void main(String[] args)
	{
		String line = "<constituent type=\"word\" index=\"7\" declinable=\"NO\" text=\"Jezusowego Serca \\\"Ognia\\\"\" lemma=\"jezusowy\" tag=\"adj:sg:gen:n2:pos\" tags-include-lemma=\"true\">";
		HashMap<String, String> hm = extractAttributes(line);
		for(String key : hm.keySet() )
		{
			String value = hm.get(key);
			System.out.println(extractElement(line)+" has attr: "+key+" = "+value);
		}
		
		// '.' does not match line breaks, so these strings with "\n" fail the whole-string match
		// in isEndTag.
		line = "a\nb\n\n</comment>\n";
		System.out.println(isEndTag(line));
		line = "</comment>\n";
		System.out.println(isEndTag(line));
		System.out.println(closedTag(line));
	}
}
