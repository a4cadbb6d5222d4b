/*
 * Renders each graph in the list as one row: the graph name, a fixed gap, then the name of an
 * example entry found by ListOfEntriesModel.findEntryByGraph. A single panel instance is
 * reconfigured and returned for every cell. Background, foreground and focus border follow the
 * list and the look-and-feel, while the example label uses its own colours. The preferred size is
 * computed from the two labels and a height fixed at construction.
 */
package minenix.gui.inflection.graphs;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

import briletro.obiekty.Graf;

import minenix.model.ListOfEntriesModel;

public class GraphsListCellRenderer extends JPanel implements ListCellRenderer {

	/**
	 * A one-pixel empty border, used for cells without focus and as the initial border.
	 */
	private final Border noFocusBorder;
	
	private JLabel exampleEntryLabel;
	private JLabel graphLabel;
	private int cellHeight;
	/**
	 * The gap in pixels between the two labels; both the rigid area and getPreferredSize use it,
	 * so the computed width matches the laid-out row.
	 */
	private static final int gap = 5;
	
	public Component getListCellRendererComponent(JList jList, Object value,
			int index, boolean isSelected, boolean hasFocus) {
		Graf graph = (Graf) value;
		String text = graph.getName();
	     setComponentOrientation(jList.getComponentOrientation());
	        
	        Color background;
	        Color foreground;
	        
	        if(isSelected) {
	        	background = jList.getSelectionBackground();
	        	foreground = jList.getSelectionForeground();
	        } else {
	        	background = jList.getBackground();
	        	foreground = jList.getForeground();
	        }
	        setBackground(background);
	        setForeground(foreground);
	        
	        Border border = null;
	        // A focused and selected cell first tries the look-and-feel's selected-focus border,
	        // then falls back to the plain focus border when that key is missing.
	        if (hasFocus) {
	            if (isSelected) {
	                border = UIManager.getBorder("List.focusSelectedCellHighlightBorder");
	            }
	            if (border == null) {
	                border = UIManager.getBorder("List.focusCellHighlightBorder");
	            }
	        } else {
	            border = noFocusBorder;
	        }
	        setBorder(border);
	        setToolTipText(text);
		
	        
	   	String example = ListOfEntriesModel.getModel().findEntryByGraph(graph);
		
		// refreshing example entry name
		Color labelForeground;
		// The example label is red on a selected row and blue otherwise, whatever the list's own
		// colours are.
		if(isSelected) {
			labelForeground = Color.RED;
		} else {
			labelForeground = Color.BLUE;
		}
		exampleEntryLabel.setForeground(labelForeground);
		exampleEntryLabel.setText(example == null ? "" : example);
		exampleEntryLabel.setBackground(getBackground());
		
		// refreshing graph name
		graphLabel.setText(text == null ? "" : text);
		graphLabel.setForeground(getForeground());
		graphLabel.setBackground(getBackground());
		
		return this;
	}

	/**
	 * Width is the graph label's width plus the gap plus the example label's width; for example,
	 * 60 + 5 + 40 gives 105. Height is always cellHeight, whatever the texts are.
	 */
	public Dimension getPreferredSize() {
		int width = (int) graphLabel.getPreferredSize().getWidth() + gap
				+ (int) exampleEntryLabel.getPreferredSize().getWidth();
		return new Dimension(width, cellHeight);
	}

	public GraphsListCellRenderer() {
		super();
		
		BoxLayout layout = new BoxLayout(this, BoxLayout.LINE_AXIS);
		setLayout(layout);
		
		noFocusBorder = new EmptyBorder(1, 1, 1, 1);
		setBorder(noFocusBorder);
		
		exampleEntryLabel = new JLabel("");
		graphLabel = new JLabel("entry");

		// cellHeight is measured once, from one empty label and one label with text, and the
		// taller of the two is kept as the fixed row height.
		int exampleEntryLabelHeight = (int) exampleEntryLabel.getPreferredSize().getHeight();
		int graphLabelHeight = (int) graphLabel.getPreferredSize().getHeight();
		
		
		if(exampleEntryLabelHeight > graphLabelHeight) {
			cellHeight = exampleEntryLabelHeight;
		} else {
			cellHeight = graphLabelHeight;
		}
		
		add(graphLabel);
		add(Box.createRigidArea(new Dimension(gap, 0)));
		add(exampleEntryLabel);
	}
}
