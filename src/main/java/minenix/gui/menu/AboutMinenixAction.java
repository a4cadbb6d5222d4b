package minenix.gui.menu;

import java.awt.Font;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.LayoutStyle;

import minenix.MinenixView;
import minenix.localisation.Localisation;

public class AboutMinenixAction implements ActionListener
{

	/**
	 * Opens the modal About dialog offset 200 by 100 pixels from the frame, like the license
	 * dialog. It blocks until the dialog is closed.
	 */
	public void actionPerformed(ActionEvent e)
	{
		JFrame frame = MinenixView.getInstance().getFrame();
		AboutBox dialog = new AboutBox(frame);
		Point loc = frame.getLocation();
		loc.translate(200, 100);
		dialog.setLocation(loc);
		dialog.setVisible(true);
	}

	//okno z informacjami o programie
	public class AboutBox extends JDialog
	{
		public AboutBox(Frame frame)
		{
			super(frame);

			JLabel nameLabel = new JLabel("Minenix");
			nameLabel.setFont(nameLabel.getFont().deriveFont(nameLabel.getFont().getStyle() | Font.BOLD, nameLabel.getFont().getSize()+4));

			JTextArea aboutArea = new JTextArea(Localisation.getString("AboutMinenixAction.0"));
			aboutArea.setEditable(false);
			aboutArea.setOpaque(false);
			// Not focusable, so Enter reaches the default close button.
			aboutArea.setFocusable(false);

			JButton closeButton = new JButton(Localisation.getString("Close"));
			closeButton.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					dispose();
				}
			});

			// The close button, the window's close box and Enter all dispose the dialog.
			setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			setTitle(Localisation.getString("AboutMinenix"));
			setModal(true);
			setResizable(false);

			GroupLayout layout = new GroupLayout(getContentPane());
			getContentPane().setLayout(layout);
			layout.setAutoCreateContainerGaps(true);
			layout.setHorizontalGroup(
					layout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addComponent(nameLabel)
					.addComponent(aboutArea)
					.addComponent(closeButton, GroupLayout.Alignment.TRAILING));
			layout.setVerticalGroup(
					layout.createSequentialGroup()
					.addComponent(nameLabel)
					.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
					.addComponent(aboutArea)
					.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
					.addComponent(closeButton));

			pack();
			getRootPane().setDefaultButton(closeButton);
		}
	}
}
