/*
 * Checks the details panel built for an integration. Its text fields show and write back the
 * integration's values, with the base URL's host shown decoded and stored encoded. Its
 * connection-test button sets the status label to Succeeded or Failed on the event thread and
 * opens an error dialog only on failure. Before each test the panel is built on the event thread,
 * its text fields are collected in screen order, and the last label is taken as the status label.
 */
package com.talnoro.ghTester.cm.qc.swing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.talnoro.ghTester.Gui;
import com.talnoro.ghTester.QcFolder;
import com.talnoro.ghTester.cm.qc.QcCMIntegration;
import com.talnoro.ghTester.cm.qc.QcCMIntegrationProvider;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class QcCMIntegrationDetailsViewTest {

	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	private QcCMIntegration integration;
	private JPanel panel;
	/** Name, base URL, username, password, domain and project, as the screen shows them. */
	private List<JTextField> fields;
	private JLabel status;

	@Before
	public void showDetails() throws Exception {
		integration = QcFolder.integration(QcFolder.create(temp.getRoot()));
		// An ASCII-encoded host, so the first test can see the field show the Unicode form.
		integration.setBaseURL("http://xn--bcher-kva.example:8080/qcbin");
		Gui.onEdt(() -> {
			final QcCMIntegrationProvider provider = new QcCMIntegrationProvider();
			panel = provider.createSwingDetailsView(provider.createPresenterForIntegrationDetails(integration)).getDetailsPanel();
			fields = Gui.find(panel, JTextField.class);
			final List<JLabel> labels = Gui.find(panel, JLabel.class);
			status = labels.get(labels.size() - 1);
		});
	}

	@Test
	public void theFieldsAreBoundBothWaysWithTheHostShownDecoded() throws Exception {
		Gui.onEdt(() -> {
			// The field shows the host decoded while the integration still holds the encoded form
			// set above.
			assertEquals("http://bücher.example:8080/qcbin", fields.get(1).getText());
			assertEquals(QcFolder.USER, fields.get(2).getText());
			assertEquals(QcFolder.PROJECT, fields.get(5).getText());

			fields.get(0).setText("Team QC");
			fields.get(1).setText("http://münchen.example/qcbin");
			fields.get(4).setText("QA");
		});

		// The bindings write through as each setText runs, so the integration holds the new values
		// as soon as the event-thread block returns.
		assertEquals("Team QC", integration.getName());
		// A typed Unicode host is stored in its encoded ASCII form.
		assertEquals("http://xn--mnchen-3ya.example/qcbin", integration.getBaseURL());
		assertEquals("QA", integration.getDomain());
	}

	@Test
	public void testConnectionShowsWhetherTheTypedValuesLogIn() throws Exception {
		final List<Boolean> setOnEdt = new ArrayList<Boolean>();
		status.addPropertyChangeListener("text", e -> setOnEdt.add(SwingUtilities.isEventDispatchThread()));
		// Pointing the base URL back at the temporary folder lets the connection reach the on-disk
		// project.
		Gui.onEdt(() -> fields.get(1).setText(temp.getRoot().toURI().toString()));

		assertTrue(Gui.closingDialogs(this::testConnection).isEmpty());
		Gui.onEdt(() -> assertEquals("Succeeded", status.getText()));

		Gui.onEdt(() -> fields.get(3).setText("wrong"));
		// Editing a field clears the earlier Succeeded status before any new test runs.
		assertEquals("", status.getText());
		final List<String> errors = Gui.closingDialogs(this::testConnection);

		Gui.onEdt(() -> assertEquals("Failed", status.getText()));
		assertFalse(setOnEdt.toString(), setOnEdt.contains(false));
		assertEquals(1, errors.size());
		// The one error dialog holds the communication error prefix followed by the login
		// failure's message.
		assertTrue(errors.get(0), errors.get(0).contains("Unable to communicate with Quality Center: Wrong password for user tester"));
	}

	@Test
	public void anEmptyBaseUrlFailsWithoutConnecting() throws Exception {
		// An empty base URL is refused before any connection: the dialog holds the no-URL message
		// and not the communication error.
		Gui.onEdt(() -> fields.get(1).setText(""));

		final List<String> errors = Gui.closingDialogs(this::testConnection);

		Gui.onEdt(() -> assertEquals("Failed", status.getText()));
		assertEquals(1, errors.size());
		assertTrue(errors.get(0), errors.get(0).contains("No base URL has been given."));
		assertFalse(errors.get(0), errors.get(0).contains("Unable to communicate"));
	}

	/**
	 * The first button found depth first is taken to be the connection test.
	 */
	private void testConnection() {
		Gui.find(panel, JButton.class).get(0).doClick();
	}
}
