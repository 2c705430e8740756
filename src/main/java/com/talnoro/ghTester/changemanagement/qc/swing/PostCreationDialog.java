/*
 * Modal dialog that reports a defect's id after creation: a banner on top and, below it, the id in
 * a read-only field with a Finish button. The constructor sets the title from the id, then builds
 * and packs the content before placing the dialog over its parent. Finish disposes of the dialog.
 */
package com.talnoro.ghTester.changemanagement.qc.swing;

import com.talnoro.utils.genericGUI.BannerPanel;

import info.clearthought.layout.TableLayout;
import info.clearthought.layout.TableLayoutConstants;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class PostCreationDialog extends JDialog{
	private static final long serialVersionUID = 3041743137825579344L;
	private final String issueKey;

	public PostCreationDialog(final Frame parent, final String issueKey, final String issueURL){
		// Passing true makes the dialog modal, so the parent frame takes no input while it is
		// showing.
		super(parent, true);
		this.issueKey = issueKey;
		this.setTitle("Created: " + issueKey);

		addComponents();
		// After addComponents() has packed the dialog, so it is centred using its final size.
		this.setLocationRelativeTo(parent);
	}
	
	private void addComponents(){
		setLayout(new BorderLayout());
		
		BannerPanel.BannerBuilder builder = new BannerPanel.BannerBuilder();
		builder.title("Defect Created      ");
		builder.text("The defect has been created in Quality Center");
		BannerPanel panel = builder.build();
		
		// Three columns: two filled halves with a 5-pixel gap between them. Five rows of preferred
		// height, with 5-pixel gaps. Row 0 is left empty, row 2 holds the id and row 4 holds the
		// button.
		double[][] size = {{TableLayoutConstants.FILL, 5,  TableLayoutConstants.FILL}, //cols
		                   { TableLayoutConstants.PREFERRED, 5, TableLayoutConstants.PREFERRED, 5, TableLayoutConstants.PREFERRED}}; //rows
		
		JPanel components = new JPanel(new TableLayout(size));
		components.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
		
		JLabel workItemLabel = new JLabel("Defect ID");
		components.add(workItemLabel, "0, 2");
		
		// A non-editable text field, unlike a label, still lets the user select and copy the id.
		JTextField labelTextField = new JTextField(issueKey);
		labelTextField.setEditable(false);
		components.add(labelTextField, "2, 2");
		
		JButton finishButton = new JButton("Finish");
		
		finishButton.addActionListener(new ActionListener(){
		    @Override
		    public void actionPerformed(ActionEvent e){
		        PostCreationDialog.this.dispose();
		        PostCreationDialog.this.setVisible(false);
		    }
		});
		
		// An empty label fills the left cell, so the button sits in the right column.
		components.add(new JLabel(""), "0,4");
		components.add(finishButton, "2,4");
		
		this.add(panel, BorderLayout.NORTH);
		this.add(components, BorderLayout.SOUTH);
		
		pack();
		
		validate();
	}
}
