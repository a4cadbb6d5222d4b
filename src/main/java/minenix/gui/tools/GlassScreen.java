package minenix.gui.tools;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JFrame;

import minenix.MinenixMessage;

/**
 * Listens to the glass pane of a frame. While MinenixView.blockEverything shows the glass pane,
 * the pane takes every mouse event, a click tells the user why the window is blocked, and the
 * pane keeps the keyboard focus.
 */
public class GlassScreen extends MouseAdapter implements FocusListener {
	private JFrame frame;
	private String message;

	public GlassScreen(JFrame frame, String message) {
		this.frame = frame;
		this.message = message;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		e.consume();
		MinenixMessage.message(frame, message);
	}

	public void focusGained(FocusEvent e) {
	}

	/**
	 * Focus moved to another component of the same window (e.g. by Tab) is taken back while the
	 * glass pane is shown. A temporary loss, such as switching windows, is left alone.
	 */
	public void focusLost(FocusEvent e) {
		if (!e.isTemporary() && e.getComponent().isVisible()) {
			e.getComponent().requestFocusInWindow();
		}
	}
}
