/*
 * A Swing component that draws a preview of a graph as a list of GraphPreviewBox objects, either
 * on screen through paintComponent or on one printed page through print. The boxes come from
 * addBox, createBox or loadBoxes, which copies GenericGraphBox boxes and rebuilds their
 * transitions. Width and Height give the logical drawing area, and scaleFactor maps it to
 * on-screen size. init runs only once, on the first paint, so boxes should be in graphBoxes before
 * the component is first painted to receive their context and parent.
 */
package minenix.graphs.tools;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.print.PageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JComponent;

import briletro.grafy.GenericGraphBox;
import briletro.grafy.Preferences;

@SuppressWarnings("serial")
public class GraphPreview extends JComponent {
	// Używać szybkiego resizowania tła grafu ?
	public static boolean resizeGraphBackground = true;
	
	public String graphName = "";
	
	/**
	 * Logical size of the drawing area in unscaled units; the preferred size on screen is these
	 * times scaleFactor, and the name and date are placed relative to Height.
	 */
	public int Width;
	public int Height;
	
	/**
	 * After loadBoxes, the non-comment boxes come first in the order of their index, followed by
	 * the comment boxes.
	 */
	public ArrayList<GraphPreviewBox> graphBoxes;
	
	protected boolean is_initialised = false;
	
	/**
	 * The constructor replaces this initial instance with the one from
	 * Preferences.getCloneOfPreferences, and setRightToLeft edits whichever instance is held here.
	 */
	public Preferences pref = new Preferences();
	public double scaleFactor = 1;
	
	/**
	 * Set on every paint from the Graphics clip bounds, taken before the scale is applied.
	 */
	private Rectangle clipZone;
	
	public GraphPreview(int width, int height, String graph_Name) {
		this(width, height);
		graphName = graph_Name;
	}
	
	public GraphPreview(int width, int height) {
		Width = width;
		Height = height;
		
		graphBoxes = new ArrayList<GraphPreviewBox>();
		
		setBackground(Color.white);
		setLayout(new BorderLayout());
		pref = Preferences.getCloneOfPreferences();
	}
	
	// ustawia boxom kontekst graficzny i rodzica, po czym je aktualizuje
	protected void init() {

		// Called only once, from the first paintComponent, so a box added later does not get its
		// context or parent set here.
		for(int i = 0; i < graphBoxes.size(); i++) {
			GraphPreviewBox g = graphBoxes.get(i);
			g.context = (Graphics2D)(this.getGraphics());
			g.parentGraphPreview = this;
			g.update();
		}
	}
	
	public void addBox(GraphPreviewBox g) {
		graphBoxes.add(g);
	}
	
	public void removeTransitionTo(GraphPreviewBox dest) {
        if (graphBoxes.isEmpty()) return;
        GraphPreviewBox g;
        int L = graphBoxes.size();
        // Each box loses at most the first occurrence of dest among its transitions.
        for (int i=0; i<L; i++) {
            g = graphBoxes.get(i);
            int pos = g.transitions.indexOf(dest);
            if (pos!=-1) g.transitions.remove(pos); 
        }
    }
	
    public ArrayList<GraphPreviewBox> getTransitionTo(GraphPreviewBox dest) {
        ArrayList<GraphPreviewBox> list = new ArrayList<GraphPreviewBox>();
        // Returns null when there are no boxes at all, but an empty list when boxes exist and none
        // points to dest, so callers must handle both.
        if (graphBoxes.isEmpty()) return null;
        GraphPreviewBox g;
        int L = graphBoxes.size();
        for (int i=0; i<L; i++) {
            g = graphBoxes.get(i);
            int pos = g.transitions.indexOf(dest);
            if (pos!=-1) list.add(g); 
        }
        return list;
    }
    
    /**
     * When selecting is set, paint and print draw the rectangle given by X_drag, Y_drag, dragWidth
     * and dragHeight on top of the boxes.
     */
    protected boolean selecting = false;
	protected boolean dragging = false;
	
	protected boolean singleDragging = false;
	protected GraphPreviewBox singleDraggedBox;
	
	protected int X_start_drag;
	protected int Y_start_drag;
	protected int X_end_drag;
	protected int Y_end_drag;
	
	protected int X_drag;
	protected int Y_drag;
	protected int dragWidth;
	protected int dragHeight;

	public void drawAllTransitions(Graphics2D gr) {
        if (graphBoxes.isEmpty()) return;
        GraphPreviewBox g;
        int L = graphBoxes.size();
        
        for (int i=0; i<L; i++) {
            g = graphBoxes.get(i);
            g.drawTransitions(gr);
        }
    }
	
	public void drawAllBoxes(Graphics2D gr) {
        if (graphBoxes.isEmpty()) return;
        GraphPreviewBox g;
        int L = graphBoxes.size();
        
        for (int i=0; i<L; i++) {
            g = graphBoxes.get(i);
            g.draw(gr);
        }
    }
	
	public void updateAllBoxes() {
		for(int i = 0; i < graphBoxes.size(); i++) {
			GraphPreviewBox g = graphBoxes.get(i);
			g.update();
		}
		this.repaint();
	}

	public void setRightToLeft(boolean rightToLeft) {
		pref.rightToLeft = rightToLeft;
	}
	
	public Rectangle getClipZone() {
		return clipZone;
	}
	
	public void setClipZone(Rectangle zone) {
		clipZone = zone;
	}

	// deleguj
	protected GraphPreviewBox newBox(int x, int y, int type, GraphPreview p) {
		// Only constructs the box; unlike createBox it does not add it to graphBoxes.
		return new GraphPreviewBox(x, y, type, p);
	}
	
	protected GraphPreviewBox createBox(int x, int y) {
		// A new NORMAL box holding the empty label "<E>", appended so that the next paint draws
		// it.
		GraphPreviewBox g = new GraphPreviewBox(x, y, GenericGraphBox.NORMAL, this);
		g.setContent("<E>");
		addBox(g);
		return g;
	}
	
	void paintImmediately() {
		this.paintImmediately(0, 0, this.getWidth(), this.getHeight());
	}

	@Override
	public void paintComponent(Graphics graphics) {
		setClipZone(graphics.getClipBounds());
		
		Graphics2D g2 = (Graphics2D)graphics;
		// Scaling first puts everything drawn below in logical units; with scaleFactor 2, a box at
		// X 100 lands at pixel 200.
		g2.scale(scaleFactor, scaleFactor);
		
		if(!is_initialised) {
			init();
			is_initialised = true;
		}
		
		// antialiasing !
		if (pref.antialiasing) {
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		} else {
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
		}
		
		// The whole component is filled grey, then only the Width by Height area gets the
		// background colour, so any space beyond the logical size stays grey.
		g2.setColor(new Color(205, 205, 205));
		g2.fillRect(0, 0, this.getWidth(), this.getHeight());
		
		g2.setColor(pref.backgroundColor);
		g2.fillRect(0,
					0,
					Width,
					Height);
		
		if(pref.frame) {
			g2.setColor(pref.foregroundColor);
			// Two rectangles one pixel apart give a frame two pixels thick, 9 to 10 units inside
			// the edges.
			g2.drawRect(	10 ,
							10 ,
							Width -  20 ,
							Height - 20);
			g2.drawRect(	9 ,
							9 ,
							Width -  18 ,
							Height - 18);
		}
		
		g2.setColor(pref.foregroundColor);
		
		if(pref.filename) {
			if(pref.pathname)
				g2.drawString(graphName, 20, Height - 45);
			else
				g2.drawString(graphName, 20, Height - 45);
		}
		
		if(pref.date) {
			g2.drawString((new Date()).toString(), 20, Height - 25);
		}
		
		// Transitions are drawn before boxes so the boxes cover the ends of the lines.
		drawAllTransitions(g2);
		drawAllBoxes(g2);
		
		if (selecting) {
			g2.setColor(pref.foregroundColor);
			g2.drawRect(X_drag,Y_drag, dragWidth, dragHeight);
	    }
	}
	
	public int print(java.awt.Graphics g, java.awt.print.PageFormat p, int pageIndex) {
	    // Everything fits on page 0; any other index reports no page.
	    if (pageIndex != 0) {
	      return java.awt.print.Printable.NO_SUCH_PAGE;
	    }
	    
	    // rysowanie do wydruku
	    
	    Graphics2D f = (Graphics2D)g;
	    
	    double DPI = 96.0;
	    
	    // PageFormat measures in 1/72 inch and the screen is taken as 96 DPI; for example, 468
	    // points is 6.5 in, and Width 960 is 10 in, giving scale_x 0.65.
	    double WidthInInches = p.getImageableWidth()/72.0;
	    double realWidthInInches = Width/DPI;
	    double HeightInInches = p.getImageableHeight()/72.0;
	    double realHeightInInches = Height/DPI;

	    double scale_x = WidthInInches/realWidthInInches;
	    double scale_y = HeightInInches/realHeightInInches;
	    
	    f.translate(p.getImageableX(), p.getImageableY());
	    
	    // The smaller of the two factors is used so both dimensions fit the page, then multiplied
	    // by 0.7128.
	    if (scale_x < scale_y)
	    {
  	       f.scale(0.7128 * scale_x, 0.7128 * scale_x);
	    }
	    else
	    {
	       f.scale(0.7128 * scale_y, 0.7128 * scale_y);	    	
	    } 

	    // tak jak na ekranie
	    
	    f.setColor(pref.backgroundColor);
		// Same drawing as paintComponent, but without the grey fill or the antialiasing hint.
		f.fillRect(0,0,Width,Height);
		
		if(pref.frame) {
			f.setColor(pref.foregroundColor);
			f.drawRect(	10 ,
							10 ,
							Width -  20 ,
							Height - 20);
			f.drawRect(	9 ,
							9 ,
							Width -  18 ,
							Height - 18);
		}
		
		f.setColor(pref.foregroundColor);
		
		if(pref.filename) {
			if(pref.pathname)
				f.drawString(graphName, 20, Height - 45);
			else
				f.drawString(graphName, 20, Height - 45);
		}
		
		if(pref.date) {
			f.drawString((new Date()).toString(), 20, Height - 25);
			}
		
		drawAllTransitions(f);
		drawAllBoxes(f);
	    
	    if (selecting) {
			f.drawRect(X_drag, Y_drag, dragWidth, dragHeight);
	    }
	 
	    return java.awt.print.Printable.PAGE_EXISTS;
	  }
	
	public Preferences getPreferences() {
		return pref;
	}
	
	public void reSizeGraphicalZone(int width, int height) {
		Width = width;
		Height = height;
		this.setPreferredSize(new Dimension((int)(width * scaleFactor), (int)(height * scaleFactor)));

		this.revalidate();
		this.repaint();
	}
	
	public void setScaleFactor(double factor) {
		scaleFactor = factor;
		this.setPreferredSize(new Dimension((int)(Width * scaleFactor), (int)(Height * scaleFactor)));
		this.revalidate();
		this.repaint();
	}

	/**
	 * Wczytuje boxy z zewnątrz i ich połączenia. Najpierw dodawane są boxy
	 * niebędące komentarzami (z kolejnymi indeksami), potem komentarze (z indeksem -1).
	 * @param boxes boxy źródłowe
	 * @param nBoxes liczba boxów do wczytania
	 */
	public void loadBoxes(ArrayList<GenericGraphBox> boxes, int nBoxes) {
		// mapa z boxów źródłowych na boxy podglądu
		HashMap<GenericGraphBox, GraphPreviewBox> boxToBox = new HashMap<GenericGraphBox, GraphPreviewBox>(nBoxes);
		
		Vector<GraphPreviewBox> comments = new Vector<GraphPreviewBox>();
		int j = 0;
		// Reads the first nBoxes entries, so nBoxes must not exceed boxes.size().
		for (int i=0; i<nBoxes; i++) {
			GenericGraphBox ggb = boxes.get(i);
			GraphPreviewBox gpb = new GraphPreviewBox(ggb, this);
			
			// zapisuję relacje b-b
			boxToBox.put(ggb, gpb);
			
			// pierwsze non-comments
			if (!ggb.comment) {
				// j counts only non-comment boxes, so their indices run 0, 1, 2 with no gaps, even
				// when comment boxes are mixed in.
				gpb.index = j++;
				graphBoxes.add(gpb);
			} else {
				gpb.index = -1;
				comments.add(gpb);
			}
		}
		graphBoxes.addAll(comments);
		
		// A second pass runs once every preview box exists, so a transition to a box later in the
		// list still finds its preview in the map.
		for (int i=0; i<nBoxes; i++) {
			GenericGraphBox ggb = boxes.get(i);
			ArrayList<GraphPreviewBox> previewTransitions = new ArrayList<GraphPreviewBox>(ggb.getTransitions().size());
			
			Iterator<GenericGraphBox> it = ggb.getTransitions().iterator();
			while (it.hasNext()) {
				GenericGraphBox _ggb = it.next();
				// A target that is not among the first nBoxes boxes has no map entry, and get
				// yields null for it.
				GraphPreviewBox _gpb = boxToBox.get(_ggb);
				previewTransitions.add(_gpb);
			}

			GraphPreviewBox gpb = boxToBox.get(ggb);
			gpb.setTransitions(previewTransitions);
		}
	}

	// oblicz wielkość preferowaną panelu
	public void center() {
		Iterator<GraphPreviewBox> it = graphBoxes.iterator();
		
		// Uses each box's bottom-right corner; for corners (100,50) and (300,200), Width becomes
		// 300+100=400 and Height 200+50=250.
		int maxX = 0;
		int maxY = 0;
		int minX = Integer.MAX_VALUE;
		int minY = Integer.MAX_VALUE;
		while (it.hasNext()) {
			GraphPreviewBox graphPreviewBox = it.next();
			int gpbx = graphPreviewBox.X + graphPreviewBox.Width;
			int gpby = graphPreviewBox.Y + graphPreviewBox.Height;
			
			if (maxX < gpbx)
				maxX = gpbx;
			
			if (maxY < gpby)
				maxY = gpby;
			
			if (minX > gpbx)
				minX = gpbx;
			
			if (minY > gpby)
				minY = gpby;
		}
		
		// With no boxes, the minimums stay at Integer.MAX_VALUE, so Width and Height become
		// Integer.MAX_VALUE; unlike reSizeGraphicalZone, only the fields change, without a new
		// preferred size or a repaint.
		Height = maxY + minY;
		Width = maxX + minX;
	}
	
	/**
	 * Affects every preview, since the flag is static.
	 */
	public static void toggleResizingPreview() {
		resizeGraphBackground = !resizeGraphBackground;
	}
}
