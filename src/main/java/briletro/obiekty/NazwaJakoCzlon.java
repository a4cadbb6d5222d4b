/*
 * Builds a constituent that stands for a whole embedded entry by joining the text and lemmas of a
 * run of other constituents and pooling their tags. Tags are kept sorted and without duplicates;
 * setTag(int) picks one by index, and the XML attribute points at the embedded entry's position in
 * the full list of entries.
 */
package briletro.obiekty;

import java.util.Iterator;
import java.util.TreeSet;
import java.util.Vector;

/**
 * Człon będący całą nazwą, złożony z tekstów, lematów i tagów innych członów.
 *
 */
public class NazwaJakoCzlon extends Czlon {
	/**
	 * Osadzone hasło; jego identyfikator trafia do atrybutu
	 * embedded-entry-id w XML-u.
	 *
	 */
	Nazwa nazwa;


	/**
	 * Tekst członu - połączone teksty członów składowych.
	 */
	String tekst;

	Vector<String> tags;

	public NazwaJakoCzlon(Vector<Czlon> czlony) {
		Iterator<Czlon> i = czlony.iterator();
		lemat = "";
		tag = null;
		tekst = "";
		odmienny = Odmiennosc.NIEODMIENNY;
		// A TreeSet drops repeated tags from different constituents and sorts the rest, so indices
		// given to setTag(int) refer to this sorted order.
		TreeSet<String> tagsTemp = new TreeSet<String>();
		while (i.hasNext()) {
				Czlon c = i.next();
				tekst += c.getConstituent();
				if	(c.getLemma() != null)
					lemat = lemat.concat(c.getLemma());
				Vector<String> tagi = c.getTags();
				// z tagów postaci "lemat;tag" brana jest tylko ostatnia część
				Iterator<String> ti = tagi.iterator();
				String tagDodawany;
				while (ti.hasNext()) {
					tagDodawany = ti.next();
					// Only the last part after ';' is kept, e.g. "dom;subst" gives "subst", and a
					// tag with no ';' is kept whole.
					String [] lematTag = tagDodawany.split("[;]");
					int ktoraCzesc = lematTag.length - 1;
					tagsTemp.add(lematTag[ktoraCzesc]);
				}
		}
		tags = new Vector<String>(tagsTemp);
	}


	/**
	 * The tags field stays null here, so setTags must be called before setTag(int).
	 */
	public NazwaJakoCzlon() {
		lemat = "";
		tag = null;
		tekst = "";
		odmienny = Odmiennosc.NIEODMIENNY;
	}


	public String getLemma() {
		return lemat;
	}


	public String getConstituent() {
		return tekst;
	}

	public Vector<String> getTags() {
		return tags;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(int wybranyTag) {
		// Any index outside the tag list, including -1, clears the chosen tag.
		if ((wybranyTag >= 0) && wybranyTag < tags.size()) {
			tag = tags.elementAt(wybranyTag);
		}
		else {
			tag = null;
		}
	}

	public int getSelectedTagIndex() {
		return -1;
	}

	public String toDLC() {
		return '{' + tekst + '}' + '(' + getDLCLemma() + ':' + getTag() + ')';
	}


	public void setNazwa(Nazwa _nazwa) {
		nazwa = _nazwa;

	}


	public Nazwa getNazwa() {
		return nazwa;
	}

	public String toString() {
		return tekst;
	}


	public void setLemat(String _lemat) {
		lemat = _lemat;
	}


	public void setTag(String _tag) {
		tag = _tag;
	}

	/**
	 * Zwraca atrybut XML właściwy dla tego rodzaju członu.
	 * @return atrybut embedded-entry-id z identyfikatorem osadzonego hasła
	 */
	protected String specificXMLattribute() {
		String xml;
		String entryId;
		// Without an embedded entry the id is written as "???"; with one, getId gives -1 when the
		// entry list is unavailable.
		if (nazwa != null)
			entryId = Integer.toString(nazwa.getId());
		else
			entryId = "???";
		xml = " embedded-entry-id=\"" + entryId + "\"";
		return xml;
	}

	protected String tagsToXML() {
		String xml = "";
		if ((tags == null) || (tags.size() == 0))
			return xml;

		xml += "<tags>\n";
		Iterator<String> it = tags.iterator();
		while (it.hasNext()) {
			String string = it.next();
			xml += "<tag value=\"" + string + "\"/>" + "\n";
		}
		xml += "</tags>";
		return xml;
	}


	public void setConstituent(String constituent) {
		tekst = constituent;
	}


	public void setTags(Vector<String> tags_) {
		tags = tags_;
	}

}
