package org.jqc;

/**
 * Replacement for the QC client's QcCustomizationUser: a project user's login name and full name.
 */
public class QcCustomizationUser {

	private final String name;
	private final String fullName;

	public QcCustomizationUser(final String name, final String fullName) {
		this.name = name;
		this.fullName = fullName;
	}

	public String getName() {
		return name;
	}

	public String getFullName() {
		return fullName;
	}
}
