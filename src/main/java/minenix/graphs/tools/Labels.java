package minenix.graphs.tools;

import java.awt.Color;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import briletro.grafy.GenericGraphBox;
import briletro.obiekty.Czlon;
import briletro.obiekty.Nazwa;

import minenix.model.MinenixModel;

/** A class dedicated to detection of singular formatting in the graph curves.
 *
 */
public class Labels {

	/** Regular expression for detecting label presence */
	private static String regex = ".*<\\$[1234567890]*.*>.*";
	
	/** Regular expression for detecting label number */
	private static String numberRegex = "<\\$[1234567890]*";
	
	/** Extracts the label number from a curve label; eg. in '<$1./left>' it will return 1.
	 * @param line - curve line to scan
	 * @return label number
	 */
	private static int extractNumber(String line) {
		// Stays -1 when the line contains no "<$".
		int result = -1;
		Pattern p = Pattern.compile(numberRegex);
		// find() takes the first "<$" in the line. For "<$1./left>" the match is "<$1", which
		// yields 1.
		Matcher m = p.matcher(line);
		if(m.find()){
			String s = line.substring(m.start(), m.end());  
			s = s.substring(2); // get rid of the leading "<$"
			result = Integer.valueOf(s);
		}
		return result;
	}

	/** Returns the number of the constituent from the label in the first detected line.
	 * The line is tested using the indicated regular expression.
	 * If no label is detected it returns -1.
	 * @param labels
	 * @return constituent number if found; otherwise -1
	 */
	public static int extractConstituentNumber(Vector<String> labels){
		// Lines are scanned in order, and the number comes from the first line holding a label.
		Iterator<String> il = labels.iterator();
		while(il.hasNext())
		{
			String line = il.next();
			if(Labels.labelDetected(line)){
				return extractNumber(line);
			}
		}
		return -1;
	}

	
	/** Checks if the line given contains a label.
	 *
	 * @param line
	 * @return true if the label is detected.
	 */
	public static boolean labelDetected(String line){
		// matches() needs the whole line to fit. The digits after "<$" are optional, but a later
		// '>' is required.
		return line.matches(regex);
	}

	/** Returns true if a label is somewhere in the arraylist of lines given.
	 *
	 * @param n_lines - number of lines detected starting from 0th element
	 * @param lines - arraylist of lines to scan
	 * @return true of the label is detected
	 */
	public static boolean hasLabel(int n_lines, ArrayList<String> lines){
		// n_lines must not exceed lines.size(). Lines past n_lines are ignored.
		for(int i = 0; i < n_lines; i++)
		{
			if(labelDetected(lines.get(i)))
				return true;
		}
		return false;
	}
	
	/** Returns the vector of constituents to be used as an examples
	 * This is done by retrieving the current model's currently edited entry constituents;
	 * when several entries are selected, the first of them is used.
	 * @return
	 */
	public static Vector<Czlon> getExampleConstituents(){
		Nazwa n = null;
		// With several entries selected, the first in the list of entries is used. Returns null
		// when no entry is available.
		if(MinenixModel.getModel().currentEntriesMultiple()){
			n = MinenixModel.getModel().getListOfEntries().get(0);
		} else{
			n = MinenixModel.getModel().getEntry();
		}
		if(n!=null)return n.getCzlony();
		return null;
	}
	
	/** Returns the label from the example dictionary entry
	 *
	 * @param n_lines
	 * @param lines
	 * @return
	 */
	public static String getLabel(int n_lines, ArrayList<String> lines){
		String etiquette = "";
		// Integer.MAX_VALUE stays when no line holds a label, so the range check below fails and
		// "" is returned.
		int index = Integer.MAX_VALUE;

		Vector<Czlon> constituents = getExampleConstituents();
		if(constituents == null) return etiquette;

		for(int i = 0; i < n_lines; i++)
		{
			String line = lines.get(i);
			if(line.matches(regex)){
				index = extractNumber(line);
				break;
			}
		}
		// Label numbers are 1-based: label 1 selects constituent 0. A label of 0 or -1, or one
		// past the number of constituents, gives "".
		if(index <= constituents.size() && index > 0){
			etiquette = constituents.elementAt(index-1).getConstituent();
		}
		return etiquette;
	}

	/** Draws a label from the example dictionary entry
	 *
	 * @param genericGraphBox
	 * @param g
	 * @param n_lines
	 * @param lines
	 */
	public static void drawLabel(GenericGraphBox genericGraphBox, Graphics2D g, int n_lines, ArrayList<String> lines){
		// The text is drawn 3 px right of and 5 px above the box's top-left corner, and only when
		// the label resolves to a constituent.
		if(hasLabel(n_lines, lines)){
			String etiquette = getLabel(n_lines, lines);
			g.setColor(Color.blue);
			if(!etiquette.equals("")){
				g.setFont(genericGraphBox.parentGraphicalZone.pref.output);
				g.drawString(etiquette, genericGraphBox.X1+3, genericGraphBox.Y1-5);
			}
		}
	}
	
	/** Draws label for the graph box in the graph preview
	 *
	 * @param graphPreviewBox
	 * @param g
	 * @param nLines
	 * @param lines
	 */
	public static void drawLabel(GraphPreviewBox graphPreviewBox, Graphics2D g, int nLines, ArrayList<String> lines){
		if(hasLabel(nLines, lines)){
			String etiquette = getLabel(nLines, lines);
			g.setColor(Color.blue);
			if(!etiquette.equals("")){
				g.setFont(graphPreviewBox.parentGraphPreview.pref.output);
				g.drawString(etiquette, graphPreviewBox.X1+3, graphPreviewBox.Y1-5);
			}
		}
	}
}
