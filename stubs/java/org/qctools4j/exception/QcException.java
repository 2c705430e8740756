package org.qctools4j.exception;

/**
 * Replacement for the QC client's QcException: a Quality Center call failed, and the message says
 * why.
 */
public class QcException extends Exception {

	private static final long serialVersionUID = 1L;

	public QcException(final String message) {
		super(message);
	}

	public QcException(final String message, final Throwable cause) {
		super(message, cause);
	}
}
