package org.qctools4j;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

import org.qctools4j.exception.QcException;

/**
 * Part of the replacement for the QC client: a connection to a Quality Center server kept in a
 * folder, named by a file: base URL (relative to the working folder as file:path). The folder
 * holds DOMAIN/PROJECT folders; each project's users.properties lists its users as
 * name=password|Full Name. A login needs the domain and project folders, a known user and that
 * user's password, where no password matches an empty one.
 */
public class QcFolderConnection implements IQcConnection {

	private final File root;
	private File projectFolder;

	public QcFolderConnection(final String url) throws QcException {
		final URI uri;
		try {
			uri = new URI(url);
		} catch (final URISyntaxException | NullPointerException e) {
			throw new QcException("Not a valid base URL: " + url);
		}
		if (!"file".equalsIgnoreCase(uri.getScheme())) {
			throw new QcException("Only file: base URLs name a Quality Center folder here: " + url);
		}
		root = uri.isOpaque() ? new File(uri.getSchemeSpecificPart()) : new File(uri.getPath());
		if (!root.isDirectory()) {
			throw new QcException("No Quality Center folder at " + root);
		}
	}

	@Override
	public void connect(final String userName, final String password, final String domain, final String project) throws QcException {
		if (domain == null || domain.isEmpty() || !new File(root, domain).isDirectory()) {
			throw new QcException("Unknown domain: " + domain);
		}
		final File folder = new File(new File(root, domain), project == null ? "" : project);
		if (project == null || project.isEmpty() || !folder.isDirectory()) {
			throw new QcException("Unknown project " + project + " in domain " + domain);
		}
		final String[] user = findUser(loadUsers(folder), userName);
		if (!user[0].equals(password == null ? "" : password)) {
			throw new QcException("Wrong password for user " + userName);
		}
		projectFolder = folder;
	}

	@Override
	public void disconnect() {
		projectFolder = null;
	}

	/**
	 * The folder of the project logged in to, or null when there is no login.
	 */
	public File getProjectFolder() {
		return projectFolder;
	}

	/**
	 * The project's users.properties.
	 */
	public static Properties loadUsers(final File projectFolder) throws QcException {
		final Properties users = new Properties();
		try (Reader in = new InputStreamReader(new FileInputStream(new File(projectFolder, "users.properties")), StandardCharsets.UTF_8)) {
			users.load(in);
		} catch (final IOException e) {
			throw new QcException("Cannot read the users of " + projectFolder + ": " + e.getMessage(), e);
		}
		return users;
	}

	/**
	 * The password and full name of a user, from its entry in users.properties.
	 */
	public static String[] findUser(final Properties users, final String userName) throws QcException {
		final String entry = userName == null ? null : users.getProperty(userName);
		if (entry == null) {
			throw new QcException("Unknown user: " + userName);
		}
		final int bar = entry.lastIndexOf('|');
		return bar < 0 ? new String[] { entry, "" } : new String[] { entry.substring(0, bar), entry.substring(bar + 1) };
	}
}
