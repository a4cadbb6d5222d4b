package minenix.gui.list_of_entries;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.net.URL;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

import briletro.obiekty.Nazwa;

import minenix.MinenixErrorHandler;

/**
 * Wygląd listy hasel (wszystkie wiersze w danym kolorze)
 */
public class EntriesListCellRenderer extends JPanel implements ListCellRenderer {
	/**
	 * One panel is reused for every row, so each call must overwrite all of the state it shows.
	 */
	private final Border noFocusBorder;

	private Icon blankIcon;
	private Icon redIcon;
	private Icon greenIcon;
	private JLabel statusLabel;
	private JLabel entryLabel;

	private static int gap = 5;
	private int cellHeight;

	public Component getListCellRendererComponent(JList list, Object value, // value
																			// to
																			// display
			int index, // cell index
			boolean isSelected, // is the cell selected
			boolean hasFocus) { // the list and the cell have the focus

		Nazwa entry = (Nazwa) value;
		String string = entry.getNazwa();

		/*
		 * The following method is useful if the JList you are rendering to
		 * contains items whose orientation (right-to-left or left-to-right) is
		 * different from the default orientation.
		 */
		this.setComponentOrientation(list.getComponentOrientation());

		Color background;
		Color foreground;

		/*
		 * Check if the cell is selected.
		 */
		if (isSelected) {
			background = list.getSelectionBackground();
			foreground = list.getSelectionForeground();
		}
		else {
			background = list.getBackground();
			foreground = list.getForeground();
		}

		this.setBackground(background);
		this.setForeground(foreground);

		/*
		 * If the cell does not have the focus, it's border is the no focus
		 * border, non-empty so that correct insets are returned. If the cell
		 * does have focus, but the cell itself isn't selected, use the border
		 * returned by UIManager.getBorder ("List.focusCellHighlightBorder").
		 * Finally if the cell has focus and is selected, use the border returned
		 * by UIManager.getBorder ("List.focusSelectedCellHighlightBorder").
		 */
		Border border = null;
		if (hasFocus) {
			if (isSelected) {
				border = UIManager.getBorder("List.focusSelectedCellHighlightBorder");
			}
			if (border == null) {
				border = UIManager.getBorder("List.focusCellHighlightBorder");
			}
		}
		else {
			border = noFocusBorder;
		}
		this.setBorder(border);

		this.setToolTipText(string);

		// The checks run in order and a later true result wins: finished beats partial, which
		// beats untouched.
		Nazwa.PoziomOpisania p = null;
		if (entry.nienaruszona())
			p = Nazwa.PoziomOpisania.P_BRAK;
		if (entry.czesciowoOpracowana())
			p = Nazwa.PoziomOpisania.P_CZESCIOWY;
		if (entry.czyOpracowana())
			p = Nazwa.PoziomOpisania.P_KONIEC;

		switch (p) {
			case P_BRAK:
				statusLabel.setIcon(blankIcon);
				break;
			case P_CZESCIOWY:
				statusLabel.setIcon(redIcon);
				break;
			case P_KONIEC:
				statusLabel.setIcon(greenIcon);
				break;
			default:
				statusLabel.setIcon(blankIcon);
				break;
		}

		statusLabel.setBackground(this.getBackground());

		entryLabel.setText((string == null) ? "" : string);
		entryLabel.setForeground(this.getForeground());

		return this;
	}

	public EntriesListCellRenderer() {
		// box layout
		BoxLayout layout = new BoxLayout(this, BoxLayout.LINE_AXIS);
		this.setLayout(layout);

		// A one-pixel empty border keeps the insets the same as the focus borders, so text does
		// not shift when focus moves.
		noFocusBorder = new EmptyBorder(1, 1, 1, 1);
		this.setBorder(noFocusBorder);

		// load icons
		try {
			redIcon = loadIcon("red-led.png");
			greenIcon = loadIcon("green-led.png");
		} catch (Exception e) {
			MinenixErrorHandler.log(e);
		}

		// The blank icon takes its size from the red icon, so all three status states are the same
		// width and the names stay aligned.
		blankIcon = new BlankIcon(redIcon);

		// labels
		statusLabel = new JLabel(greenIcon);
		entryLabel = new JLabel("test");

		// cellHeight is the tallest icon plus 2, covering the one-pixel top and bottom border;
		// 16-pixel icons give 18.
		cellHeight = 0;
		if (blankIcon.getIconHeight() > cellHeight)
			cellHeight = blankIcon.getIconHeight();
		if (greenIcon.getIconHeight() > cellHeight)
			cellHeight = greenIcon.getIconHeight();
		if (redIcon.getIconHeight() > cellHeight)
			cellHeight = redIcon.getIconHeight();

		cellHeight += 2;

		this.add(statusLabel);
		this.add(Box.createRigidArea(new Dimension(gap, 0)));
		this.add(entryLabel);
	}

	private ImageIcon loadIcon(String name) {
		// Looked up from the classpath root; a missing resource gives null.
		URL imageURL = this.getClass().getResource("/" + name);

		if (imageURL != null)
			return new ImageIcon(imageURL);
		else
			return null;
	}

	@Override
	public Dimension getPreferredSize() {
		// Width is status + gap + name, e.g. 16 + 5 + 80 = 101. Height is the larger of cellHeight
		// and the name label's height.
		Double statusWidth = statusLabel.getPreferredSize().getWidth();
		Double nazwaWidth = entryLabel.getPreferredSize().getWidth();
		Double nazwaHeight = entryLabel.getPreferredSize().getHeight();
		int width = statusWidth.intValue() + gap + nazwaWidth.intValue();
		int height = 0;

		if (cellHeight > nazwaHeight.intValue())
			height = cellHeight;
		else
			height = nazwaHeight.intValue();

		return new Dimension(width, height);
	}

	/**
	 * Puste ikonki
	 */
	private class BlankIcon implements Icon {
		private final int width, height;

		public BlankIcon(Icon icon) {
			width = icon.getIconWidth();
			height = icon.getIconHeight();
		}

		public int getIconWidth() {
			return width;
		}

		public int getIconHeight() {
			return height;
		}

		/**
		 * Fills with the component background, so the icon looks empty but still takes up space.
		 */
		public void paintIcon(Component c, Graphics g, int x, int y) {
			g.setColor(c.getBackground());
			g.fillRect(x, y, this.getIconWidth(), this.getIconHeight());
		}
	}

}
