/*
 * Runs the Morfeusz analyser on one fixed word and prints every field of each returned
 * interpretation, showing the raw data that MorphologicalAnalyser works from.
 */
package minenix.morphoanalyser;

import com.dawidweiss.morfeusz.Analyzer;
import com.dawidweiss.morfeusz.InterpMorf;
import com.dawidweiss.morfeusz.Morfeusz;

import java.io.UnsupportedEncodingException;

public class TestMorfeusz {
	
	public static int MORFOPT_WHITESPACE = 2,
									MORFEUSZ_SKIP_WHITESPACE = 0,
									MORFEUSZ_KEEP_WHITESPACE = 2;
	
	public static void main(String[] args)
			throws UnsupportedEncodingException, SecurityException,
			UnsatisfiedLinkError {
		String test = "Charles";
		// Whitespace is kept, matching the option that MorphologicalAnalyser sets.
		Morfeusz.getInstance().morfeusz_set_option(MORFOPT_WHITESPACE, MORFEUSZ_KEEP_WHITESPACE);
		Analyzer analyzer = Morfeusz.getInstance().getAnalyzer();
		InterpMorf[] analysis = analyzer.analyze(test);
		// Loops up to the analyzer's reported token count, printing each interpretation's fields
		// separated by semicolons.
		for(int i = 0 ; i < analyzer.getTokensNumber() ; i++) {
			System.out.println(
				analysis[i].getLemmaImage() + " ; " +
				analysis[i].getLemmaLength() + " ; " +
				analysis[i].getNodeEnd() + " ; " +
				analysis[i].getNodeStart() + " ; " +
				analysis[i].getTagImage() + " ; " +
				analysis[i].getTagLength() + " ; " +
				analysis[i].getTokenImage() + " ; " +
				analysis[i].getTokenLength() + " ; " +
				analysis[i].toString() + " ; " +
				analysis[i].getLemma() + " ; " +
				analysis[i].getTag() + " ; " +
				analysis[i].getToken() + " ; " );
			// Then prints the raw lemma array element by element on one line, with no trailing
			// newline.
			for(int j = 0 ; j < analysis[i].getLemma().length ; j++) {
				System.out.print(analysis[i].getLemma()[j] + " ");
			}
		}
	}
}
