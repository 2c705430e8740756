/*
 * Checks the defect creation view built from the on-disk project's field list: which fields it
 * shows, with which editors and list values. It also checks that Create gathers every invalid
 * value into one dialog and writes nothing, and that valid values are saved as defect 1. A failed
 * or empty field query must leave Create disabled. Each test gets a fresh view built on the event
 * thread with the title Login and the description Steps to repeat; editor() finds a field's input
 * as the component right after its label.
 */
package com.talnoro.ghTester.cm.qc.swing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.michaelbaranov.microba.calendar.DatePicker;
import com.talnoro.ghTester.Gui;
import com.talnoro.ghTester.QcFolder;
import com.talnoro.ghTester.changemanagement.swing.AbstractIntegrationSpecificCreationView;
import com.talnoro.ghTester.cm.qc.QcCMIntegration;
import com.talnoro.ghTester.cm.qc.QcCMIntegrationProvider;
import com.talnoro.cm.qc.nls.GHMessages;

import java.awt.Component;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextArea;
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
		Gui.onEdt(() -> view = new QcCMIntegrationProvider().createSwingCreationView(new JDialog(), QcFolder.integration(root), "Login",
				"Steps to repeat"));
	}

	@Test
	public void theScreenShowsTheRequiredAndStandardFieldsFromQc() throws Exception {
		Gui.onEdt(() -> {
			final List<String> labels = new ArrayList<String>();
			for (final JLabel label : Gui.find(view, JLabel.class)) {
				labels.add(label.getText());
			}
			// The optional user field Notes is left out, while the optional BG_ fields stay, all
			// in the order of the field list.
			assertEquals(Arrays.asList("Summary", "Detected By", "Detected on", "Severity", "Priority", "Status", "Build", "Weight"), labels);
			assertTrue(editor("Detected on") instanceof DatePicker);
			// User-list items show the display name with the login name in brackets; they are
			// sorted because their order is not what is being checked.
			assertEquals(Arrays.asList("Test Er [tester]", "Zed Zero [zed]"), sorted(items("Detected By")));
			// The tree values Closed/Fixed and Closed/Duplicate also yield their parent Closed,
			// and the items come out in alphabetical order.
			assertEquals(Arrays.asList("Closed", "Closed/Duplicate", "Closed/Fixed", "New", "Open"), items("Status"));
			assertEquals("New", ((JComboBox<?>) editor("Status")).getSelectedItem());
			// The summary starts as Defect for followed by the title given to the view.
			assertEquals("Defect for Login", ((JTextField) editor("Summary")).getText());
			// Only the end of the description area is checked; whatever comes before the given
			// text is not.
			assertTrue(Gui.find(view, JTextArea.class).get(0).getText().endsWith("Steps to repeat"));
			assertTrue(view.isCreateEnabled());
		});
	}

	@Test
	public void createReportsEveryInvalidValueInOneDialogAndWritesNothing() throws Exception {
		Gui.onEdt(() -> {
			((JTextField) editor("Weight")).setText("heavy");
			((JComboBox<?>) editor("Severity")).setSelectedItem("9-Bad");
		});
		final List<String> dialogs = Gui.create(view, false);

		assertEquals(1, dialogs.size());
		for (final String error : new String[] { "Build: a value is required.", "Build: the value must be a whole number.",
				"Weight: the value must be a number.", "Severity: the value is not in the list of allowed values." }) {
			assertTrue(dialogs.get(0), dialogs.get(0).contains(error));
		}
		// No defects folder means nothing reached the project.
		assertFalse(QcFolder.defectFile(root, 1).getParentFile().exists());
	}

	@Test
	public void createWritesTheDefectToQcAndShowsItsId() throws Exception {
		Gui.onEdt(() -> {
			((JTextField) editor("Build")).setText("7");
			((JTextField) editor("Weight")).setText("1.5");
			((JComboBox<?>) editor("Status")).setSelectedIndex(1);
		});
		// Build 7 and Weight 1.5 pass the number checks, and index 1 of the sorted Status list,
		// Closed/Duplicate, is saved by its last path part.
		final List<String> dialogs = Gui.create(view, true);

		assertEquals(1, dialogs.size());
		assertTrue(dialogs.get(0), dialogs.get(0).contains("Defect ID\n1\n"));
		final Properties defect = QcFolder.defect(root, 1);
		assertEquals("Defect for Login", defect.getProperty("BG_SUMMARY"));
		assertEquals("7", defect.getProperty("BG_USER_01"));
		assertEquals("1.5", defect.getProperty("BG_USER_02"));
		assertEquals("Duplicate", defect.getProperty("BG_STATUS"));
		// Severity was left untouched, and the value it started with is saved.
		assertEquals("1-Low", defect.getProperty("BG_SEVERITY"));
		// Two newlines come before the given description in the saved text.
		assertEquals("\n\nSteps to repeat", defect.getProperty("BG_DESCRIPTION"));
	}

	@Test
	public void aFailedFieldQueryShowsTheReasonOnceAndTheScreenCreatesNothing() throws Exception {
		final QcCMIntegration integration = QcFolder.integration(root);
		// A wrong password makes the field query fail while the view is being built.
		integration.setPassword("wrong");

		// Built inside closingDialogs because the failure dialog opens during construction.
		final List<String> dialogs = Gui.closingDialogs(() -> view = new QcCMIntegrationProvider().createSwingCreationView(new JDialog(),
				integration, "Login", "Steps to repeat"));

		assertEquals(1, dialogs.size());
		final String reason = "Wrong password for user " + QcFolder.USER;
		// Equal first and last indexes mean the reason appears at most once in the dialog.
		assertEquals(dialogs.get(0), dialogs.get(0).indexOf(reason), dialogs.get(0).lastIndexOf(reason));
		// Needed as well, since an absent reason gives -1 for both indexes above.
		assertTrue(dialogs.get(0), dialogs.get(0).contains(reason));
		Gui.onEdt(() -> {
			assertTrue(Gui.text(view).contains(GHMessages.QcCreationView_FailedToRetrieve));
			// After a failed query the view shows the bundle failure text, keeps Create disabled,
			// and create returns false without writing anything.
			assertFalse(view.isCreateEnabled());
			assertFalse(view.create());
		});
		assertFalse(QcFolder.defectFile(root, 1).getParentFile().exists());
	}

	@Test
	public void aQueryThatFindsNoFieldsLeavesCreateDisabled() throws Exception {
		// Overwrites the field list with only the optional Notes field, which the view does not
		// show.
		Files.write(new File(root, QcFolder.DOMAIN + "/" + QcFolder.PROJECT + "/defect-fields.txt").toPath(),
				"BG_USER_03|Notes|STRING||".getBytes(StandardCharsets.UTF_8));

		Gui.onEdt(() -> assertFalse(new QcCMIntegrationProvider().createSwingCreationView(new JDialog(), QcFolder.integration(root), "Login",
				"Steps to repeat").isCreateEnabled()));
	}

	/**
	 * The editor beside the label with that text.
	 */
	private Component editor(final String label) {
		// Takes the first label whose text matches exactly.
		for (final JLabel candidate : Gui.find(view, JLabel.class)) {
			if (candidate.getText().equals(label)) {
				final List<Component> siblings = Arrays.asList(candidate.getParent().getComponents());
				// Assumes the label and its editor sit next to each other in the same parent.
				return siblings.get(siblings.indexOf(candidate) + 1);
			}
		}
		// Fails the test when no label matches.
		throw new AssertionError("no field " + label);
	}

	private List<String> items(final String label) {
		final JComboBox<?> combo = (JComboBox<?>) editor(label);
		final List<String> items = new ArrayList<String>();
		for (int i = 0; i < combo.getItemCount(); i++) {
			// Items are read through toString, which for QcListItem returns the display name.
			items.add(combo.getItemAt(i).toString());
		}
		return items;
	}

	private static List<String> sorted(final List<String> list) {
		// Sorts in place in natural order, so the list passed in changes too.
		list.sort(null);
		return list;
	}
}
