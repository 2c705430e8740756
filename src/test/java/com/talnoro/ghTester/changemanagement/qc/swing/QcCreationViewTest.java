package com.talnoro.ghTester.changemanagement.qc.swing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.talnoro.ghTester.Gui;
import com.talnoro.ghTester.QcFolder;
import com.talnoro.ghTester.changemanagement.qc.QcCMIntegrationProvider;
import com.talnoro.ghTester.changemanagement.swing.AbstractIntegrationSpecificCreationView;
import com.talnoro.ghTester.cm.qc.QcCMIntegration;

import java.io.File;
import java.util.List;
import java.util.Properties;

import javax.swing.JDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class QcCreationViewTest {

	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	@Test
	public void theEarlierScreenCreatesADefectWithAnHtmlDescription() throws Exception {
		final File root = QcFolder.create(temp.getRoot());
		final QcCMIntegrationProvider provider = new QcCMIntegrationProvider();
		final QcCMIntegration integration = (QcCMIntegration) provider.createNewIntegration();
		QcFolder.fill(integration, root);
		final AbstractIntegrationSpecificCreationView[] view = new AbstractIntegrationSpecificCreationView[1];
		final boolean[] created = new boolean[1];
		Gui.onEdt(() -> view[0] = provider.createSwingCreationView(new JDialog(), integration, "Login", "Type <b>\nthen save"));

		final List<String> dialogs = Gui.closingDialogs(() -> created[0] = view[0].create());

		assertTrue(created[0]);
		assertEquals(1, dialogs.size());
		assertTrue(dialogs.get(0), dialogs.get(0).contains("Defect ID\n1\n"));
		final Properties defect = QcFolder.defect(root, 1);
		assertEquals("Defect for Login", defect.getProperty("BG_SUMMARY"));
		assertEquals("tester", defect.getProperty("BG_DETECTED_BY"));
		assertEquals("1-Low", defect.getProperty("BG_SEVERITY"));
		assertEquals("New", defect.getProperty("BG_STATUS"));
		assertEquals("<br>\n<br>\nType &lt;b&gt;<br>\nthen save", defect.getProperty("BG_DESCRIPTION"));
	}
}
