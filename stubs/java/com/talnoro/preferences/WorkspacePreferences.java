package com.talnoro.preferences;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.util.Properties;

/**
 * Stand-in for the host's WorkspacePreferences: string preferences kept in a properties file, by
 * default workspace.properties in the working folder, or the file named by the system property
 * workspace.preferences. Each change is written at once, so a second start finds it.
 */
public final class WorkspacePreferences {

	private static WorkspacePreferences instance;

	private final File file;
	private final Properties properties = new Properties();

	private WorkspacePreferences(final File file) {
		this.file = file;
		if (file.isFile()) {
			try (InputStream in = new FileInputStream(file)) {
				properties.load(in);
			} catch (final IOException e) {
				throw new UncheckedIOException(e);
			}
		}
	}

	public static synchronized WorkspacePreferences getInstance() {
		if (instance == null) {
			instance = new WorkspacePreferences(new File(System.getProperty("workspace.preferences", "workspace.properties")));
		}
		return instance;
	}

	public synchronized String getPreference(final String key) {
		return properties.getProperty(key);
	}

	/**
	 * Stores the value; a null value removes the key.
	 */
	public synchronized void setPreference(final String key, final String value) {
		if (value == null) {
			properties.remove(key);
		} else {
			properties.setProperty(key, value);
		}
		try (OutputStream out = new FileOutputStream(file)) {
			properties.store(out, null);
		} catch (final IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
