package org.qctools4j;

import org.qctools4j.exception.QcException;

/**
 * Replacement for the QC client's QcConnectionFactory. The server is a folder named by a file:
 * base URL (see QcFolderConnection).
 */
public final class QcConnectionFactory {

	private QcConnectionFactory() {
	}

	public static IQcConnection createConnection(final String url) throws QcException {
		return new QcFolderConnection(url);
	}
}
