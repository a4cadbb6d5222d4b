package minenix.graphs.tools.unitex;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTextField;

import briletro.grafy.GraphFrame;
import briletro.grafy.MinenixGraphMainFrame;

/**A small text field that contains the name of the edited graph.
 * The name can be modified by the user.
 */
public class GraphNameTextField extends JTextField implements ActionListener {
	//singleton
	static GraphNameTextField instance = null;
	//name that graph had when it was chosen for edit
	//to enable rename and return
	private String nameOnCreation;
	private boolean nameWasChanged = false;
	public GraphFrame parent;
	
	/**
	 * Recomputes the flag from the current text on every call, so edits not confirmed with Enter
	 * are still reported.
	 */
	public boolean isModified() {
		if (getText().compareTo(nameOnCreation) != 0)
			nameWasChanged = true;
		else
			nameWasChanged = false;
		return nameWasChanged;
	} //isModified
	
	public static GraphNameTextField getInstance() { 
		return instance;
	} //getInstance
	public GraphNameTextField(int columns, GraphFrame parentEditorPane) {
		super(columns);
		// Each construction replaces the static instance; getInstance returns the last one built,
		// or null before any.
		instance = this;
		this.setEditable(true);
		parent = parentEditorPane;
		this.setDisabledTextColor(Color.white);
		this.setBackground(Color.white);
		// Empty until initText runs, so any non-empty text counts as modified before then.
		this.nameOnCreation = "";
		this.addActionListener(this);
	}
	GraphFrame parent() {
		return  MinenixGraphMainFrame.getCurrentFocusedGraphFrame();
	}
	public void initText(String initNazwa) {
		this.setEditable(true);
		this.setText(initNazwa);
		this.nameOnCreation = initNazwa;
		this.nameWasChanged = false;
	} //initText
	
	public void actionPerformed(ActionEvent event) {
		if (this.getText().compareTo(nameOnCreation) != 0) {
			nameWasChanged = true;
		} else
			nameWasChanged = false;
	} //actionPerformed

} //GraphNameTextField
