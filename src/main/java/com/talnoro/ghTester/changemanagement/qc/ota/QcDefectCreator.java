/*
 * Saves a Defect as a new bug once a project connection is open, then writes the bug's id back
 * into that Defect. The connection callback copies the defect's fields onto a freshly created bug
 * and saves it through a bug client bound to the same connection. Only after that does it read the
 * bug's id.
 */
package com.talnoro.ghTester.changemanagement.qc.ota;

import org.jqc.QcBug;
import org.jqc.QcBugFactory;
import org.jqc.QcConnectionEventsImpl;
import org.jqc.QcProjectConnectedSession;
import org.jqc.QcSessionResult;
import org.qctools4j.clients.BugClient;
import org.qctools4j.exception.QcException;

public class QcDefectCreator extends QcConnectionEventsImpl<Object,Exception>{
	private final Defect defect;

	public QcDefectCreator(final Defect defect){
		this.defect = defect;
	}
	
	
	@Override
	public QcSessionResult<Object> connectedToPorject(final QcProjectConnectedSession connection) throws QcException {
	
		final QcBugFactory bugFactory = connection.getBugFactory();
		
		BugClient bugClient = new BugClient(connection);
		
		final QcBug lBug = bugFactory.create();
		
		lBug.setDescription(defect.getDescription());

		// Severity is written by field name through the generic setter, not through a named one.
		lBug.set("BG_SEVERITY", defect.getSeverity());
		
		lBug.setSummary(defect.getSummary());
		
		lBug.setDetectedBy(defect.getDetectedBy());
		
		lBug.setStatus(defect.getStatus());
		
		lBug.setDetectionDate(defect.getDetectedOn());
		
		lBug.setPriority(defect.getPriority());
		
		lBug.setProject(connection.getCurrentProject());
		
		bugClient.save(lBug);
		
		// The id is read after save, so the key comes from the stored bug. setDefectId calls
		// toString on it, so the id must not be null.
		defect.setDefectId(lBug.getId());
		return QcSessionResult.getInstance();
	}
}
