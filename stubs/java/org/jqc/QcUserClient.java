package org.jqc;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.qctools4j.QcFolderConnection;
import org.qctools4j.exception.QcException;

/**
 * Replacement for the QC client's user client: the users of a project, from its users.properties.
 */
public class QcUserClient {

	private final File projectFolder;

	public QcUserClient(final File projectFolder) {
		this.projectFolder = projectFolder;
	}

	/**
	 * Reads the project's users.properties, where the QC client asks the server.
	 */
	public List<QcCustomizationUser> getUsers() throws QcException {
		final Properties users = QcFolderConnection.loadUsers(projectFolder);
		final List<QcCustomizationUser> list = new ArrayList<QcCustomizationUser>();
		for (final String name : users.stringPropertyNames()) {
			list.add(new QcCustomizationUser(name, QcFolderConnection.findUser(users, name)[1]));
		}
		return list;
	}
}
