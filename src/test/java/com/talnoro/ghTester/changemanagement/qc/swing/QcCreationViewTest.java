/*
 * Drives the defect creation view against the on-disk project. A default Create writes defect 1
 * with an HTML-escaped description, and a Detected on text that is not a date is refused with one
 * dialog and no defect folder. The post-creation dialog opens centred on its parent frame. Before
 * each test the view is built on the event thread with the title Login and a two-line description.
 */
package com.talnoro.ghTester.changemanagement.qc.swing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.talnoro.ghTester.Gui;
import com.talnoro.ghTester.QcFolder;
import com.talnoro.ghTester.changemanagement.qc.QcCMIntegrationProvider;
import com.talnoro.ghTester.changemanagement.swing.AbstractIntegrationSpecificCreationView;
import com.talnoro.ghTester.cm.qc.QcCMIntegration;

import java.awt.Component;
import java.awt.Rectangle;
import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class QcCreationViewTest {

	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	private File root;
	private AbstractIntegrationSpecificCreationView view;

	@Before
	public void showDefectScreen() throws Exception {
		root = QcFolder.create(temp.getRoot());
		final QcCMIntegrationProvider provider = new QcCMIntegrationProvider();
		final QcCMIntegration integration = (QcCMIntegration) provider.createNewIntegration();
		QcFolder.fill(integration, root);
		// The description holds a tag and a newline, so the saved text shows both escaping and
		// line-break handling.
		Gui.onEdt(() -> view = provider.createSwingCreationView(new JDialog(), integration, "Login", "Type <b>\nthen save"));
	}

	@Test
	public void theEarlierScreenCreatesADefectWithAnHtmlDescription() throws Exception {
		final List<String> dialogs = Gui.create(view, true);

		assertEquals(1, dialogs.size());
		// The single dialog is the confirmation; its label and the id come out on consecutive
		// lines because Gui.text writes one component per line.
		assertTrue(dialogs.get(0), dialogs.get(0).contains("Defect ID\n1\n"));
		final Properties defect = QcFolder.defect(root, 1);
		assertEquals("Defect for Login", defect.getProperty("BG_SUMMARY"));
		assertEquals("tester", defect.getProperty("BG_DETECTED_BY"));
		assertEquals("1-Low", defect.getProperty("BG_SEVERITY"));
		assertEquals("New", defect.getProperty("BG_STATUS"));
		// Worked example: < and > become &lt; and &gt;, each newline becomes <br> followed by a
		// newline, and two line breaks come before the given text.
		assertEquals("<br>\n<br>\nType &lt;b&gt;<br>\nthen save", defect.getProperty("BG_DESCRIPTION"));
	}

	@Test
	public void aDetectedOnTextThatIsNoDateIsReportedAndNothingIsCreated() throws Exception {
		Gui.onEdt(() -> {
			for (final JLabel label : Gui.find(view, JLabel.class)) {
				if ("Detected on:".equals(label.getText())) {
					// The text field is taken to be the component right after its label in the
					// same row.
					final List<Component> row = Arrays.asList(label.getParent().getComponents());
					((JTextField) row.get(row.indexOf(label) + 1)).setText("yesterday");
				}
			}
		});
		final List<String> dialogs = Gui.create(view, false);

		assertEquals(1, dialogs.size());
		assertTrue(dialogs.get(0), dialogs.get(0).contains("dd/mm/yyyy"));
		// The defects folder not existing shows that no defect file was ever written.
		assertFalse(QcFolder.defectFile(root, 1).getParentFile().exists());
	}

	@Test
	public void theConfirmationOpensCentredOnItsParent() throws Exception {
		Gui.onEdt(() -> {
			final JFrame parent = new JFrame();
			parent.setBounds(20, 20, 500, 400);
			parent.setVisible(true);
			final Rectangle dialog = new PostCreationDialog(parent, "7", "").getBounds();
			parent.dispose();
			// A 500 by 400 frame at 20,20 has its centre at 270,220; the dialog's centre must be
			// within one pixel of that point.
			assertEquals(270, dialog.getCenterX(), 1);
			assertEquals(220, dialog.getCenterY(), 1);
		});
	}
}
