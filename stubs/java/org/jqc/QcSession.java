package org.jqc;

import org.qctools4j.QcFolderConnection;
import org.qctools4j.exception.QcException;

/**
 * Replacement for the QC client's QcSession: logs in with its parameters, hands the connected
 * project to the events, then logs out when asked to.
 */
public class QcSession {

	private final QcSessionParameters parameters;
	private final boolean logout;

	public QcSession(final QcSessionParameters parameters, final boolean logout) {
		this.parameters = parameters;
		this.logout = logout;
	}

	public <R, E extends Exception> QcSessionResult<R> execute(final QcConnectionEventsImpl<R, E> events) throws QcException {
		final QcFolderConnection connection = new QcFolderConnection(parameters.getUrl());
		connection.connect(parameters.getUserName(), parameters.getPassWord(), parameters.getDomain(), parameters.getProject());
		try {
			return events.connectedToPorject(new QcProjectConnectedSession(connection.getProjectFolder()));
		} finally {
			if (logout) {
				connection.disconnect();
			}
		}
	}
}
