/*
 * Plain stand-in for the graph editor's graph window (part of an outside editor program that is
 * not part of this project): the graph's name field, its .grf text and a Save button.
 */
package briletro.grafy;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import briletro.obiekty.Graf;

import minenix.MinenixErrorHandler;
import minenix.MinenixView;
import minenix.graphs.tools.GraphRaw;
import minenix.graphs.tools.GraphRepresentationIO;
import minenix.graphs.tools.unitex.GraphActions;
import minenix.graphs.tools.unitex.GraphNameTextField;
import minenix.managers.GraphManager;
import minenix.model.ListOfGraphsModel;
import minenix.tools.Wrap;

@SuppressWarnings("serial")
public class GraphFrame extends JFrame {
	private Graf graph;
	private String previousContent;
	private boolean addsGraph;
	private GraphNameTextField nameField;
	private JTextArea text;

	GraphFrame(Graf graph, boolean newGraph, boolean editInPlace, boolean readOnly) {
		super(graph.getName());
		this.graph = graph;
		previousContent = graph.getContent();
		addsGraph = newGraph || !editInPlace;
		nameField = new GraphNameTextField(30, this);
		nameField.initText(graph.getName());
		nameField.setEditable(!readOnly);
		text = new JTextArea(graph.getContent(), 30, 80);
		text.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 12));
		text.setEditable(!readOnly);
		JPanel top = new JPanel();
		top.add(nameField);
		if (!readOnly) {
			JButton save = new JButton("Save");
			save.addActionListener(e -> save());
			top.add(save);
		}
		add(top, BorderLayout.NORTH);
		add(new JScrollPane(text), BorderLayout.CENTER);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosed(WindowEvent e) {
				if (MinenixGraphMainFrame.currentFrame == GraphFrame.this)
					MinenixGraphMainFrame.currentFrame = null;
				MinenixView.getInstance().blockEverything(false);
			}
		});
		pack();
		setLocationRelativeTo(null);
	}

	/**
	 * Writes the text to the graph's file under the name in the name field, hands it to
	 * GraphActions and closes the window. A new graph or a copy needs an unused name; so does a
	 * renamed graph.
	 */
	private void save() {
		String name = nameField.getText();
		if (name.equals("") || ((addsGraph || nameField.isModified()) && ListOfGraphsModel.getModel().doesGraphExist(name))) {
			MinenixGraphMainFrame.mainFrame.message("The graph name is empty or already used: " + name);
			return;
		}
		if (!GraphRepresentationIO.testGraphContentCorrectness(text.getText())) {
			MinenixGraphMainFrame.mainFrame.message("The text is not a correct graph.");
			return;
		}
		try {
			GraphRaw.writeRawGrfFileContent(text.getText(), Wrap.newFile(GraphManager.getFile(new Graf(name))));
		} catch (IOException e) {
			MinenixErrorHandler.log(e);
			MinenixGraphMainFrame.mainFrame.message(e.toString());
			return;
		}
		if (addsGraph)
			new GraphActions().addNewGraph(name);
		else
			new GraphActions().editGraph(name, graph, previousContent);
		dispose();
	}
}
