package com.ibm.greenhat.logging;

/**
 * Stand-in for the host's LoggerFactory: one Logger a class, on java.util.logging.
 */
public final class LoggerFactory {

	private LoggerFactory() {
	}

	public static Logger getLogger(final Class<?> type) {
		return new Logger(type.getName());
	}
}
