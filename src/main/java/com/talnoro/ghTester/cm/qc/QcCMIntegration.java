/*
 * Holds the connection and default-value settings of one Quality Center integration as plain
 * mutable state. The provider and UUID are fixed by the constructor; every other field starts null
 * or false and changes only through its setter, which stores the value without any check. Callers
 * may set fields in any order, and only toString derives anything, joining the name and the
 * default flag into the text a list shows.
 */
package com.talnoro.ghTester.cm.qc;

import com.talnoro.cm.qc.nls.GHMessages;
import com.talnoro.ghTester.changemanagement.CMIntegration;
import com.talnoro.ghTester.changemanagement.CMIntegrationProvider;

import java.util.UUID;

/**
 * The settings of one Quality Center integration. The provider saves and loads them, the
 * presenter edits them, and the creation view connects with them.
 */
public class QcCMIntegration implements CMIntegration {

	/**
	 * The provider that made or loaded this integration; the provider tests assert it is the same
	 * instance that createNewIntegration ran on.
	 */
	private final CMIntegrationProvider provider;
	/**
	 * The provider tests find the saved password under a preference key built from this UUID, so
	 * it has to stay the same between save and load.
	 */
	private final UUID uuid;

	/**
	 * Within this class it only changes toString, which appends the default marker when it is
	 * true.
	 */
	private boolean isDefault;
	private String name;
	private String baseURL;
	private String username;
	/**
	 * Held as given in memory; the provider tests show it saved outside the config, encoded in
	 * workspace preferences, and read back as an empty string when none was saved.
	 */
	private String password;
	private String domain;
	private String project;
	private String defaultProjectId;
	/**
	 * Each default below has a value field and a matching name field, each with its own setter;
	 * nothing in this class keeps the two in step.
	 */
	private String defaultPriority;
	private String defaultIssueType;
	private String defaultPriorityName;
	private String defaultIssueTypeName;

	public QcCMIntegration(final CMIntegrationProvider provider, final UUID uuid) {
		this.provider = provider;
		this.uuid = uuid;
	}

	@Override
	public CMIntegrationProvider getProvider() {
		return provider;
	}

	@Override
	public UUID getUUID() {
		return uuid;
	}

	public boolean isDefault() {
		return isDefault;
	}

	public void setDefault(final boolean isDefault) {
		this.isDefault = isDefault;
	}

	public String getName() {
		return name;
	}

	public void setName(final String name) {
		this.name = name;
	}

	public String getBaseURL() {
		return baseURL;
	}

	public void setBaseURL(final String baseURL) {
		this.baseURL = baseURL;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(final String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(final String password) {
		this.password = password;
	}

	public String getDomain() {
		return domain;
	}

	public void setDomain(final String domain) {
		this.domain = domain;
	}

	public String getProject() {
		return project;
	}

	public void setProject(final String project) {
		this.project = project;
	}

	public String getDefaultProjectId() {
		return defaultProjectId;
	}

	public void setDefaultProjectId(final String defaultProjectId) {
		this.defaultProjectId = defaultProjectId;
	}

	public String getDefaultPriority() {
		return defaultPriority;
	}

	public void setDefaultPriority(final String defaultPriority) {
		this.defaultPriority = defaultPriority;
	}

	public String getDefaultIssueType() {
		return defaultIssueType;
	}

	public void setDefaultIssueType(final String defaultIssueType) {
		this.defaultIssueType = defaultIssueType;
	}

	public String getDefaultPriorityName() {
		return defaultPriorityName;
	}

	public void setDefaultPriorityName(final String defaultPriorityName) {
		this.defaultPriorityName = defaultPriorityName;
	}

	public String getDefaultIssueTypeName() {
		return defaultIssueTypeName;
	}

	public void setDefaultIssueTypeName(final String defaultIssueTypeName) {
		this.defaultIssueTypeName = defaultIssueTypeName;
	}

	@Override
	public String toString() {
		// The name, or a bundle text when there is none, marked when this is the default
		// integration.
		final StringBuilder sb = new StringBuilder(name == null ? GHMessages.QcCMIntegration_noName : name);
		// For example, the name Team QC with isDefault true gives Team QC (default), and a null
		// name gives the no-name bundle text alone, as the provider tests assert.
		if (isDefault) {
			sb.append(GHMessages.QcCMIntegration_default);
		}
		return sb.toString();
	}
}
