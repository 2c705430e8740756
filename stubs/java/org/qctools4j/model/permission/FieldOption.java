package org.qctools4j.model.permission;

import java.util.ArrayList;
import java.util.List;

/**
 * Replacement for the QC client's FieldOption: one node of a field's tree list, with its name,
 * its full name (the path from the top, as Parent/Child) and its children.
 */
public class FieldOption {

	private final String name;
	private final String fullName;
	private final List<FieldOption> children = new ArrayList<FieldOption>();

	public FieldOption(final String name, final String fullName) {
		this.name = name;
		this.fullName = fullName;
	}

	public String getName() {
		return name;
	}

	public String getFullName() {
		return fullName;
	}

	public boolean hasChildren() {
		return !children.isEmpty();
	}

	public List<FieldOption> getChildren() {
		return children;
	}
}
