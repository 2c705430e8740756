package org.jqc;

import java.io.File;

/**
 * Replacement for the QC client's QcProjectConnectedSession: a session logged in to one project of
 * the Quality Center folder.
 */
public class QcProjectConnectedSession {

	private final File projectFolder;

	public QcProjectConnectedSession(final File projectFolder) {
		this.projectFolder = projectFolder;
	}

	public File getProjectFolder() {
		return projectFolder;
	}

	public QcBugFactory getBugFactory() {
		return new QcBugFactory(projectFolder);
	}

	public QcUserClient getUserClient() {
		return new QcUserClient(projectFolder);
	}

	public String getCurrentProject() {
		return projectFolder.getName();
	}
}
