/*
 * Checks the provider's identity strings, the defaults of a new integration, and a save and load
 * round trip. It also checks that an integration saved without a password loads with an empty one,
 * and the bundle messages of the IllegalArgumentException thrown for arguments of the wrong type.
 * Saving writes most settings into the Config, but the password goes to workspace preferences
 * under a key built from the UUID. Loading therefore depends on both the Config and those
 * preferences.
 */
package com.talnoro.ghTester.cm.qc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.talnoro.cm.qc.nls.GHMessages;
import com.talnoro.config.Config;
import com.talnoro.ghTester.changemanagement.CMIntegration;
import com.talnoro.ghTester.changemanagement.CMIntegrationDetailsPresenter;
import com.talnoro.ghTester.changemanagement.CMIntegrationProvider;
import com.talnoro.preferences.WorkspacePreferences;
import com.talnoro.utils.password.Password;

import java.util.UUID;

import javax.swing.JDialog;

import org.junit.Test;

public class QcCMIntegrationProviderTest {

	private final QcCMIntegrationProvider provider = new QcCMIntegrationProvider();

	@Test
	public void theHostListsTheProviderByIdAndName() {
		// toString puts the id in brackets after the name, as the third assertion spells out.
		assertEquals("com.talnoro.ghTester.changemanagement.qc.QcCMIntegrationProvider", provider.getId());
		assertEquals("HP Quality Centre CM Integration Provider", provider.getName());
		assertEquals("HP Quality Centre CM Integration Provider [id=com.talnoro.ghTester.changemanagement.qc.QcCMIntegrationProvider]",
				provider.toString());
	}

	@Test
	public void aNewIntegrationHasTheDefaultConnectionValues() {
		final QcCMIntegration integration = (QcCMIntegration) provider.createNewIntegration();

		assertSame(provider, integration.getProvider());
		assertEquals("http://<server>:8080/qcbin", integration.getBaseURL());
		assertEquals("admin", integration.getUsername());
		assertEquals("DEFAULT", integration.getDomain());
		// A new integration has no name, so toString falls back to the no-name bundle text.
		assertEquals("<no name>", integration.toString());
	}

	@Test
	public void aSavedIntegrationLoadsBackWithEverySetting() throws Exception {
		final QcCMIntegration integration = new QcCMIntegration(provider, UUID.randomUUID());
		integration.setDefault(true);
		integration.setName("Team QC");
		integration.setBaseURL("http://qc.example:8080/qcbin");
		integration.setUsername("alice");
		integration.setPassword("s3cret");
		integration.setDomain("QA");
		integration.setProject("Shop");
		// The save below writes the UUID as a direct string of this Config, and the project and
		// domain as child nodes, each holding a value entry.
		final Config config = new Config("integration");

		provider.saveIntegrationTo(integration, config);

		final String uuid = integration.getUUID().toString();
		assertEquals(uuid, config.getString("uuid"));
		assertEquals("Shop", config.getChild("defaultProjectId").getString("value"));
		assertEquals("QA", config.getChild("defaultDomainId").getString("value"));
		// The password is kept out of the Config and stored encoded in workspace preferences; the
		// Password class decodes it back.
		final String stored = WorkspacePreferences.getInstance().getPreference("Qc_password." + uuid);
		assertFalse(stored.contains("s3cret"));
		assertEquals("s3cret", new Password(stored).getPassword());

		// Loading from the same Config reads the password back from the preference written by the
		// save above, which is found through the same UUID.
		final QcCMIntegration loaded = provider.loadIntegrationFrom(config);

		assertEquals(integration.getUUID(), loaded.getUUID());
		assertTrue(loaded.isDefault());
		assertEquals("Team QC", loaded.getName());
		assertEquals("http://qc.example:8080/qcbin", loaded.getBaseURL());
		assertEquals("alice", loaded.getUsername());
		assertEquals("s3cret", loaded.getPassword());
		assertEquals("QA", loaded.getDomain());
		assertEquals("Shop", loaded.getProject());
		assertEquals("Team QC (default)", loaded.toString());
	}

	@Test
	public void anIntegrationSavedWithoutPasswordLoadsWithAnEmptyOne() {
		final QcCMIntegration integration = (QcCMIntegration) provider.createNewIntegration();
		final Config config = new Config("integration");

		provider.saveIntegrationTo(integration, config);

		// With no password set, nothing is written to preferences, and loading turns the missing
		// preference into an empty string rather than null.
		assertNull(WorkspacePreferences.getInstance().getPreference("Qc_password." + integration.getUUID()));
		assertEquals("", provider.loadIntegrationFrom(config).getPassword());
	}

	@Test
	public void argumentsOfTheWrongTypeAreRejectedWithTheBundleMessages() {
		// An integration of another type that still names this provider, so the provider's type
		// checks are reached.
		final CMIntegration other = new CMIntegration() {
			@Override
			public CMIntegrationProvider getProvider() {
				return provider;
			}

			@Override
			public UUID getUUID() {
				return UUID.randomUUID();
			}
		};
		// The subtype message is the bundle prefix followed by the expected class name.
		final String subtype = GHMessages.QcCMIntegrationProvider_CMIMustBeOfSubTypeException1 + QcCMIntegration.class.getName();

		assertRejected(subtype, () -> provider.createPresenterForIntegrationDetails(other));
		assertRejected(subtype, () -> provider.saveIntegrationTo(other, new Config("integration")));
		// The details view and creation view checks use their own bundle messages; the creation
		// view is given null as its integration.
		assertRejected(GHMessages.QcCMIntegrationProvider_requireCMIOfQcCMIPException,
				() -> provider.createSwingDetailsView(new CMIntegrationDetailsPresenter() {
				}));
		// The host dialog is disposed after the check so that no window is left open.
		final JDialog hostDialog = new JDialog();
		assertRejected(GHMessages.QcCMIntegrationProvider_requireCMIOfOSLCCMIException,
				() -> provider.createSwingCreationView(hostDialog, null, "title", "description"));
		hostDialog.dispose();
	}

	/**
	 * Passes only when the call throws IllegalArgumentException with exactly this message. A
	 * normal return fails with the expected message in the text, and any other exception escapes.
	 */
	private static void assertRejected(final String message, final Runnable call) {
		try {
			call.run();
			fail("accepted: " + message);
		} catch (final IllegalArgumentException e) {
			assertEquals(message, e.getMessage());
		}
	}
}
