package com.talnoro.ghTester.changemanagement;

import com.talnoro.config.Config;
import com.talnoro.ghTester.changemanagement.swing.AbstractIntegrationSpecificCreationView;
import com.talnoro.ghTester.changemanagement.swing.CMIntegrationDetailsView;

import javax.swing.JDialog;

/**
 * Stand-in for the host's CMIntegrationProvider: what the host calls on a change-management
 * plug-in.
 */
public interface CMIntegrationProvider {

	CMIntegration createNewIntegration();

	CMIntegrationDetailsPresenter createPresenterForIntegrationDetails(CMIntegration integration);

	AbstractIntegrationSpecificCreationView createSwingCreationView(JDialog hostDialog, CMIntegration integration,
			String workItemTitle, String workItemDescription);

	CMIntegrationDetailsView createSwingDetailsView(CMIntegrationDetailsPresenter presenter);

	String getId();

	String getName();

	CMIntegration loadIntegrationFrom(Config config);

	void saveIntegrationTo(CMIntegration integration, Config config);
}
