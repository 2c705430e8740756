/*
 * Connects the QC integration type to the change-management framework: it creates new integrations
 * preset with connection defaults, builds presenters, details views and creation views for them,
 * and stores and restores them. Storage is split in two: the uuid, default flag, name, base URL,
 * project and domain go into the Config tree, while the username and encrypted password go into
 * WorkspacePreferences under keys of the form prefix + "." + uuid. loadIntegrationFrom reads back
 * exactly the keys saveIntegrationTo writes, and the uuid is what ties the two stores together.
 * Each factory method that gets null or another integration subtype logs a warning and throws
 * IllegalArgumentException.
 */
package com.talnoro.ghTester.cm.qc;

import com.talnoro.cm.qc.nls.GHMessages;
import com.talnoro.config.Config;
import com.talnoro.ghTester.changemanagement.CMIntegration;
import com.talnoro.ghTester.changemanagement.CMIntegrationDetailsPresenter;
import com.talnoro.ghTester.changemanagement.CMIntegrationProvider;
import com.talnoro.ghTester.changemanagement.swing.AbstractIntegrationSpecificCreationView;
import com.talnoro.ghTester.changemanagement.swing.CMIntegrationDetailsView;
import com.talnoro.ghTester.cm.qc.swing.QcCMIntegrationDetailsView;
import com.talnoro.ghTester.cm.qc.swing.QcCreationView;
import com.talnoro.preferences.WorkspacePreferences;
import com.talnoro.utils.password.InvalidPasswordException;
import com.talnoro.utils.password.Password;
import com.talnoro.utils.password.UnknownAlgorithmException;

import java.awt.Cursor;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JDialog;

import org.apache.commons.lang.StringUtils;

public class QcCMIntegrationProvider implements CMIntegrationProvider {

	/**
	 * Returned by getId and included in toString.
	 */
	public static final String ID = "com.talnoro.ghTester.changemanagement.qc.QcCMIntegrationProvider"; //$NON-NLS-1$

	private static final Logger logger = Logger.getLogger(QcCMIntegrationProvider.class.getName());

	private static final String DEFAULT_ATTRIBUTE = "default";

	/**
	 * Passed as the algorithm key to getEncryptedPassword; decryptPassword does not use it and
	 * relies on the Password(String) constructor alone.
	 */
	private static final String ENCRYPTION_ALGORITHM_KEY = "com.talnoro.1"; //$NON-NLS-1$

	private static final String NAME_ATTRIBUTE = "name";
	/**
	 * This prefix and USERNAME_PROPERTY form preference keys such as "Qc_username.<uuid>", so
	 * every integration keeps its own credentials.
	 */
	private static final String PASSWORD_PROPERTY = "Qc_password";
	private static final String BASE_URL_ATTRIBUTE = "baseURL";
	private static final String USERNAME_PROPERTY = "Qc_username";
	/**
	 * The project value is saved and loaded under this child name, and the domain under the next
	 * one.
	 */
	private static final String DEFAULT_PROJECT_ID_PROPERTY = "defaultProjectId";
    private static final String DEFAULT_DOMAIN_ID_PROPERTY = "defaultDomainId";
	private static final String UUID_ATTRIBUTE = "uuid";
	private static final String VALUE_ATTRIBUTE = "value";

	private static final String DEFAULT_BASE_URL = "http://<server>:8080/qcbin";
	private static final String DEFAULT_USERNAME = "admin";
	private static final String DEFAULT_DOMAIN = "DEFAULT";

	@Override
	public CMIntegration createNewIntegration() {
		// Create a new integration pre-filled with default connection values
		QcCMIntegration cmIntegration = new QcCMIntegration(
				this,
				new UUID(System.currentTimeMillis(), System.nanoTime()));
				
		// Only the base URL, username and domain are preset; name, project and password keep
		// whatever QcCMIntegration starts with.
		cmIntegration.setBaseURL(DEFAULT_BASE_URL);
		cmIntegration.setUsername(DEFAULT_USERNAME);
		cmIntegration.setDomain(DEFAULT_DOMAIN);
		
		return cmIntegration;
	}

	@Override
	public CMIntegrationDetailsPresenter createPresenterForIntegrationDetails(final CMIntegration integration) {

		CMIntegrationDetailsPresenter toReturn;

		// A null or non-QC integration never reaches the cast: the warning records its class name,
		// or null, and the exception message ends with the expected class name.
		if(null != integration && integration instanceof QcCMIntegration) {

			toReturn = new QcCMIntegrationPresenter((QcCMIntegration) integration);

		} else {

			logger.log(Level.WARNING, "QcCMIntegrationProvider was asked to create a CMIntegrationDetailsPresenter, but was provided with a CMIntegration that was either null or of an inappropriate sub-type: "	+ (integration == null ? null : integration.getClass().getName()));

			throw new IllegalArgumentException(GHMessages.QcCMIntegrationProvider_CMIMustBeOfSubTypeException1 + QcCMIntegration.class.getName());
		}

		return toReturn;
	}

	@Override
	public AbstractIntegrationSpecificCreationView createSwingCreationView(JDialog hostDialog, CMIntegration integration,
			String workItemTitle, String workItemDescription) {

		try {
			
			// The wait cursor spans construction of QcCreationView, and the finally block restores
			// the default cursor whether a view is returned or the exception is thrown. hostDialog
			// must not be null, since it is used before any check.
			hostDialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

			if (null != integration && integration instanceof QcCMIntegration) {

				return new QcCreationView((QcCMIntegration) integration, workItemTitle, workItemDescription);

			} else {

				logger.log(Level.WARNING, "QcCMIntegrationProvider was asked to create a AbstractIntegrationSpecificCreationView, but was provided with a CMIntegration that was either null or of an inappropriate sub-type: "	+ (integration == null ? null : integration.getClass().getName()));

				throw new IllegalArgumentException(GHMessages.QcCMIntegrationProvider_requireCMIOfOSLCCMIException);
			}
			
		} finally {
			
			hostDialog.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}

	@Override
	public CMIntegrationDetailsView createSwingDetailsView(CMIntegrationDetailsPresenter presenter) {
		
		// Accepts only presenters built by createPresenterForIntegrationDetails, since
		// QcCMIntegrationDetailsView needs the QC-specific presenter type.
		if(null != presenter && presenter instanceof QcCMIntegrationPresenter) {
			
			return new QcCMIntegrationDetailsView((QcCMIntegrationPresenter) presenter);

		} else {

			logger.log(Level.WARNING, "QcCMIntegrationProvider was asked to create a CMIntegrationDetailsView, but was provided with a CMIntegrationDetailsPresenter that was either null or of an inappropriate sub-type: " + (presenter == null ? null : presenter.getClass().getName()));

			throw new IllegalArgumentException(GHMessages.QcCMIntegrationProvider_requireCMIOfQcCMIPException);
		}
	}

	@Override
	public String getId() {
		return ID;
	}

	@Override
	public String getName() {
		// Localized display name, also used by toString and by the presenter's toString.
		return GHMessages.QcCMIntegrationProvider_hpQCCMIProvider;
	}

	@Override
	public QcCMIntegration loadIntegrationFrom(Config config) {

		// A missing default flag reads as false.
		Boolean isDefault = config.getBoolean(DEFAULT_ATTRIBUTE, false);		
		String uuidString = config.getString(UUID_ATTRIBUTE);
		
		// extractTextValueFromConfig turns a null child into a null value, so a missing name, URL,
		// project or domain becomes null, not an error.
		Config nameConfig = config.getChild(NAME_ATTRIBUTE);
		Config baseURLConfig = config.getChild(BASE_URL_ATTRIBUTE);
		Config defaultProjectIdConfig = config.getChild(DEFAULT_PROJECT_ID_PROPERTY);
        Config defaultDomainNameConfig = config.getChild(DEFAULT_DOMAIN_ID_PROPERTY);
		        
		QcCMIntegration integration = new QcCMIntegration(
			this,
			UUID.fromString(uuidString));
		
		integration.setDefault(isDefault);
		integration.setName(extractTextValueFromConfig(nameConfig));
		integration.setBaseURL(extractTextValueFromConfig(baseURLConfig));
		integration.setProject(extractTextValueFromConfig(defaultProjectIdConfig));
		integration.setDomain(extractTextValueFromConfig(defaultDomainNameConfig));
		// Credentials come from preferences keyed by this uuid, not from the Config tree.
		integration.setUsername(WorkspacePreferences.getInstance().getPreference(USERNAME_PROPERTY + "." + uuidString));
		integration.setPassword(decryptPassword(WorkspacePreferences.getInstance().getPreference(PASSWORD_PROPERTY + "." + uuidString)));
		
		// Normalize now we've fetched the Password from Preferences
		if(null == integration.getPassword()) {			
			integration.setPassword(""); //$NON-NLS-1$
		}

		return integration;
	}

	@Override
	public void saveIntegrationTo(CMIntegration integration, Config config) {

		// A null integration also falls to the else branch, because instanceof is false for null.
		if(integration instanceof QcCMIntegration) {
			
			QcCMIntegration qcIntegration = (QcCMIntegration) integration;	

			String uuidString = qcIntegration.getUUID().toString();
						
			config.set(UUID_ATTRIBUTE, uuidString);
			config.set(DEFAULT_ATTRIBUTE, qcIntegration.isDefault());
			
			Config nameConfig = config.createNew(NAME_ATTRIBUTE);
			nameConfig.set(VALUE_ATTRIBUTE, qcIntegration.getName());
			config.addChild(nameConfig);
			
			Config baseURLConfig = config.createNew(BASE_URL_ATTRIBUTE);
			baseURLConfig.set(VALUE_ATTRIBUTE, qcIntegration.getBaseURL());
			config.addChild(baseURLConfig);
			
			Config defaultProjectIdConfig = config.createNew(DEFAULT_PROJECT_ID_PROPERTY);
			defaultProjectIdConfig.set(VALUE_ATTRIBUTE, qcIntegration.getProject());
			config.addChild(defaultProjectIdConfig);
			
			Config defaultDomainNameConfig = config.createNew(DEFAULT_DOMAIN_ID_PROPERTY);
			defaultDomainNameConfig.set(VALUE_ATTRIBUTE, qcIntegration.getDomain());
			config.addChild(defaultDomainNameConfig);

			// Push the Username and Password into the Workspace Preferences
			WorkspacePreferences.getInstance().setPreference(USERNAME_PROPERTY + "." + uuidString, qcIntegration.getUsername());
			String pwd = qcIntegration.getPassword();
			// Trace: a null password becomes "", and encryptPassword returns null for "", so the
			// preference is set to null. On load, decryptPassword returns null for that, and
			// loadIntegrationFrom turns it back into "".
			if (pwd == null)
			{
				pwd = "";
			}
			WorkspacePreferences.getInstance().setPreference(PASSWORD_PROPERTY + "." + uuidString, encryptPassword(pwd));

		} else {

			throw new IllegalArgumentException(GHMessages.QcCMIntegrationProvider_CMIMustBeOfSubTypeException2 + QcCMIntegration.class.getName());
		}
	}

	@Override
	public String toString() {

		return getName() + " [id=" + getId() + "]"; //$NON-NLS-1$ //$NON-NLS-2$
	}

	////////////////////////////////////////////////////////////////////////////////
	//	PRIVATE HELPER METHODS (PASSWORD ENCODING) - BEGIN
	////////////////////////////////////////////////////////////////////////////////

	private String decryptPassword( String encryptedPassword ) {

		// Null or "" means no password was stored; the load path later normalizes the null to "".
		if(StringUtils.isEmpty(encryptedPassword)) {
			return null;
		}

		// If either exception below is caught, this default instance is the one getPassword reads,
		// so a failed decryption logs a warning and does not propagate.
		Password password = new Password();

		try {

			password = new Password(encryptedPassword);

		} catch (UnknownAlgorithmException e) {

			logger.log(Level.WARNING, "Caught an UnknownAlgorithmException whilst decrypting password", e);

		} catch (InvalidPasswordException e) {

			logger.log(Level.WARNING, "Caught an InvalidPasswordException whilst decrypting password", e);
		}

		return password.getPassword();
	}

	private String encryptPassword(String clearTextPassword) {

		// An empty password is never encrypted; the null returned is what gets stored.
		if(StringUtils.isEmpty(clearTextPassword)) { 
			return null;
		}

		try {

			final Password password = new Password();
			password.setPassword( clearTextPassword );
			return password.getEncryptedPassword(ENCRYPTION_ALGORITHM_KEY);

		} catch ( UnknownAlgorithmException e ){

			logger.log(Level.WARNING, "Caught an UnknownAlgorithmException whilst encrypting password, key=" + ENCRYPTION_ALGORITHM_KEY, e);
		}

		// Reached only after an UnknownAlgorithmException, so the preference is then set to null
		// and the password is lost on the next load.
		return null;
	}

	////////////////////////////////////////////////////////////////////////////////
	//	PRIVATE HELPER METHODS (PASSWORD ENCODING) - END
	////////////////////////////////////////////////////////////////////////////////

	private String extractTextValueFromConfig(Config config) {
		// Every stored text value lives in the "value" attribute of its child node, matching how
		// saveIntegrationTo writes it.
		return null == config ? null : config.getString(VALUE_ATTRIBUTE);
	}
}
