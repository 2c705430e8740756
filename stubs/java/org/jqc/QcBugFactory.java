package org.jqc;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jqc.QcCustomizationField.FieldType;
import org.qctools4j.exception.QcException;
import org.qctools4j.model.permission.FieldOption;

/**
 * Replacement for the QC client's QcBugFactory: new bugs, and the defect fields of the project
 * from its defect-fields.txt. That file has one field a line, in the order Quality Center lists
 * them, as COLUMN|User label|TYPE|flags|values: flags is a comma list of required and verify,
 * values a ; list in which Parent/Child nests Child under Parent. Blank lines and lines that
 * start with # are skipped.
 */
public class QcBugFactory {

	private final File projectFolder;

	public QcBugFactory(final File projectFolder) {
		this.projectFolder = projectFolder;
	}

	public QcBug create() {
		return new QcBug();
	}

	public List<QcCustomizationField> getFields() throws QcException {
		final File file = new File(projectFolder, "defect-fields.txt");
		final List<String> lines;
		try {
			lines = Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
		} catch (final IOException e) {
			throw new QcException("Cannot read the defect fields of " + projectFolder + ": " + e.getMessage(), e);
		}
		final List<QcCustomizationField> fields = new ArrayList<QcCustomizationField>();
		for (final String line : lines) {
			if (line.trim().isEmpty() || line.startsWith("#")) {
				continue;
			}
			final String[] parts = Arrays.copyOf(line.split("\\|", -1), 5);
			final FieldType type;
			try {
				type = FieldType.valueOf(parts[2].trim());
			} catch (final IllegalArgumentException | NullPointerException e) {
				throw new QcException("Not a field of a known type in " + file + ": " + line);
			}
			final List<String> flags = Arrays.asList(String.valueOf(parts[3]).replace(" ", "").split(","));
			fields.add(new QcCustomizationField(parts[0].trim(), parts[1].trim(), type, flags.contains("required"),
					flags.contains("verify"), parseTree(parts[4])));
		}
		return fields;
	}

	private static List<FieldOption> parseTree(final String values) {
		final List<FieldOption> top = new ArrayList<FieldOption>();
		if (values == null) {
			return top;
		}
		for (final String value : values.split(";")) {
			List<FieldOption> level = top;
			String path = null;
			for (final String segment : value.trim().split("/")) {
				if (segment.trim().isEmpty()) {
					continue;
				}
				final String name = segment.trim();
				path = path == null ? name : path + "/" + name;
				FieldOption node = null;
				for (final FieldOption option : level) {
					if (option.getName().equals(name)) {
						node = option;
					}
				}
				if (node == null) {
					node = new FieldOption(name, path);
					level.add(node);
				}
				level = node.getChildren();
			}
		}
		return top;
	}
}
