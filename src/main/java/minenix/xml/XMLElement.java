package minenix.xml;

import java.util.HashMap;
import java.util.Vector;

/**
 * Element XML odczytany przez MinenixXMLParser: nazwa, atrybuty, podelementy i treść.
 */
public class XMLElement {
	private String element;
	private HashMap<String, String> attributes;
	private Vector<XMLElement> subelements = new Vector<XMLElement>();
	private String content;

	public XMLElement(String element, HashMap<String, String> attributes) {
		this.element = element;
		this.attributes = attributes;
	}

	public String getElement() {
		return element;
	}

	public HashMap<String, String> getAttributes() {
		return attributes;
	}

	/**
	 * @return podelementy w kolejności z pliku (pusty wektor, gdy ich brak)
	 */
	public Vector<XMLElement> getSubelements() {
		return subelements;
	}

	public void addElement(XMLElement child) {
		subelements.add(child);
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
