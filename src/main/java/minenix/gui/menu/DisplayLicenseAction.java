/*
 * Menu action that shows a modal, fixed-size license dialog over the main frame. LicenseBox stacks
 * a bold heading over a short scrollable area of three localized license notes, then a second bold
 * heading over a scrollable area holding the GNU General Public License notice. A Close button
 * sits at the bottom and is also the default button. The dialog is laid out with GroupLayout and
 * sized by pack at the end of the constructor.
 */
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
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.LayoutStyle;

import minenix.MinenixView;
import minenix.localisation.Localisation;

public class DisplayLicenseAction implements ActionListener
{
	
	public void actionPerformed(ActionEvent e)
	{
		JFrame frame = MinenixView.getInstance().getFrame();
		LicenseBox dialog = new LicenseBox(frame);
		// Places the dialog 200 pixels right of and 100 pixels below the frame's corner;
		// setVisible blocks because the dialog is modal.
		Point loc = frame.getLocation();
		loc.translate(200, 100);
		dialog.setLocation(loc);
		dialog.setVisible(true);
	}
	
	//okno z informacjami o licencji
	public class LicenseBox extends JDialog 
	{
		/**
		 * This button is made the root pane's default button at the end of the constructor, so
		 * pressing Enter closes the dialog.
		 */
		private JButton closeButton = new JButton();
		
		public LicenseBox(Frame frame) 
		{
			super(frame);

		JLabel licensingInfoLabel  		  = new JLabel();
		JScrollPane licenseScrollPane      = new JScrollPane();	
		JTextArea licenseArea = new JTextArea();
		JScrollPane licensingInfoScrollPane = new JScrollPane();
		JTextArea  licensingInfoArea = new JTextArea();
		JLabel licenseTitle = new JLabel();		
		
		
		closeButton.setText(Localisation.getString("Close"));
                closeButton.addActionListener(new ActionListener() 
                {
			public void actionPerformed(ActionEvent e) 
			{
				dispose();
			}
		});

		// The Close button and the window's close box both dispose the dialog rather than only
		// hiding it.
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		setTitle(Localisation.getString("DisplayLicenseBox"));
		setModal(true);
		setResizable(false);
		

		// Derives a font from the label's current one by adding bold to its style and 4 to its
		// size, so a plain 12-point font becomes bold 16-point.
		licensingInfoLabel.setFont(licensingInfoLabel.getFont().deriveFont(licensingInfoLabel.getFont().getStyle() | Font.BOLD, licensingInfoLabel.getFont().getSize()+4));
		licensingInfoLabel.setText(Localisation.getString("DisplayLicensingInfo"));

		// Columns and rows only shape the area's preferred size; the vertical layout below fixes
		// this pane's height at 192 pixels.
		licenseArea.setColumns(20);
		licenseArea.setRows(5);
		licenseScrollPane.setViewportView(licenseArea);
		licenseArea.setText(" This program is free software: you can redistribute it and/or modify\n"+
							"it under the terms of the GNU General Public License as published by\n"+
							"the Free Software Foundation, either version 3 of the License, or\n" +
							"(at your option) any later version.\n\n"+
							"This program is distributed in the hope that it will be useful,\n"+
							"but WITHOUT ANY WARRANTY; without even the implied warranty of\n"+
							"MERCHANTABILITY or FITNESS FOR A PARTICULAR PURPOSE.  See the\n"+
							"GNU General Public License for more details. \n\n" + 
							"  You should have received a copy of the GNU General Public License\n"+
							"\talong with this program.  If not, see <http://www.gnu.org/licenses/>.");

		licensingInfoArea.setColumns(20);
		licensingInfoArea.setRows(3);
		licensingInfoScrollPane.setViewportView(licensingInfoArea);
		// Three localized notes, one per line, in the three rows requested above.
		licensingInfoArea.setText(Localisation.getString("MinenixLicense")+"\n"+Localisation.getString("MultiflexLicense")+"\n"+Localisation.getString("MorfeuszLicense"));
											 
		
		licenseTitle.setFont(licenseTitle.getFont().deriveFont(licenseTitle.getFont().getStyle() | Font.BOLD, licenseTitle.getFont().getSize()+4));
		licenseTitle.setText(Localisation.getString("DisplayLicense"));

		
		
		GroupLayout layout = new GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		// Every component shares one column with a preferred width of 614 that can grow; the
		// license pane, the notes pane and the Close button are aligned to its trailing edge.
		layout.setHorizontalGroup(
				layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(layout.createSequentialGroup()
				.addContainerGap()
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addComponent(licenseScrollPane, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 614, Short.MAX_VALUE)
				.addComponent(licensingInfoLabel, GroupLayout.DEFAULT_SIZE, 614, Short.MAX_VALUE)
				.addComponent(closeButton, GroupLayout.Alignment.TRAILING)
				.addComponent(licensingInfoScrollPane, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 614, Short.MAX_VALUE)
				.addComponent(licenseTitle, GroupLayout.DEFAULT_SIZE, 614, Short.MAX_VALUE))
				.addContainerGap())
		);

		// Vertically only the notes pane can stretch from its preferred 60 pixels, while the
		// license pane stays pinned at 192.
		layout.setVerticalGroup(
				layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(layout.createSequentialGroup()
				.addContainerGap()
				.addComponent(licensingInfoLabel)
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(licensingInfoScrollPane, GroupLayout.DEFAULT_SIZE, 60, Short.MAX_VALUE)
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(licenseTitle)
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(licenseScrollPane, GroupLayout.PREFERRED_SIZE, 192, GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(closeButton)
				.addContainerGap())
		);
		
		
		// pack must follow the layout setup so the non-resizable dialog takes the sizes declared
		// above.
		pack();
		getRootPane().setDefaultButton(closeButton);
	} 
	}
		}
