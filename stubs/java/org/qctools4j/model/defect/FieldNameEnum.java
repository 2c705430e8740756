package org.qctools4j.model.defect;

/**
 * Replacement for the QC client's FieldNameEnum: the column names of the standard defect fields.
 */
public enum FieldNameEnum {
	BG_SUMMARY,
	BG_DETECTED_BY,
	BG_DETECTION_DATE,
	BG_SEVERITY,
	BG_PRIORITY,
	BG_STATUS
}
