package org.jqc;

/**
 * Replacement for the QC client's QcSessionResult: the outcome of a session's events.
 */
public final class QcSessionResult<R> {

	private QcSessionResult() {
	}

	public static <R> QcSessionResult<R> getInstance() {
		return new QcSessionResult<R>();
	}
}
