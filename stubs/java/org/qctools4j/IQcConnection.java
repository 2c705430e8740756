package org.qctools4j;

import org.qctools4j.exception.QcException;

/**
 * Replacement for the QC client's IQcConnection: a login to one project of a Quality Center
 * server.
 */
public interface IQcConnection {

	void connect(String userName, String password, String domain, String project) throws QcException;

	void disconnect() throws QcException;
}
