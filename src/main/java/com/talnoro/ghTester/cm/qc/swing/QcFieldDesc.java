package com.talnoro.ghTester.cm.qc.swing;

import java.util.Collection;

import org.jqc.QcCustomizationField.FieldType;

/**
 * What the creation view knows of one Quality Center defect field: its type, names, whether it is
 * required or verified against a list, and that list's values (null when it has none).
 */
public class QcFieldDesc {

	private final FieldType type;
	private final String internalName;
	private final String displayName;
	private final boolean verify;
	private final boolean required;
	private final Collection<QcListItem> values;

	public QcFieldDesc(final FieldType type, final String internalName, final String displayName, final boolean verify,
			final boolean required, final Collection<QcListItem> values) {
		this.type = type;
		this.internalName = internalName;
		this.displayName = displayName;
		this.verify = verify;
		this.required = required;
		this.values = values;
	}

	public FieldType getType() {
		return type;
	}

	public String getInternalName() {
		return internalName;
	}

	public String getDisplayName() {
		return displayName;
	}

	public boolean isVerify() {
		return verify;
	}

	public boolean isRequired() {
		return required;
	}

	public Collection<QcListItem> getValues() {
		return values;
	}
}
