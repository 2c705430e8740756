/*
 * Creates, persists and reloads QC change-management integrations, and builds the Swing presenter
 * and views for them. Each factory method accepts only the QC subtypes and logs a warning, then
 * throws IllegalArgumentException, for null or any other type. saveIntegrationTo writes the uuid
 * and default flag as attributes, and name, base URL, project and domain as child configs that
 * each hold a value attribute. Username and encrypted password go to WorkspacePreferences under
 * keys ending in the uuid. loadIntegrationFrom reverses both paths, so the two methods must use
 * the same keys.
 */
package com.talnoro.ghTester.changemanagement.qc;

import com.talnoro.config.Config;
import com.talnoro.ghTester.changemanagement.CMIntegration;
import com.talnoro.ghTester.changemanagement.CMIntegrationDetailsPresenter;
import com.talnoro.ghTester.changemanagement.CMIntegrationProvider;
import com.talnoro.ghTester.changemanagement.qc.swing.QcCMIntegrationDetailsView;
import com.talnoro.ghTester.changemanagement.qc.swing.QcCreationView;
import com.talnoro.ghTester.changemanagement.swing.AbstractIntegrationSpecificCreationView;
import com.talnoro.ghTester.changemanagement.swing.CMIntegrationDetailsView;
import com.talnoro.ghTester.cm.qc.QcCMIntegration;
import com.talnoro.preferences.WorkspacePreferences;
import com.talnoro.utils.password.InvalidPasswordException;
import com.talnoro.utils.password.Password;
import com.talnoro.utils.password.UnknownAlgorithmException;

import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JDialog;

import org.apache.commons.lang.StringUtils;

/**
 * A {@link QcCMIntegrationProvider} provides access to an QC CM Integration
 */
public class QcCMIntegrationProvider implements CMIntegrationProvider {

    /**
     * Returned by getId; the fully qualified class name serves as the provider's identifier
     * string.
     */
    public static final String ID = "com.talnoro.ghTester.changemanagement.qc.QcCMIntegrationProvider";
    private final static Logger logger = Logger.getLogger(QcCMIntegrationProvider.class.getName());

    /* ============= Overrides ================= */
	@Override
	public CMIntegration createNewIntegration() {
        // The UUID takes the current time in milliseconds as its most significant bits and
        // System.nanoTime() as its least significant bits, so it is built from clocks rather than
        // by UUID.randomUUID. This uuid later keys both the config entry and the preference
        // entries.
        return new QcCMIntegration(this, new UUID(System.currentTimeMillis(), System.nanoTime()));
	}

	@Override
	public CMIntegrationDetailsPresenter createPresenterForIntegrationDetails(CMIntegration integration) {
        // A null integration would fail instanceof anyway, so the null test adds nothing to the
        // outcome. The else branch logs the actual class name, or null, before throwing.
        if (integration != null && integration instanceof QcCMIntegration) {
            return new QcCMIntegrationPresenter((QcCMIntegration) integration);
        } else {
            logger.log(Level.WARNING, "QcCMIntegrationProvider was asked to create a CMIntegrationDetailsPresenter, but was provided with a CMIntegration that was either null or of an inappropriate sub-type: " + (integration == null ? null : integration.getClass().getName()));
            throw new IllegalArgumentException("ChangeManagementIntegration must be of subtype: " + QcCMIntegration.class.getName());
        }
	}

	@Override
	public AbstractIntegrationSpecificCreationView createSwingCreationView(JDialog hostDialog, CMIntegration integration, String workItemTitle,
			String workItemDescription) {
		if (integration != null && integration instanceof QcCMIntegration) {
			// The host dialog is not passed on; only the integration, work item title and
			// description reach the creation view.
			return new QcCreationView((QcCMIntegration)integration, workItemTitle, workItemDescription);
		} else {
			logger.log(Level.WARNING, "QcCMIntegrationProvider was asked to create a AbstractIntegrationSpecificCreationView, but was provided with a CMIntegration that was either null or of an inappropriate sub-type: "  + (integration == null ? null : integration.getClass().getName()));
			throw new IllegalArgumentException("Creating an AbstractIntegrationSpecificCreationView requires a CMIntegration of type OSLCChangeManagementIntegration");
		}
	}

	@Override
	public CMIntegrationDetailsView createSwingDetailsView(CMIntegrationDetailsPresenter presenter) {
        // The view is built only around a QcCMIntegrationPresenter, so presenter and view are
        // always the QC pair.
        if (presenter != null && presenter instanceof QcCMIntegrationPresenter) {
            return new QcCMIntegrationDetailsView((QcCMIntegrationPresenter) presenter);
        } else {
            logger.log(Level.WARNING, "QcCMIntegrationProvider was asked to create a CMIntegrationDetailsView, but was provided with a CMIntegrationDetailsPresenter that was either null or of an inappropriate sub-type: " + (presenter == null ? null : presenter.getClass().getName()));
            throw new IllegalArgumentException("Creating an CMIntegrationDetailsView requires a CMIntegrationDetailsPresenter of type QcCMIntegrationPresenter");
        }
	}

	@Override
	public String getId() {
		return ID;
	}

	@Override
	public String getName() {
		return "HP Quality Centre CM Integration Provider";
	}
	
	@Override
	public QcCMIntegration loadIntegrationFrom(Config config) {
		// read the attributes
        Boolean isDefault = config.getBoolean(DEFAULT_ATTRIBUTE, false);

        // The uuid attribute is required: UUID.fromString throws for null or a malformed string,
        // so loading stops before any value is set.
        String uuidString = config.getString(UUID_ATTRIBUTE);

        // Four child configs are read, each storing its text in the value attribute.
        Config nameConfig = config.getChild(NAME_ATTRIBUTE);
        Config baseURLConfig = config.getChild(BASE_URL_ATTRIBUTE);
        Config defaultProjectIdConfig = config.getChild(DEFAULT_PROJECT_ID_PROPERTY);
        Config defaultDomainNameConfig = config.getChild(DEFAULT_DOMAIN_ID_PROPERTY);

        // Extract the values
        QcCMIntegration integration = new QcCMIntegration(this, UUID.fromString(uuidString));
        integration.setDefault(isDefault);
        integration.setName(extractTextValueFromConfig(nameConfig));
        integration.setBaseURL(extractTextValueFromConfig(baseURLConfig));
        // The defaultProjectId child feeds project and defaultDomainId feeds domain, mirroring
        // what saveIntegrationTo writes.
        integration.setProject(extractTextValueFromConfig(defaultProjectIdConfig));
        integration.setDomain(extractTextValueFromConfig(defaultDomainNameConfig));

        // Read the secure values from the properties
        integration.setUsername(WorkspacePreferences.getInstance().getPreference(USERNAME_PROPERTY + "." + uuidString));
        integration.setPassword(decryptPassword(WorkspacePreferences.getInstance().getPreference(PASSWORD_PROPERTY + "." + uuidString)));
        // An absent or empty stored password decrypts to null, and it is replaced by "" so callers
        // always see a string.
        if(integration.getPassword() == null) {
            integration.setPassword("");
        }


        return integration;
	}

	@Override
	public void saveIntegrationTo(CMIntegration integration, Config config) {
		// Unlike the factory methods, this rejects a wrong type without logging; null also fails
		// instanceof and throws here.
		if (!(integration instanceof QcCMIntegration)) {
            throw new IllegalArgumentException("ChangeManagementIntegration must be of subtype: " + QcCMIntegration.class.getName());
		}
		QcCMIntegration qcIntegration = (QcCMIntegration)integration;
        String uuidString = qcIntegration.getUUID().toString();

        // Written first because loadIntegrationFrom parses it to rebuild the integration and to
        // find the preference keys.
        config.set(UUID_ATTRIBUTE, uuidString);

        config.set(DEFAULT_ATTRIBUTE, qcIntegration.isDefault());

        // The value goes into the value attribute, the one extractTextValueFromConfig reads back
        // on load.
        Config nameConfig = config.createNew(NAME_ATTRIBUTE);
        nameConfig.setString(VALUE_ATTRIBUTE, qcIntegration.getName());
        config.addChild(nameConfig);

        Config baseURLConfig = config.createNew(BASE_URL_ATTRIBUTE);
        baseURLConfig.setString(VALUE_ATTRIBUTE, qcIntegration.getBaseURL());
        config.addChild(baseURLConfig);

        Config defaultProjectIdConfig = config.createNew(DEFAULT_PROJECT_ID_PROPERTY);
        // getProject, not getDefaultProjectId, is stored under the defaultProjectId name, and load
        // restores it with setProject.
        defaultProjectIdConfig.setString(VALUE_ATTRIBUTE, qcIntegration.getProject());
        config.addChild(defaultProjectIdConfig);

        Config defaultDomainNameConfig = config.createNew(DEFAULT_DOMAIN_ID_PROPERTY);
        defaultDomainNameConfig.setString(VALUE_ATTRIBUTE, qcIntegration.getDomain());
        config.addChild(defaultDomainNameConfig);

        // Save the secure values to the properties
        WorkspacePreferences.getInstance().setPreference(USERNAME_PROPERTY + "." + uuidString, qcIntegration.getUsername());
        String pwd = qcIntegration.getPassword();
        // A null password becomes "", which encryptPassword turns into null. So an empty password
        // is stored as null, and reloading turns that back into "".
        if(pwd == null) {
            pwd = "";
        }
        WorkspacePreferences.getInstance().setPreference(PASSWORD_PROPERTY + "." + uuidString, encryptPassword(pwd));
	}

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        return getName() + " [id=" + getId() + "]";
    }
    
    /* ============= Private Methods ================= */

    private String decryptPassword(String encryptedPassword) {
        // Null or empty input yields null, which loadIntegrationFrom replaces with "".
        if(StringUtils.isEmpty(encryptedPassword)) {
            return null;
        } else {
            // Starts from a default Password so that, if parsing throws either exception, the
            // warning is logged and this default's getPassword result is returned instead of the
            // failure propagating.
            Password password = new Password();
            try {
                password = new Password(encryptedPassword);
            } catch (UnknownAlgorithmException unknownAlgorithmException) {
                logger.log(Level.WARNING, "Caught an UnknownAlgorithmException whilst decrypting password", unknownAlgorithmException);
            } catch (InvalidPasswordException invalidPasswordException) {
                logger.log(Level.WARNING, "Caught an InvalidPasswordException whilst decrypting password", invalidPasswordException);
            }
            return password.getPassword();
        }
    }

    private String encryptPassword(String clearTextPassword) {
        // Null or empty clear text returns null rather than an encrypted empty string.
        if(StringUtils.isEmpty(clearTextPassword)) {
            return null;
        } else {
            try {
                Password password = new Password();
                password.setPassword(clearTextPassword);
                // Encrypts with ENCRYPTION_ALGORITHM_KEY. If that key is unknown, the failure is
                // logged and null is returned, so the saved preference matches that of an empty
                // password.
                return password.getEncryptedPassword(ENCRYPTION_ALGORITHM_KEY);
            } catch (UnknownAlgorithmException unknownAlgorithmException) {
                logger.log(Level.WARNING, "Caught an UnknownAlgorithmException whilst encrypting password, key=" + ENCRYPTION_ALGORITHM_KEY, unknownAlgorithmException);
                return null;
            }
        }
    }

	private String extractTextValueFromConfig(final Config config) {
    	// A null child gives null here instead of a NullPointerException, so absent entries load
    	// as null fields.
    	return config == null ? null : config.getString(VALUE_ATTRIBUTE);
    }

    /* ============= Static Fields ================= */
	private static final String DEFAULT_ATTRIBUTE = "default";
    /**
     * Names the algorithm passed to getEncryptedPassword for every saved password.
     */
    private static final String ENCRYPTION_ALGORITHM_KEY = "com.talnoro.1";
    private static final String NAME_ATTRIBUTE = "name";
    /**
     * Preference key prefixes for the credentials; a dot and the uuid are appended to form each
     * key.
     */
    private static final String PASSWORD_PROPERTY = "Qc_password";
    private static final String BASE_URL_ATTRIBUTE = "baseURL";
    private static final String USERNAME_PROPERTY = "Qc_username";
    /**
     * Child config names for the project and domain values; load and save both refer to these
     * constants.
     */
    private static final String DEFAULT_PROJECT_ID_PROPERTY = "defaultProjectId";
    private static final String DEFAULT_DOMAIN_ID_PROPERTY = "defaultDomainId";
    /**
     * Attribute holding the integration's uuid string, read back with UUID.fromString.
     */
    private static final String UUID_ATTRIBUTE = "uuid";
    private static final String VALUE_ATTRIBUTE = "value";

	
}
