package org.jqc;

import java.util.Collection;

import org.qctools4j.model.permission.FieldOption;

/**
 * Replacement for the QC client's QcCustomizationField: one defect field of a project, as
 * QcBugFactory reads it from defect-fields.txt.
 */
public class QcCustomizationField {

	/**
	 * The field types: STRING is plain text.
	 */
	public enum FieldType {
		STRING, DATE, USER_LIST, TREENODE, LONG, ULONG, FLOAT
	}

	private final String columnName;
	private final String userLabel;
	private final FieldType type;
	private final boolean required;
	private final boolean verify;
	private final Collection<FieldOption> treeList;

	public QcCustomizationField(final String columnName, final String userLabel, final FieldType type, final boolean required,
			final boolean verify, final Collection<FieldOption> treeList) {
		this.columnName = columnName;
		this.userLabel = userLabel;
		this.type = type;
		this.required = required;
		this.verify = verify;
		this.treeList = treeList;
	}

	public String getColumnName() {
		return columnName;
	}

	public String getUserLabel() {
		return userLabel;
	}

	public FieldType getType() {
		return type;
	}

	public boolean isRequired() {
		return required;
	}

	public boolean isVerify() {
		return verify;
	}

	public Collection<FieldOption> getTreeList() {
		return treeList;
	}
}
