package minenix.graphs.tools;

import java.awt.BasicStroke;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;

import briletro.grafy.GenericGraphBox;
import briletro.grafy.Preferences;

/**
 * A box of a graph preview: drawn as a frame with its lines and its output below, the initial
 * box with an arrow in front, the final one as a ringed square and comments as plain text.
 * Boxes and transitions on the highlighted path are marked with PathHighlight's colour.
 */
public class GraphPreviewBox extends GenericGraphBox {
	/** Index among the boxes that are not comments (= fst2 state number); -1 for a comment. */
	int index = -1;
	Graphics2D context;
	GraphPreview parentGraphPreview;
	ArrayList<GraphPreviewBox> transitions = new ArrayList<GraphPreviewBox>();
	int Width;
	int Height;

	/** Measures text before the preview has its own graphics context. */
	private static final Graphics2D measuringContext = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).createGraphics();

	public GraphPreviewBox(int x, int y, int type, GraphPreview p) {
		super(x, y, type, p);
		parentGraphPreview = p;
		update();
	}

	/**
	 * Copies a loaded box; its transitions are set later by setTransitions.
	 */
	public GraphPreviewBox(GenericGraphBox box, GraphPreview p) {
		super(box.X, box.Y, box.type, p);
		content = box.content;
		lines = new ArrayList<String>(box.lines);
		n_lines = box.n_lines;
		transduction = box.transduction;
		comment = box.comment;
		parentGraphPreview = p;
		update();
	}

	public void setTransitions(ArrayList<GraphPreviewBox> transitions) {
		this.transitions = transitions;
	}

	/**
	 * Computes the box size from its lines in the input font; (X, Y) is the middle of the left
	 * side.
	 */
	public void update() {
		Graphics2D g = (context != null) ? context : measuringContext;
		FontMetrics metrics = g.getFontMetrics(parentGraphPreview.pref.input);
		int textWidth = 0;
		for (String line : lines)
			textWidth = Math.max(textWidth, metrics.stringWidth(line));
		if (type == FINAL) {
			Width = Height = 20;
		} else {
			Width = textWidth + 10;
			Height = n_lines * metrics.getHeight() + 4;
		}
		X1 = X;
		Y1 = Y - Height / 2;
	}

	public void draw(Graphics2D g) {
		Preferences pref = parentGraphPreview.pref;
		FontMetrics metrics = g.getFontMetrics(pref.input);
		g.setFont(pref.input);
		if (comment) {
			g.setColor(pref.commentColor);
			for (int i = 0; i < n_lines; i++)
				g.drawString(lines.get(i), X1 + 5, Y1 + 2 + metrics.getAscent() + i * metrics.getHeight());
			return;
		}
		if (PathHighlight.isCurrentlyHighlighting(this)) {
			int r = PathHighlight.highlightRadius;
			g.setColor(PathHighlight.highlightColor);
			g.fillRect(X1 - r, Y1 - r, Width + 2 * r, Height + 2 * r);
		}
		g.setColor(pref.backgroundColor);
		g.fillRect(X1, Y1, Width, Height);
		g.setColor(pref.foregroundColor);
		g.drawRect(X1, Y1, Width, Height);
		if (type == FINAL) {
			g.drawOval(X1 + 4, Y1 + 4, Width - 8, Height - 8);
			return;
		}
		if (type == INITIAL)
			g.fillPolygon(new int[] { X1 - 12, X1 - 2, X1 - 12 }, new int[] { Y - 6, Y, Y + 6 }, 3);
		for (int i = 0; i < n_lines; i++)
			g.drawString(lines.get(i), X1 + 5, Y1 + 2 + metrics.getAscent() + i * metrics.getHeight());
		if (!transduction.equals("")) {
			g.setFont(pref.output);
			g.drawString(transduction, X1 + 5, Y1 + Height + g.getFontMetrics().getAscent());
		}
		Labels.drawLabel(this, g, n_lines, lines);
	}

	/**
	 * Draws a line from the right side of the box to the left side of each box it leads to.
	 */
	public void drawTransitions(Graphics2D g) {
		for (GraphPreviewBox dest : transitions) {
			if (dest == null)
				continue;
			boolean highlighted = PathHighlight.isCurrentlyHighlighting(this, dest);
			g.setColor(highlighted ? PathHighlight.highlightColor : parentGraphPreview.pref.foregroundColor);
			g.setStroke(new BasicStroke(highlighted ? PathHighlight.highlightRadius : 1));
			g.drawLine(X1 + Width, Y, dest.X1, dest.Y);
			g.fillPolygon(new int[] { dest.X1, dest.X1 - 7, dest.X1 - 7 }, new int[] { dest.Y, dest.Y - 4, dest.Y + 4 }, 3);
		}
		g.setStroke(new BasicStroke(1));
	}

	@Override
	public String toString() {
		return "GraphPreviewBox " + index + ": " + content + " (" + X + "," + Y + ") -> " + transitions.size();
	}
}
