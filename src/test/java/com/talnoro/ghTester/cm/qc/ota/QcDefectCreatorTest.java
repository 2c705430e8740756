/*
 * Checks QcDefectCreator with a map of field editors keyed by internal field name. A good login
 * saves each editor's value plus the description as defect 1 and stores the id on the Defect. A
 * wrong password throws QcException before anything is written. editors() builds a fresh map for
 * each test, with a text editor for the summary and a date editor for the detection date.
 */
package com.talnoro.ghTester.cm.qc.ota;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.talnoro.ghTester.QcFolder;
import com.talnoro.ghTester.cm.qc.swing.fields.DateFieldEditor;
import com.talnoro.ghTester.cm.qc.swing.fields.QcFieldEditor;
import com.talnoro.ghTester.cm.qc.swing.fields.TextFieldEditor;

import java.io.File;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.jqc.QcSession;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.qctools4j.exception.QcException;

public class QcDefectCreatorTest {

	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	@Test
	public void theEditedFieldsAndTheDescriptionBecomeANewDefect() throws Exception {
		final File root = QcFolder.create(temp.getRoot());
		final Defect defect = new Defect();

		new QcSession(QcFolder.credentials(root, QcFolder.PASSWORD), true).execute(new QcDefectCreator(editors(), "It broke", defect));

		// The id comes back as an Integer, 1 for the first defect in the empty project.
		assertEquals(Integer.valueOf(1), defect.getDefectId());
		final Properties saved = QcFolder.defect(root, 1);
		assertEquals("Crash on login", saved.getProperty("BG_SUMMARY"));
		// The date editor's value is saved in year-month-day form.
		assertEquals("2026-03-04", saved.getProperty("BG_DETECTION_DATE"));
		assertEquals("It broke", saved.getProperty("BG_DESCRIPTION"));
	}

	@Test
	public void aRefusedLoginCreatesNothing() throws Exception {
		final File root = QcFolder.create(temp.getRoot());
		final Defect defect = new Defect();

		try {
			// A wrong password makes the login fail against the users file of the on-disk project.
			new QcSession(QcFolder.credentials(root, "wrong"), true).execute(new QcDefectCreator(editors(), "It broke", defect));
			fail("logged in with a wrong password");
		} catch (final QcException e) {
			assertEquals("Wrong password for user tester", e.getMessage());
		}

		// The id stays null and no defect file exists, so the failure happened before anything was
		// saved.
		assertNull(defect.getDefectId());
		assertFalse(QcFolder.defectFile(root, 1).exists());
	}

	private static Map<String, QcFieldEditor> editors() {
		final Map<String, QcFieldEditor> editors = new HashMap<String, QcFieldEditor>();
		final TextFieldEditor summary = new TextFieldEditor();
		summary.setValue("Crash on login");
		// Keys are internal field names, so each editor's value goes to that defect field.
		editors.put("BG_SUMMARY", summary);
		final DateFieldEditor date = new DateFieldEditor();
		// Calendar months count from zero, hence the named month constant.
		date.setValue(new GregorianCalendar(2026, Calendar.MARCH, 4).getTime());
		editors.put("BG_DETECTION_DATE", date);
		return editors;
	}
}
