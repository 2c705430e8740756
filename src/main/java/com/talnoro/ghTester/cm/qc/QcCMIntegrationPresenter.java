/*
 * Adapts one QcCMIntegration to the CMIntegrationDetailsPresenter contract for the details view.
 * Each property getter and setter delegates straight to the wrapped integration, so view edits
 * take effect on that object at once, with no local copy and no commit step. The base URL is the
 * one converted property: it is written through IDNUtils.encodeHostWithinURI and read back through
 * decodeHostWithinURI. Every ...ControlEnabled method returns true, so all matching controls stay
 * editable. The public string constants spell the property names of these accessor pairs, for
 * example BASE_URL is "baseURL" for getBaseURL and setBaseURL.
 */
package com.talnoro.ghTester.cm.qc;

import com.talnoro.cm.qc.nls.GHMessages;
import com.talnoro.ghTester.changemanagement.CMIntegrationDetailsPresenter;
import com.talnoro.ghTester.mvp.AbstractPresenter;
import com.talnoro.utils.net.IDNUtils;

public class QcCMIntegrationPresenter extends AbstractPresenter implements CMIntegrationDetailsPresenter {

    public static final String NAME = "name"; //$NON-NLS-1$
    public static final String NAME_CONTROL_ENABLED = "nameControlEnabled"; //$NON-NLS-1$
    public static final String BASE_URL = "baseURL"; //$NON-NLS-1$
    public static final String BASE_URL_CONTROL_ENABLED = "baseURLControlEnabled"; //$NON-NLS-1$
    public static final String DEFAULT_PROJECT_ID = "defaultProjectId"; //$NON-NLS-1$
    public static final String DEFAULT_PROJECT_ID_CONTROL_ENABLED = "defaultProjectIdControlEnabled"; //$NON-NLS-1$
    public static final String USERNAME = "username"; //$NON-NLS-1$
    public static final String USERNAME_CONTROL_ENABLED = "usernameControlEnabled"; //$NON-NLS-1$
    public static final String PASSWORD = "password"; //$NON-NLS-1$
    public static final String PASSWORD_CONTROL_ENABLED = "passwordControlEnabled"; //$NON-NLS-1$
    public static final String DOMAIN = "domain";
	public static final String PROJECT = "project";

    /**
     * Shared with the caller, not copied, so anyone else holding this integration sees the
     * presenter's changes immediately.
     */
    private final QcCMIntegration integration;

    /**
     * The argument is not checked; a null integration surfaces as a NullPointerException on the
     * first accessor call. The provider only builds this with a QcCMIntegration.
     */
    public QcCMIntegrationPresenter(final QcCMIntegration integration) {
        this.integration = integration;
    }

    // PRESENTER PROPERTY METHODS

    public final String getName() {
        return integration.getName();
    }

    public final void setName(final String name) {
        integration.setName(name);
    }

    public final boolean isNameControlEnabled() {
        return true;
    }

    public final String getDomain() {
        return integration.getDomain();
    }

    public final void setDomain(String domain) {
    	integration.setDomain(domain);
	}

    public final String getProject() {
        return integration.getProject();
    }

    public final void setProject(String project) {
    	integration.setProject(project);
	}

    public final String getBaseURL() {
        // The read side of the pair with setBaseURL: the stored URL passes through
        // decodeHostWithinURI, so the text shown can differ in host form from what the provider
        // persists.
        return IDNUtils.decodeHostWithinURI(integration.getBaseURL());
    }

    public final void setBaseURL(final String baseURL) {
        // Stored in encoded form; the provider's saveIntegrationTo writes this encoded value, not
        // the text the user typed.
        integration.setBaseURL(IDNUtils.encodeHostWithinURI(baseURL));
    }

    public final boolean isBaseURLControlEnabled() {
        return true;
    }

    /**
     * Touches the integration's defaultProjectId, which is separate from project; the provider
     * saves getProject() under its "defaultProjectId" config child and never persists this
     * property.
     */
    public final String getDefaultProjectId() {
        return integration.getDefaultProjectId();
    }

    public final void setDefaultProjectId(final String defaultProjectId) {
        integration.setDefaultProjectId(defaultProjectId);
    }

    public final boolean isDefaultProjectIdControlEnabled() {
        return true;
    }

    public final String getUsername() {
        return integration.getUsername();
    }

    public final void setUsername(final String username) {
        integration.setUsername(username);
    }

    /**
     * Returns the password as held by the integration; the provider decrypts it on load, so it is
     * the decrypted text, or "" when nothing was stored.
     */
    public final String getPassword() {
        return integration.getPassword();
    }

    public final void setPassword(final String password) {
        integration.setPassword(password);
    }
    
    /**
     * This and the default issue type and name accessors below delegate unchanged, and none of
     * them is written by the provider's saveIntegrationTo.
     */
    public final String getDefaultPriority() {
        return integration.getDefaultPriority();
    }
    
    public final void setDefaultPriority(final String defaultPriority) {
        integration.setDefaultPriority(defaultPriority);
    }
    
    public final String getDefaultIssueType() {
        return integration.getDefaultIssueType();
    }
    
    public final void setDefaultIssueType(final String defaultIssueType) {
        integration.setDefaultIssueType(defaultIssueType);
    }
    
    public final String getDefaultPriorityName() {
        return integration.getDefaultPriorityName();
    }
    
    public final void setDefaultPriorityName(final String defaultPriorityName) {
        integration.setDefaultPriorityName(defaultPriorityName);
    }
    
    public final String getDefaultIssueTypeName() {
        return integration.getDefaultIssueTypeName();
    }
    
    public final void setDefaultIssueTypeName(final String defaultIssueTypeName) {
        integration.setDefaultIssueTypeName(defaultIssueTypeName);
    }

    public final boolean isUsernameControlEnabled() {
        return true;
    }

    public final boolean isPasswordControlEnabled() {
        return true;
    }
    
	public final boolean isProjectControlEnabled() {
		return true;
	}
	
	public final boolean isDomainControlEnabled() {
		return true;
	}

    // OVERRIDDEN OBJECT METHODS

    @Override
    public String toString() {
        // Falls back to the localized presenter name when the integration has no name, then
        // appends the provider name, giving for example "My QC (provider name)"; getProvider()
        // must not return null.
        return (integration.getName() == null ? GHMessages.QcCMIntegrationPresenter_name : integration.getName())
                + " (" + integration.getProvider().getName() + ")"; //$NON-NLS-1$ //$NON-NLS-2$
    }
}
