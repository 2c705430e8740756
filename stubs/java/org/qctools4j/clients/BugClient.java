package org.qctools4j.clients;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.Properties;

import org.jqc.QcBug;
import org.jqc.QcProjectConnectedSession;
import org.qctools4j.exception.QcException;

/**
 * Replacement for the QC client's BugClient: saves a bug as PROJECT/defects/ID.properties in the
 * Quality Center folder, with each field set on it and its description (BG_DESCRIPTION), under an
 * id one above the highest there.
 */
public class BugClient {

	private final QcProjectConnectedSession connection;

	public BugClient(final QcProjectConnectedSession connection) {
		this.connection = connection;
	}

	/**
	 * Writes the bug to a numbered properties file in the project folder, unlike the QC client,
	 * which creates the defect on the Quality Center server.
	 */
	public void save(final QcBug bug) throws QcException {
		final File folder = new File(connection.getProjectFolder(), "defects");
		folder.mkdirs();
		int id = 1;
		final String[] names = folder.list();
		for (final String name : names == null ? new String[0] : names) {
			if (name.matches("\\d+\\.properties")) {
				id = Math.max(id, Integer.parseInt(name.substring(0, name.indexOf('.'))) + 1);
			}
		}
		final Properties defect = new Properties();
		for (final Map.Entry<String, Object> field : bug.getFields().entrySet()) {
			final Object value = field.getValue();
			if (value != null) {
				defect.setProperty(field.getKey(), value instanceof Date ? new SimpleDateFormat("yyyy-MM-dd").format((Date) value) : value.toString());
			}
		}
		if (bug.getDescription() != null) {
			defect.setProperty("BG_DESCRIPTION", bug.getDescription());
		}
		try (OutputStream out = new FileOutputStream(new File(folder, id + ".properties"))) {
			defect.store(out, "Defect " + id);
		} catch (final IOException e) {
			throw new QcException("Cannot save the defect: " + e.getMessage(), e);
		}
		bug.setId(id);
	}
}
