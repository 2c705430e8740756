/*
 * Checks that QcDefectCreator, run in a session against the on-disk project, turns a Defect's
 * summary, description and fixed fields into the first saved defect. It also checks that the new
 * id is stored back on the Defect.
 */
package com.talnoro.ghTester.changemanagement.qc.ota;

import static org.junit.Assert.assertEquals;

import com.talnoro.ghTester.QcFolder;

import java.io.File;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Properties;

import org.jqc.QcSession;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class QcDefectCreatorTest {

	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	@Test
	public void theDefectsFixedFieldsBecomeANewDefect() throws Exception {
		final File root = QcFolder.create(temp.getRoot());
		final Defect defect = new Defect("Crash on login", "It broke");
		defect.setSeverity("3-High");
		defect.setStatus("New");
		defect.setPriority("1-Low");
		defect.setDetectedBy("tester");
		// Calendar months count from zero, hence the named month constant; the saved field holds
		// the date in year-month-day form.
		defect.setDetectedOn(new GregorianCalendar(2026, Calendar.MARCH, 4).getTime());

		// execute logs in with these credentials and then runs the creator within the session.
		new QcSession(QcFolder.credentials(root, QcFolder.PASSWORD), true).execute(new QcDefectCreator(defect));

		// The first defect in an empty project gets id 1, returned here as a string key.
		assertEquals("1", defect.getKey());
		final Properties saved = QcFolder.defect(root, 1);
		assertEquals("Crash on login", saved.getProperty("BG_SUMMARY"));
		assertEquals("It broke", saved.getProperty("BG_DESCRIPTION"));
		assertEquals("3-High", saved.getProperty("BG_SEVERITY"));
		assertEquals("New", saved.getProperty("BG_STATUS"));
		assertEquals("1-Low", saved.getProperty("BG_PRIORITY"));
		assertEquals("tester", saved.getProperty("BG_DETECTED_BY"));
		assertEquals("2026-03-04", saved.getProperty("BG_DETECTION_DATE"));
		// The saved file also records the project it was written to.
		assertEquals(QcFolder.PROJECT, saved.getProperty("project"));
	}
}
