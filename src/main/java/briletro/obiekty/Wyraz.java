package briletro.obiekty;

import java.util.Iterator;
import java.util.Vector;

import minenix.database.DatabaseManager;

/**
 * Człon będący pojedynczym wyrazem (lub spacją) wraz z tagami morfologicznymi.
 *
 */
public class Wyraz extends Czlon {
	/**
	 * Tekst wyrazu.
	 */
	String wyraz;

    /**
     * Vector z kolejnymi tagami (gdy tagsIncludeLemma - postaci "lemat;tag").
     */
    Vector<String> tags;

	/**
	 * Czy tagi zawierają lemat?
	 */
	boolean tagsIncludeLemma;

	/**
	 * Tworzy wyraz z tagami zawierającymi lemat; lemat nie jest jeszcze wybrany.
	 * @param _tagswLemma ciąg dwuczłonowych napisów postaci "lemat;tag"
	 * @param _wyraz tekst wyrazu
	 * @param j
	 */
	public Wyraz(int j, String _wyraz, Vector<String> _tagswLemma) {
		// Tags here have the form "lemat;tag". The lemma stays null until setTag picks a tag.
		// numerKolejny is 1-based.
		tags = _tagswLemma;
		lemat = null;
		numerKolejny = j + 1;
		wyraz = _wyraz;
		tagsIncludeLemma = true;
	}

	/**
	 * Tworzy wyraz z podanym lematem i tagami; jeśli tag jest jeden,
	 * zostaje od razu wybrany. Wyraz " " jest traktowany jako spacja.
	 * @param _wyraz
	 */
    public Wyraz(int j, String _wyraz, String lemma, Vector<String> _tags) {
        // A single tag is selected at once. The word " " is marked as SPACJA.
        tags = _tags;
        if (tags.size() == 1)
            tag = tags.firstElement();
        else
            tag = null;
		lemat = lemma;
		numerKolejny = j + 1;
		wyraz = _wyraz;
		tagsIncludeLemma = false;
		if (wyraz.equals(" "))
			odmienny = Odmiennosc.SPACJA;
		else
			odmienny = Odmiennosc.NIEODMIENNY;
	}

	/**
	 * @return <code>true</code> jeśli tagi zawierają lemat;
	 * <code>false</code> w przeciwnym przypadku.
	 */
    public boolean ambigousLemma() {
    	return tagsIncludeLemma;
    }

	/**
	 * Tworzy wyraz bez tagów.
	 */
	public Wyraz(int j, String _wyraz) {
		// This calls the "lemat;tag" constructor, so tagsIncludeLemma is true and the lemma is
		// null.
		this(j, _wyraz, new Vector<String>(0));
	}

	/**
	 * Ustawia tag na pozycję i z wektora tagów.
	 * PRE: i < długości wektora tagów
	 * @throws ArrayIndexOutOfBoundsException gdy i jest poza zakresem
	 */
	public void chooseTag(int i) throws ArrayIndexOutOfBoundsException {
		// Unlike setTag, this does not write the word to the database.
		tag = tags.elementAt(i);
	}

	public String getLemma() {
		return lemat;
	}

	public String getConstituent() {
		return wyraz;
	}

	public Vector<String> getTags() {
		return tags;
	}

	public String getTag() {
		return tag;
	}

	/**
	 * Wybiera tag o podanym indeksie (przy tagach z lematem ustawia też lemat)
	 * i zapisuje wyraz w bazie.
	 *
	 */
	public void setTag(int indexTaga) {
		// An index out of range clears the tag but keeps the lemma. The word is written to the
		// database in every case.
		if ((indexTaga >= 0) && (indexTaga < tags.size())) {
			String wybranyTag = tags.elementAt(indexTaga);
			if (tagsIncludeLemma) {
				String lit[];
				// Part 0 becomes the lemma and part 1 the tag, and further parts are ignored. A
				// tag with no ';' makes lit[1] throw.
				lit = wybranyTag.split("[;]");
				lemat = lit[0];
				tag = lit[1];
			}
			else
				tag = wybranyTag;
		}
		else
			tag = null;
		DatabaseManager.getDB().set(this);
	}

    /**
     * The selected tag is found by rebuilding the stored form, "lemat;tag" or the bare tag. The
     * result is -1 if the lemma or tag is null, or no entry matches.
     */
    public int getSelectedTagIndex() {
        if (lemat != null && tag != null) {
            String szukanyTag;
			if (tagsIncludeLemma)
				szukanyTag = lemat + ";" + tag;
			else
				szukanyTag = tag;
            int index = 0;
            Iterator<String> i = tags.iterator();
            while (i.hasNext()) {
            	String aktTag = i.next();
                if (aktTag.compareTo(szukanyTag) == 0)
                    return index;
                index++;
            }
            return -1;
        }
        else
            return -1;
    }

    public String toDLC() {
        String despecialisedWord;
        // Words without a lemma or tag, with tag "sp", or a lone space are emitted raw.
        if (lemat == null ||
        		tag == null || tag.equals("sp") || wyraz.equals(" ")) {
            return wyraz;
        }
        else {
            despecialisedWord = wyraz;
            // Backslashes must be escaped before ",", "(" and ")", or the backslashes added for
            // them would be doubled. "a(b" becomes "a\(b(lemma:tag)".
            despecialisedWord = despecialisedWord.replace("\\", "\\\\");
            despecialisedWord = despecialisedWord.replace(",", "\\,");
            despecialisedWord = despecialisedWord.replace("(", "\\(");
            despecialisedWord = despecialisedWord.replace(")", "\\)");
            String lemmaAndTag;
            lemmaAndTag = getDLCLemma() + ':' + getTag();
            return despecialisedWord + '(' + lemmaAndTag + ')';
        }
    }

    public void setLemat(String _lemat) {
        lemat = _lemat;
    }

	protected String specificXMLattribute() {
		String xml = " tags-include-lemma=\"";
		if (tagsIncludeLemma)
			xml += "true";
		else
			xml += "false";
		xml += "\"";
		return xml;
	}

	public String toString() {
		return wyraz;
	}

	protected String tagsToXML() {
			String xml = "";
			if ((tags == null) || (tags.size() == 0))
				return xml;

			xml += "<tags>\n";
			Iterator<String> it = tags.iterator();
			while (it.hasNext()) {
				String string = it.next();
				xml += "<tag value=\"" + string.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;") + "\"/>" + "\n";
			}
			xml += "</tags>";
			return xml;
		}


		public void setConstituent(String constituent) {
			wyraz = constituent;
		}


		public void setTags(Vector<String> tags_) {
			tags = tags_;
		}

}
