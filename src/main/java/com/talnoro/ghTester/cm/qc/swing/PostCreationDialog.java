/*
 * Shows a modal confirmation dialog after a defect is created, with a banner, the defect id in a
 * read-only text field and a Finish button that closes it. The constructor stores the id before
 * calling addComponents(), which reads it when building the text field. addComponents() also packs
 * the dialog, so the caller gets a dialog that is already sized and centred over the given window.
 */
package com.talnoro.ghTester.cm.qc.swing;

import com.talnoro.cm.qc.nls.GHMessages;
import com.talnoro.utils.genericGUI.BannerPanel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Dialog shown after a defect has been created, displaying the id of the new
 * defect.
 */
public class PostCreationDialog extends JDialog {

	private static final long serialVersionUID = 3041743137825579344L;

	/**
	 * Must be set before addComponents() runs, because the text field is created from this value;
	 * assigning it later would leave the field without the id.
	 */
	private final String issueKey;

	public PostCreationDialog(final Window window, final String issueKey, final String issueURL ) {
		// The default modality type blocks input to the application's other windows while this
		// dialog is shown.
		super( window, JDialog.DEFAULT_MODALITY_TYPE );

		this.issueKey = issueKey;

		setTitle( GHMessages.PostCreationDialog_qcCreateDlgTitle );
		addComponents();

		// Runs after addComponents() has packed the dialog, so it is centred using its final size.
		setLocationRelativeTo( window );
	}

	private void addComponents() {
		setLayout( new BorderLayout() );

		final BannerPanel.BannerBuilder bannerBuilder = new BannerPanel.BannerBuilder();
		bannerBuilder.title(GHMessages.PostCreationDialog_defectCreated);
		bannerBuilder.text(GHMessages.PostCreationDialog_defectCreatedInQC);
		bannerBuilder.iconPath("com/talnoro/ghTester/images/RIT_48.png"); //$NON-NLS-1$

		final BannerPanel titlePanel = bannerBuilder.build();

		final JPanel contentPanel = new JPanel(new BorderLayout());
		contentPanel.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));

		final JLabel workItemLabel = new JLabel(GHMessages.PostCreationDialog_defectId);
		workItemLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 10) );
		contentPanel.add(workItemLabel, BorderLayout.WEST );

		// The field is read-only but is still a text field, so the user can select and copy the
		// id.
		final JTextField labelTextField = new JTextField(this.issueKey);
		labelTextField.setEditable( false );

		contentPanel.add(labelTextField, BorderLayout.CENTER);

		final JButton finishButton = new JButton(GHMessages.PostCreationDialog_finish);
		finishButton.addActionListener( new ActionListener() {

			@Override
			public void actionPerformed(final ActionEvent e) {
				dispose();
				PostCreationDialog.this.setVisible( false );
			}
		} );

		final JPanel buttonPanel = new JPanel( new FlowLayout() );
		buttonPanel.add( finishButton );

		add(titlePanel, BorderLayout.NORTH);
		add(contentPanel, BorderLayout.CENTER);
		add(buttonPanel, BorderLayout.SOUTH );

		// pack() sizes the dialog to its contents, and setting the minimum and maximum to that
		// same size keeps it at that size.
		pack();
		validate();
		setMaximumSize(getSize());
		setMinimumSize(getSize());
	}
}
