/*
 * Holds one defect's fields as plain strings, plus a Date for when it was detected. Summary and
 * description are fixed by the constructor, and every other property starts null until its setter
 * is called. The key is set only by setDefectId, so getKey returns null until then.
 * QcDefectCreator reads these properties to build the bug it saves, then writes the saved bug's
 * numeric id back through setDefectId. getQcData exports a subset of the fields as a string map
 * keyed by lower-case names.
 */
package com.talnoro.ghTester.changemanagement.qc.ota;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class Defect {
			
			/**
			 * Map keys used by getQcData; each constant names one entry of the exported map.
			 */
			private static final String PROJECT = "project"; //$NON-NLS-1$
			private static final String TYPE = "type"; //$NON-NLS-1$
			private static final String PRIORITY = "priority"; //$NON-NLS-1$
			private static final String SUMMARY = "summary"; //$NON-NLS-1$
			private static final String DESCRIPTION = "description"; //$NON-NLS-1$
			
			/**
			 * Identifier of the saved defect, held as text; it stays null until setDefectId runs.
			 */
			private String key;
			private String project;

			// Properties:
			private String type;
			private String priority;
			private String summary;
			private String description;
			private String detectedBy;
			private String severity;
			private String assignedTo;
			private String closingDate;
			private String detectedInRelease;
			private String estimatedFixTime;
			/**
			 * The only property held as a Date rather than text. QcDefectCreator passes it
			 * unchanged as the bug's detection date.
			 */
			private Date detectedOn;
			private String actualFixTime;
			private String closedInVersion;
			private String detectedInCycle;
			private String detectedInVersion;
			private String modified;
			private String status;
			
			/**
			 * Only summary and description are taken here; all other properties, key included,
			 * stay null until set.
			 */
			public Defect(final String summary, final String description) {
				this.summary = summary;
				this.description = description;
			}

			/**
			 * Intended to update the issue with new information; currently does nothing.
			 * 
			 * @param qcData map of data in the format it would be returned in a search from QC.
			 */
			public void updateIssue(final Map<String, String> qcData) {
			}

			public final String getKey() {
				return key;
			}

			public final String getProject() {
				return project;
			}

			public final String getType() {
				return type;
			}

			public final String getPriority() {
				return priority;
			}

			public final String getSummary() {
				return summary;
			}
			
			public final String getDescription() {
			    return description;
			}

			/**
			 * Returns the issue data in the format it would be returned in a search from QC.
			 */
			public Map<String, String> getQcData() {
				// Builds a new map on each call, so changing the returned map does not change this
				// Defect. It holds exactly five entries, one per key constant. A property that was
				// never set goes in as a null value, which HashMap accepts.
				Map<String, String> ret = new HashMap<String, String>();
				ret.put(PROJECT, project);
				ret.put(TYPE, type);
				ret.put(PRIORITY, priority);
				ret.put(SUMMARY, summary);
				ret.put(DESCRIPTION, description);
				return ret;
			}

            /**
             * QcDefectCreator copies this value onto the bug's detected-by field when it saves the
             * defect.
             */
            public void setDetectedBy(String detectedBy) {
                this.detectedBy = detectedBy;   
            }

            public String getDetectedBy() {
                return detectedBy;
            }

            /**
             * The bug has no named setter for severity, so QcDefectCreator writes this value to
             * the BG_SEVERITY field by name.
             */
            public void setSeverity(String severity) {
                this.severity = severity;   
            }

            public String getSeverity() {
                return this.severity;
            }

            public void setAssignedTo(String assignedTo) {
                this.assignedTo = assignedTo;
            }
            
            public String getAssignedTo() {
                return assignedTo;
            }

            public void setClosingDate(String closingDate) {
                this.closingDate = closingDate;
            }
            
            public String getClosingDate() {
                return closingDate;
            }

            public void setDetectedInRelease(String detectedInRelease) {
                this.detectedInRelease = detectedInRelease;
            }
            
            public String getDetectedInRelease() {
                return detectedInRelease;
            }

            /**
             * @param estimatedFixTime the estimatedFixTime to set
             */
            public void setEstimatedFixTime(String estimatedFixTime) {
                this.estimatedFixTime = estimatedFixTime;
            }

            /**
             * @return the estimatedFixTime
             */
            public String getEstimatedFixTime() {
                return estimatedFixTime;
            }

            /**
             * Keeps the given Date reference as it is; QcDefectCreator later passes it to the
             * bug's detection date.
             */
            public void setDetectedOn(Date detectedDate) {
                this.detectedOn = detectedDate;
            }

            public Date getDetectedOn() {
                return detectedOn;
            }

            public void setActualFixTime(String actualFixTime) {
                this.actualFixTime = actualFixTime;
                
            }

            public String getActualFixTime() {
                return actualFixTime;
            }

            public void setClosedInVersion(String closedInVersion) {
                this.closedInVersion = closedInVersion;
            }
            
            public String getClosedInVersion() {
                return this.closedInVersion;
            }

            public void setDetectedInCycle(String detectedInCycle) {
                this.detectedInCycle = detectedInCycle;
            }
            
            public String getDetectedInCycle() {
                return this.detectedInCycle;
            }

            public void setDetectedInVersion(String detectedInVersion) {
                this.detectedInVersion = detectedInVersion;
            }
            
            public String getDetectedInVersion() {
                return this.detectedInVersion;
            }

            public void setModified(String modified) {
                this.modified = modified;
            }
            
            public String getModified() {
                return this.modified;
            }

            /**
             * Copied as given onto the bug's status when the defect is saved.
             */
            public void setStatus(String detectStatus) {
                this.status = detectStatus;
            }
            
            public String getStatus() {
                return status;
            }

            public void setPriority(String priority) {
                this.priority = priority;
            }

            /**
             * Stores the id as decimal text, so 42 becomes "42". The id must not be null, because
             * toString is called on it directly. QcDefectCreator calls this with the id of the bug
             * it has just saved.
             */
            public void setDefectId(Integer bugId) {
                this.key = bugId.toString();
            }
}
