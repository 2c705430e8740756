/*
 * Adapts one QcCMIntegration for a details view: every getter reads straight from the wrapped
 * integration, and every setter writes straight into it. The presenter keeps no state of its own
 * beyond that one reference, so what a view shows always reflects the integration object itself.
 * The string constants give property names for the editable values and for their control-enabled
 * flags. Every is...ControlEnabled method returns true, so no control is ever locked. toString
 * builds a list label from the integration's name and its provider's name.
 */
package com.talnoro.ghTester.changemanagement.qc;

import com.talnoro.ghTester.changemanagement.CMIntegrationDetailsPresenter;
import com.talnoro.ghTester.cm.qc.QcCMIntegration;
import com.talnoro.ghTester.mvp.AbstractPresenter;

/**
 *
 * A {@link QcCMIntegrationPresenter} provides event handling and state management for
 * a QC {@link QcCMIntegration}.
 *
 */
public class QcCMIntegrationPresenter extends AbstractPresenter implements CMIntegrationDetailsPresenter {

    /* ============= Property names ================= */

    public static final String NAME                        = "name";
    /**
     * Each *_CONTROL_ENABLED name pairs with an is...ControlEnabled method below, and each of
     * those methods returns true.
     */
    public static final String NAME_CONTROL_ENABLED        = "nameControlEnabled";
    public static final String BASE_URL                    = "baseURL";
    public static final String BASE_URL_CONTROL_ENABLED    = "baseURLControlEnabled";
    public static final String DEFAULT_PROJECT_ID          = "defaultProjectId";
    public static final String DEFAULT_PROJECT_ID_CONTROL_ENABLED = "defaultProjectIdControlEnabled";
    public static final String USERNAME                    = "username";
    public static final String USERNAME_CONTROL_ENABLED    = "usernameControlEnabled";
    public static final String PASSWORD                    = "password";
    public static final String PASSWORD_CONTROL_ENABLED    = "passwordControlEnabled";
    /**
     * DOMAIN and PROJECT match the getDomain/setDomain and getProject/setProject pairs.
     */
    public static final String DOMAIN = "domain";
    public static final String PROJECT = "project";

    /* ============= Constructors ================= */
    /**
     * Create a new {@link QcCMIntegrationPresenter}
     */
    public QcCMIntegrationPresenter(QcCMIntegration integration) {
        // The reference is kept as passed, so edits through the setters change the caller's
        // object. It is not checked here, so a null integration fails with NullPointerException on
        // the first getter or setter call.
        this.integration = integration;
    }

    /* ============= Getters and Setters ================= */
    public final String getName() {
        return integration.getName();
    }

    public final void setName(final String name) {
        integration.setName(name);
    }

    public final boolean isNameControlEnabled() {
        // Fixed at true, so the name field stays editable whatever the integration holds.
        return true;
    }

    public final String getDomain() {
    	return this.integration.getDomain();
    }

    public final void setDomain(final String domain) {
    	this.integration.setDomain(domain);
    }
    
    public final String getProject() {
    	// The provider's saveIntegrationTo stores this value under the defaultProjectId child, and
    	// loadIntegrationFrom restores it through setProject.
    	return this.integration.getProject();
    }

    public final void setProject(final String project) {
    	this.integration.setProject(project);
    }
    
    
    public final String getBaseURL() {
        return integration.getBaseURL();
    }


    public final void setBaseURL(final String baseURL) {
        integration.setBaseURL(baseURL);
    }

    public final boolean isBaseURLControlEnabled() {
        return true;
    }

    public final String getDefaultProjectId() {
        // Separate from getProject: the provider's save writes getProject, not this value, into
        // the defaultProjectId entry.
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

    public final String getPassword() {
    	// Returns the password as the integration holds it, which is what the provider's
    	// decryptPassword produced on load. Encryption happens only when the provider saves it.
    	return integration.getPassword();
    }

    public final void setPassword(final String password) {
    	integration.setPassword(password);
    }
    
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

    /**
     * Like the other control-enabled flags, fixed at true, so username and password fields can
     * always be edited.
     */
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
    /* ============= Overrides ================= */


    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        // A null name shows as the "<name>" placeholder. For example, an unnamed integration lists
        // as "<name> (" followed by the provider name and ")". getProvider() must be non-null or
        // this throws NullPointerException.
        return (integration.getName() == null ? "<name>" : integration.getName()) + " (" + integration.getProvider().getName() + ")";
    }

    /* ============= Fields ================= */

    private final QcCMIntegration integration;

}
