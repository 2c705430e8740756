package com.talnoro.ghTester.cm.qc.ota;

import com.talnoro.ghTester.cm.qc.swing.fields.QcFieldEditor;

import java.util.Date;
import java.util.Map;

import org.jqc.QcBug;
import org.jqc.QcBugFactory;
import org.jqc.QcConnectionEventsImpl;
import org.jqc.QcProjectConnectedSession;
import org.jqc.QcSessionResult;
import org.qctools4j.clients.BugClient;
import org.qctools4j.exception.QcException;

/**
 * This {@link QcConnectionEventsImpl} receives the connected to project event and
 * then generates a new bug using the {@link QcBugFactory}. It updates the
 * defect object supplied in the constructor with the id of the new defect.
 */
public class QcDefectCreator extends QcConnectionEventsImpl<Object, Exception> {

	private final Map<String, QcFieldEditor> fieldEditors;
	private final String description;
	private final Defect defect;

	public QcDefectCreator( final Map<String, QcFieldEditor> fieldEditors,
			final String description, final Defect defect ) {
		this.fieldEditors = fieldEditors;
		this.description = description;
		this.defect = defect;
	}

	/**
	 * Add the details of the bug to the connection provided to JQC.
	 */
	@Override
	public QcSessionResult<Object> connectedToPorject(final QcProjectConnectedSession connection) throws QcException {

		final QcBugFactory bugFactory = connection.getBugFactory();
		
		final BugClient bugClient = new BugClient(connection);

		final QcBug lBug = bugFactory.create();
		lBug.setDescription( this.description );

		// loop through the values
		for( final Map.Entry<String, QcFieldEditor> entry : this.fieldEditors.entrySet() ){

			// Only Date and String values are copied onto the bug; values of any other type, and
			// null, are skipped, so those fields are not set.
			final Object o = entry.getValue().getValue();
			if( o instanceof Date ){
				lBug.set(entry.getKey(), (Date)o);
			} else if( o instanceof String ){
				lBug.set(entry.getKey(), o.toString());
			}
		}
		
		// Saving comes before the id is read and stored; if save throws, the exception propagates
		// and the defect keeps its previous id.
		bugClient.save(lBug);
		
		// This is the only place the creator hands a result back, through the Defect passed to its
		// constructor.
		this.defect.setDefectId( lBug.getId() );

		return QcSessionResult.getInstance();
	}

}
