/*
 * Plain stand-in for the graph editor (an outside editor program that is not part of this
 * project). It opens a graph's .grf text in a plain window (GraphFrame) instead of drawing it.
 */
package briletro.grafy;

import javax.swing.JOptionPane;

import briletro.obiekty.Graf;

public class MinenixGraphMainFrame {
	/** Null until the editor is first opened. */
	public static MinenixGraphMainFrame mainFrame;
	static GraphFrame currentFrame;

	/**
	 * Opens the graph in a new editor window and returns at once. The caller has blocked the
	 * program's view; the window unblocks it when it closes.
	 * @param graph graph to edit (a new graph carries its prototype content)
	 * @param newGraph the graph is new: saving adds it
	 * @param editInPlace saving changes the graph itself; otherwise saving adds a copy
	 * @param readOnly the graph is only shown
	 */
	public static void invokeEdit(Graf graph, boolean newGraph, boolean editInPlace, boolean readOnly) {
		if (mainFrame == null)
			mainFrame = new MinenixGraphMainFrame();
		currentFrame = new GraphFrame(graph, newGraph, editInPlace, readOnly);
		currentFrame.setVisible(true);
	}

	public static GraphFrame getCurrentFocusedGraphFrame() {
		return currentFrame;
	}

	public void message(String text) {
		JOptionPane.showMessageDialog(currentFrame, text);
	}
}
