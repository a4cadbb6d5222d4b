package minenix.gui.tools;

import java.awt.Component;
import java.awt.Cursor;

/**
 * Shows the wait cursor over a window while a long task runs on the event thread.
 */
public class CursorManager {
	/**
	 * Sets the wait cursor on the given window.
	 */
	public static void startWaitCursor(Component window) {
		window.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	}

	/**
	 * Gives the window back the default cursor. Calling it when no wait cursor is shown does no
	 * harm.
	 */
	public static void stopWaitCursor(Component window) {
		window.setCursor(Cursor.getDefaultCursor());
	}
}
