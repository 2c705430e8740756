package org.jqc;

import org.qctools4j.exception.QcException;

/**
 * Replacement for the QC client's QcConnectionEventsImpl: what a session does once it is connected
 * to its project (the library's spelling). This default does nothing.
 */
public abstract class QcConnectionEventsImpl<R, E extends Exception> {

	public QcSessionResult<R> connectedToPorject(final QcProjectConnectedSession connection) throws QcException {
		return QcSessionResult.getInstance();
	}
}
