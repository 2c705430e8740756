/*
 * Checks that the details panel's first button, which runs the connection test, reports success
 * without opening a dialog. It also checks that every change to the status label's text happens on
 * the event thread. The panel is built on the event thread, and the status label is taken as the
 * last label found depth first.
 */
package com.talnoro.ghTester.changemanagement.qc.swing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.talnoro.ghTester.Gui;
import com.talnoro.ghTester.QcFolder;
import com.talnoro.ghTester.changemanagement.qc.QcCMIntegrationProvider;
import com.talnoro.ghTester.cm.qc.QcCMIntegration;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class QcCMIntegrationDetailsViewTest {

	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	@Test
	public void theEarlierTestConnectionShowsItsResultOnTheEventThread() throws Exception {
		final QcCMIntegrationProvider provider = new QcCMIntegrationProvider();
		final QcCMIntegration integration = (QcCMIntegration) provider.createNewIntegration();
		QcFolder.fill(integration, QcFolder.create(temp.getRoot()));
		final JPanel[] panel = new JPanel[1];
		final JLabel[] status = new JLabel[1];
		// Records, for each change to the status text, whether it ran on the event thread; a
		// single false entry fails the test.
		final List<Boolean> setOnEdt = new ArrayList<Boolean>();
		Gui.onEdt(() -> {
			panel[0] = provider.createSwingDetailsView(provider.createPresenterForIntegrationDetails(integration)).getDetailsPanel();
			final List<JLabel> labels = Gui.find(panel[0], JLabel.class);
			// The status label is taken to be the last label in depth-first order.
			status[0] = labels.get(labels.size() - 1);
			status[0].addPropertyChangeListener("text", e -> setOnEdt.add(SwingUtilities.isEventDispatchThread()));
		});

		// An empty dialog list means the connection test opened no error dialog while it ran.
		assertTrue(Gui.closingDialogs(() -> Gui.find(panel[0], JButton.class).get(0).doClick()).isEmpty());

		Gui.onEdt(() -> assertEquals("Succeeded", status[0].getText()));
		assertFalse(setOnEdt.toString(), setOnEdt.contains(false));
	}
}
