package org.jqc;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import org.qctools4j.model.defect.FieldNameEnum;

/**
 * Replacement for the QC client's QcBug: a defect's field values by column name, its description
 * and, once saved, its id.
 */
public class QcBug {

	private final Map<String, Object> fields = new LinkedHashMap<String, Object>();
	private String description;
	private Integer id;

	public void set(final String column, final String value) {
		fields.put(column, value);
	}

	public void set(final String column, final Date value) {
		fields.put(column, value);
	}

	public Map<String, Object> getFields() {
		return fields;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(final String description) {
		this.description = description;
	}

	public void setSummary(final String summary) {
		set(FieldNameEnum.BG_SUMMARY.name(), summary);
	}

	public void setDetectedBy(final String detectedBy) {
		set(FieldNameEnum.BG_DETECTED_BY.name(), detectedBy);
	}

	public void setStatus(final String status) {
		set(FieldNameEnum.BG_STATUS.name(), status);
	}

	public void setDetectionDate(final Date detectionDate) {
		set(FieldNameEnum.BG_DETECTION_DATE.name(), detectionDate);
	}

	public void setPriority(final String priority) {
		set(FieldNameEnum.BG_PRIORITY.name(), priority);
	}

	public void setProject(final String project) {
		set("project", project);
	}

	public Integer getId() {
		return id;
	}

	public void setId(final Integer id) {
		this.id = id;
	}
}
