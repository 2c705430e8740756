package com.talnoro.ghTester.changemanagement.swing;

import javax.swing.JPanel;

/**
 * Stand-in for the host's AbstractIntegrationSpecificCreationView: the panel the host puts in its
 * raise-defect dialog. The host enables its Create button from isCreateEnabled() and closes the
 * dialog when create() returns true.
 */
public abstract class AbstractIntegrationSpecificCreationView extends JPanel {

	public abstract boolean create();

	public abstract boolean isCreateEnabled();
}
