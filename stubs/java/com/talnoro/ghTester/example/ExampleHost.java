package com.talnoro.ghTester.example;

import com.talnoro.config.Config;
import com.talnoro.ghTester.changemanagement.CMIntegration;
import com.talnoro.ghTester.changemanagement.CMIntegrationProvider;
import com.talnoro.ghTester.changemanagement.swing.AbstractIntegrationSpecificCreationView;
import com.talnoro.ghTester.cm.qc.QcCMIntegrationProvider;
import com.talnoro.utils.genericGUI.GeneralGUIUtils;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * Example host, a stand-in for the test tool that loads this plug-in: it registers the provider,
 * loads the integration it saved before (integration.xml, or the file named by the system property
 * host.config) or makes a new one, and shows its details screen with a Save button and a button
 * that raises a defect for a work item whose title and description are the two arguments.
 */
public final class ExampleHost {

	private static final String PROVIDER_ATTRIBUTE = "provider";

	/**
	 * The host's providers by id: one place each.
	 */
	private final Map<String, CMIntegrationProvider> providers = new HashMap<String, CMIntegrationProvider>();
	private final File configFile = new File(System.getProperty("host.config", "integration.xml"));
	private final JFrame frame = new JFrame("Example host");
	private final JLabel integrationLabel = new JLabel();
	private final String workItemTitle;
	private final String workItemDescription;
	private CMIntegration integration;

	private ExampleHost(final String workItemTitle, final String workItemDescription) {
		this.workItemTitle = workItemTitle;
		this.workItemDescription = workItemDescription;
	}

	public static void main(final String[] args) {
		final String title = args.length > 0 ? args[0] : "Work item";
		final String description = args.length > 1 ? args[1] : "";
		SwingUtilities.invokeLater(() -> new ExampleHost(title, description).start());
	}

	private void start() {
		final CMIntegrationProvider provider = new QcCMIntegrationProvider();
		providers.put(provider.getId(), provider);
		try {
			integration = configFile.isFile() ? load(Config.read(configFile)) : provider.createNewIntegration();
		} catch (final IOException e) {
			GeneralGUIUtils.showError(e.getMessage(), null);
			integration = provider.createNewIntegration();
		}
		integrationLabel.setText(integration.toString());

		final JPanel top = new JPanel(new BorderLayout());
		top.add(new JLabel("Provider: " + provider), BorderLayout.NORTH);
		top.add(integrationLabel, BorderLayout.SOUTH);

		final JButton save = new JButton("Save");
		save.addActionListener(e -> save());
		final JButton raise = new JButton("Raise Defect");
		raise.addActionListener(e -> raiseDefect());
		final JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(save);
		buttons.add(raise);

		final CMIntegrationProvider owner = integration.getProvider();
		frame.add(top, BorderLayout.NORTH);
		frame.add(owner.createSwingDetailsView(owner.createPresenterForIntegrationDetails(integration)).getDetailsPanel(), BorderLayout.CENTER);
		frame.add(buttons, BorderLayout.SOUTH);
		frame.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
		frame.setSize(760, 360);
		frame.setLocationRelativeTo(null);
		frame.setVisible(true);
	}

	private CMIntegration load(final Config config) throws IOException {
		final CMIntegrationProvider provider = providers.get(config.getString(PROVIDER_ATTRIBUTE));
		if (provider == null) {
			throw new IOException("No provider is registered for the integration in " + configFile);
		}
		return provider.loadIntegrationFrom(config);
	}

	private void save() {
		final Config config = new Config("integration");
		config.set(PROVIDER_ATTRIBUTE, integration.getProvider().getId());
		integration.getProvider().saveIntegrationTo(integration, config);
		try {
			config.write(configFile);
		} catch (final IOException e) {
			GeneralGUIUtils.showError(e.getMessage(), frame);
		}
		integrationLabel.setText(integration.toString());
	}

	private void raiseDefect() {
		final JDialog dialog = new JDialog(frame, "Raise Defect", true);
		final AbstractIntegrationSpecificCreationView view = integration.getProvider().createSwingCreationView(dialog, integration,
				workItemTitle, workItemDescription);
		final JButton create = new JButton("Create");
		create.setEnabled(view.isCreateEnabled());
		create.addActionListener(e -> {
			if (view.create()) {
				dialog.dispose();
			}
		});
		final JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(create);
		dialog.add(view, BorderLayout.CENTER);
		dialog.add(buttons, BorderLayout.SOUTH);
		dialog.pack();
		dialog.setLocationRelativeTo(frame);
		dialog.setVisible(true);
	}
}
