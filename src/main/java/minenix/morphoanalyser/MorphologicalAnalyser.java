/*
 * Turns a text into a vector of analysed constituents using the Morfeusz analyser. analyze gets
 * every interpretation of the text, chooseInterpretation picks one path of segments through the
 * analysis graph, and the interpretations lying exactly on that path are grouped per segment. Each
 * non-empty group becomes a Wyraz holding the segment text and its tags. splitTag expands each
 * compound tag into plain alternatives, and joinLemmaAndTags prefixes them with the lemma when a
 * segment has several interpretations. getInstance hands out one shared instance.
 */
package minenix.morphoanalyser;

import com.dawidweiss.morfeusz.Analyzer;
import com.dawidweiss.morfeusz.InterpMorf;
import com.dawidweiss.morfeusz.Morfeusz;

import java.io.IOException;
import java.io.StreamTokenizer;
import java.io.StringReader;
import java.util.Iterator;
import java.util.Vector;

import briletro.grafy.Config;
import briletro.obiekty.Czlon;
import briletro.obiekty.Wyraz;

import minenix.MinenixConfig;
import minenix.MinenixErrorHandler;
import minenix.localisation.Localisation;

public class MorphologicalAnalyser {

	private static int MORFOPT_WHITESPACE = 2;
	private static final int MORFEUSZ_SKIP_WHITESPACE = 0,
		MORFEUSZ_KEEP_WHITESPACE = 2;
	
	private static MorphologicalAnalyser instance = null;
	
	public Vector<Czlon> analyze(String string) throws IOException {
		// Set before every analysis, because the option lives on the shared Morfeusz instance and
		// not on this object.
		Morfeusz.getInstance().morfeusz_set_option(MORFOPT_WHITESPACE, MORFEUSZ_KEEP_WHITESPACE);
		Analyzer analyzer = Morfeusz.getInstance().getAnalyzer();
		Vector<Czlon> listaCzlonow = new Vector<Czlon>();
		if(MinenixConfig.isDebugging()) System.err.println(Localisation.getString("MorphologicalAnalyser.0")+ string);
		InterpMorf[] analysis = analyzer.analyze(string);
		// Without any analysis the caller gets an empty vector, not null.
		if(analysis == null) {
		    if(MinenixConfig.isDebugging()) System.err.println(Localisation.getString("MorphologicalAnalyser.1"));
		    return listaCzlonow;
		} else {
		    // choice holds segment boundaries starting at node 0, so n segments give n+1 entries.
		    // One bucket is made per entry; the last bucket always stays empty and is skipped
		    // below.
		    int choice[] = chooseInterpretation(analysis, string);
		    if(choice == null) {
		        if(MinenixConfig.isDebugging()) System.err.println(Localisation.getString("MorphologicalAnalyser.2"));
		        return listaCzlonow;
		    } else {
		        Vector<Vector<InterpMorf>> choices = new Vector<Vector<InterpMorf>>(choice.length);
		        for(int j = 0 ; j < choice.length ; j++) 
                    choices.add(new Vector<InterpMorf>());
		        // Only interpretations spanning exactly one chosen segment are kept. With analyses
		        // 0-1, 0-2, 1-2 and 2-3 and choice [0, 2, 3], the 0-2 ones go to bucket 0 and the
		        // 2-3 ones to bucket 1, while 0-1 and 1-2 are dropped.
		        for(int i = 0 ; i < analyzer.getTokensNumber() ; i++) {
		            for(int j = 1 ; j < choice.length ; j++) { 
		                if(analysis[i].getNodeEnd() == choice[j] && analysis[i].getNodeStart() == choice[j - 1]) {
		                    choices.elementAt(j - 1).add(analysis[i]);
		                    break;
		                }
		            }
		        }
		        Wyraz nowy;
		        String lemma = "";
                // count numbers only the segments actually emitted, so skipped empty buckets leave
                // no gaps in the positions.
                int count = 0;
		        for(Iterator<Vector<InterpMorf>> choiceI = choices.iterator() ; choiceI.hasNext() ; ) {
		            Vector<InterpMorf> ch = choiceI.next();
		            if(ch.isEmpty()) continue;
		            Vector<String> tags = new Vector<String>();
		            Vector<String> tagswLemma = new Vector<String>();
		            String part = ch.firstElement().getTokenImage();
		            for(Iterator<InterpMorf> im = ch.iterator() ; im.hasNext() ; ) {
		                InterpMorf interpmorf = im.next();
		                // lemma is overwritten for each interpretation, so in the
		                // single-interpretation branch below it is exactly that interpretation's
		                // lemma.
		                lemma = interpmorf.getLemmaImage();
		                String tag = interpmorf.getTagImage();
		                Vector<String> moreTags = splitTag(tag);
		                tags.addAll(moreTags);
		                tagswLemma.addAll(joinLemmaAndTags(lemma, moreTags));
		            }
                    // With one interpretation the lemma is passed on its own. With several, the
                    // lemmas may differ, so each tag carries its own lemma as lemma;tag instead.
                    if(ch.size() == 1) {
		                nowy = new Wyraz(count++, part, lemma, tags);
		            } else {
	                    nowy = new Wyraz(count++, part, tagswLemma);
		            }
		            listaCzlonow.addElement(nowy);
		        }
		    }
		}
		return listaCzlonow;
	}
	
	/*
	 * walks the analysis graph from node 0, each time taking the interpretation
	 * that reaches furthest; returns the boundaries of the chosen segments
	 */
	private int[] chooseInterpretation(InterpMorf[] analysis, String string) {
	    // maxEnd becomes the highest end node in the analysis, which is where the greedy walk
	    // stops.
	    Vector<InterpMorf> choiceV = new Vector<InterpMorf>(analysis.length);
	    int maxEnd = 1,
	      currentEnd,
	      currentMaxEnd;
	    InterpMorf currentIM = null;
        for(int i = 0 ; i < analysis.length ; i++) {
            if( analysis[i].getNodeEnd() > maxEnd)
                maxEnd = analysis[i].getNodeEnd();
        }
        // Each pass takes, among the interpretations starting at currentEnd, the one that ends
        // furthest, and jumps to its end. For 0-1, 0-2, 1-2 and 2-3 it picks 0-2 and then 2-3.
        for(currentEnd = 0 ; currentEnd < maxEnd ; currentEnd = currentMaxEnd) {
            currentMaxEnd = currentEnd;
            for(int i = 0 ; i < analysis.length ; i++) {
                if(analysis[i].getNodeStart() == currentEnd)
                    if(currentEnd < analysis[i].getNodeEnd())
                        if(analysis[i].getNodeEnd() > currentMaxEnd) {
                            currentIM = analysis[i];
                            currentMaxEnd = analysis[i].getNodeEnd();
                        }
            }
            choiceV.addElement(currentIM);
        }
        // The boundaries are the start node 0 followed by the end node of every chosen
        // interpretation, for example [0, 2, 3].
        int[] choice = new int[choiceV.size() + 1];
        int j = 1;
        choice[0] = 0;
        for(Iterator<InterpMorf> i = choiceV.iterator() ; i.hasNext() ; ) {
            InterpMorf im = i.next();
            choice[j++] = im.getNodeEnd();
        }
        return choice;
	}
	
	/*
	 * splits a tag into its alternatives ('|') and expands dot-separated
	 * alternative parts into all their combinations
	 */
	private Vector<String> splitTag(String tag) {
		Vector<String> tags = new Vector<String>();
		// Alternatives separated by a bar are expanded independently and their results appended
		// one after another.
		String[] bigTags = tag.split("[|]");
		for(int i = 0 ; i < bigTags.length ; i++) {
		
			if (MinenixConfig.isDebugging()) System.out.println(bigTags[i]);
			StreamTokenizer tokenizer = new StreamTokenizer(
					new StringReader(bigTags[i]));
			
			Vector<String[]> parts = new Vector<String[]>();
			try {
				// Only word tokens are kept, so ordinary characters such as the colons between tag
				// parts act as separators. Each word is split on dots into its alternative values.
				for (int token; -1 != (token = tokenizer.nextToken());) {
					if (token == StreamTokenizer.TT_WORD) {
						String aktualnyFragmentTaga = tokenizer.sval;
						if (MinenixConfig.isDebugging()) System.err.println(aktualnyFragmentTaga);
						if (aktualnyFragmentTaga == null) {
							if (MinenixConfig.isDebugging()) System.err.println(Localisation.getString("MorphologicalAnalyser.5"));
							continue;
						}
						String[] alternatywneCzesci = aktualnyFragmentTaga
								.split("[.]");
						parts.add(alternatywneCzesci);
					}
				}
			} catch (IOException e) {
			    MinenixErrorHandler.log(e);
			}
			// ileMozliwosci is the number of combinations, the product of the alternative counts,
			// and serves only as the vectors' capacity.
			int ileMozliwosci = 1;
			int[] jakieMozliwosci = new int[parts.size()];
			Iterator<String[]> it = parts.iterator();
			int j = 0;
			while (it.hasNext()) {
				String[] mozliwosci = it.next();
				ileMozliwosci *= mozliwosci.length;
				jakieMozliwosci[j++] = mozliwosci.length;
			}
			Vector<String> makeTags = new Vector<String>(ileMozliwosci);
			Vector<String> makeTags2 = null;
			it = parts.iterator();
			// Builds the cartesian product part by part, joining with a colon. While the list is
			// still empty, each alternative starts a new tag. For parts [subst], [sg] and [nom,
			// acc] the result is subst:sg:nom and subst:sg:acc.
			while (it.hasNext()) {
				String[] mozliwosci = it.next();
				makeTags2 = new Vector<String>(ileMozliwosci);
				for (int k = 0; k < mozliwosci.length; k++) {
					Iterator<String> itt = makeTags.iterator();
					if (!itt.hasNext())
						makeTags2.add(mozliwosci[k]);
					while (itt.hasNext()) {
						String kawalekTaga = itt.next();
						makeTags2.add(kawalekTaga.concat(":"
								.concat(mozliwosci[k])));
					}
				}
				makeTags = makeTags2;
			}
			tags.addAll(makeTags);
		}
		return tags;
	}

	/**
	 * Pairs the same lemma with each tag as lemma;tag, keeping the tag order.
	 */
	private Vector<String> joinLemmaAndTags(String lemma, Vector<String> tags) {
		Vector<String> tagsWLemma = new Vector<String>(tags.size());
		for(Iterator<String> i = tags.iterator() ; i.hasNext() ; ) {
			String tag = i.next();
			tagsWLemma.addElement(lemma.concat(";".concat(tag)));
		}
		return tagsWLemma;
	}
	
	/**
	 * Creates the single instance on first request.
	 */
	public static MorphologicalAnalyser getInstance() {
		if (instance == null)
			instance = new MorphologicalAnalyser();
		return instance;
	}
	
	/**
	 * Initialises the configuration, analyses a localised sample text and prints each constituent
	 * followed by its tags.
	 */
	public static void main(String[] cokolwiek) {
		MorphologicalAnalyser analyser = getInstance();
		try {
			Config.initConfig();
			Vector<Czlon> v = analyser.analyze(Localisation.getString("MorphologicalAnalyser.9"));
			for (Iterator<Czlon> i = v.iterator() ; i.hasNext() ; ) {
				Czlon c = i.next();
				System.out.println(c.getConstituent());
				for(Iterator<String> it = c.getTags().iterator() ; it.hasNext(); )
					System.out.println(it.next());
			}
		} catch (IOException e) {
		    MinenixErrorHandler.log(e);
		}
	}
}
