package com.talnoro.ghTester.changemanagement.swing;

import javax.swing.JPanel;

/**
 * Stand-in for the host's CMIntegrationDetailsView: the panel the host shows for an integration's
 * settings.
 */
public interface CMIntegrationDetailsView {

	JPanel getDetailsPanel();
}
