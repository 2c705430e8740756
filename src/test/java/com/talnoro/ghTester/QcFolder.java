/*
 * Builds a small Quality Center project on disk under a test's temporary folder and hands out the
 * matching integration, login parameters and defect-file paths. Tests connect to it through a file
 * URL and then read back what was written. create must run first on a root; integration, fill and
 * credentials point at that root by its URI, and defect reads the properties file saved for a
 * given defect id.
 */
package com.talnoro.ghTester;

import com.talnoro.ghTester.cm.qc.QcCMIntegration;
import com.talnoro.ghTester.cm.qc.QcCMIntegrationProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;

import org.jqc.QcSessionParameters;

/**
 * Test data: a Quality Center folder with one project, two users and a field list with required,
 * standard, numeric, nested-list and optional fields.
 */
public final class QcFolder {

	public static final String DOMAIN = "DOM";
	public static final String PROJECT = "PROJ";
	public static final String USER = "tester";
	public static final String PASSWORD = "pw";

	private QcFolder() {
	}

	public static File create(final File root) throws IOException {
		final File project = new File(root, DOMAIN + "/" + PROJECT);
		project.mkdirs();
		// Each user line is login=password|display name; the second user has an empty password,
		// and the first one is the user every test logs in as.
		Files.write(new File(project, "users.properties").toPath(), "tester=pw|Test Er\nzed=|Zed Zero\n".getBytes(StandardCharsets.UTF_8));
		// Each field line is internal name|display name|type|flags|list values, where the flags
		// are required and/or verify and the list values are split by semicolons.
		Files.write(new File(project, "defect-fields.txt").toPath(), String.join("\n",
				"BG_SUMMARY|Summary|STRING|required|",
				"BG_DETECTED_BY|Detected By|USER_LIST|verify|",
				"BG_DETECTION_DATE|Detected on|DATE||",
				"BG_SEVERITY|Severity|TREENODE|required,verify|3-High;1-Low",
				"BG_PRIORITY|Priority|TREENODE||",
				"BG_STATUS|Status|TREENODE|verify|Open;New;Closed/Fixed;Closed/Duplicate",
				"BG_USER_01|Build|LONG|required|",
				"BG_USER_02|Weight|FLOAT|required|",
				"BG_USER_03|Notes|STRING||").getBytes(StandardCharsets.UTF_8));
		return root;
	}

	/**
	 * A new integration, as the provider makes it, pointed at the folder.
	 */
	public static QcCMIntegration integration(final File root) {
		// Goes through the provider so the integration carries its default values before fill
		// overrides the connection fields; the name stays unset.
		final QcCMIntegration integration = (QcCMIntegration) new QcCMIntegrationProvider().createNewIntegration();
		fill(integration, root);
		return integration;
	}

	public static void fill(final QcCMIntegration integration, final File root) {
		integration.setBaseURL(root.toURI().toString());
		integration.setUsername(USER);
		integration.setPassword(PASSWORD);
		integration.setDomain(DOMAIN);
		integration.setProject(PROJECT);
	}

	/**
	 * The password is a parameter so tests can log in with a wrong one; every other value matches
	 * what fill sets.
	 */
	public static QcSessionParameters credentials(final File root, final String password) {
		final QcSessionParameters credentials = new QcSessionParameters();
		credentials.setUrl(root.toURI().toString());
		credentials.setUserName(USER);
		credentials.setPassWord(password);
		credentials.setDomain(DOMAIN);
		credentials.setProject(PROJECT);
		return credentials;
	}

	/**
	 * One properties file per defect sits under the project's defects folder; tests check that
	 * this folder is absent to show that nothing was created.
	 */
	public static File defectFile(final File root, final int id) {
		return new File(root, DOMAIN + "/" + PROJECT + "/defects/" + id + ".properties");
	}

	public static Properties defect(final File root, final int id) throws IOException {
		final Properties defect = new Properties();
		try (InputStream in = new FileInputStream(defectFile(root, id))) {
			defect.load(in);
		}
		return defect;
	}
}
