package com.ibm.greenhat.logging;

/**
 * Stand-in for the host's logging Level, each mapped onto a java.util.logging level.
 */
public enum Level {

	ERROR(java.util.logging.Level.SEVERE),
	WARNING(java.util.logging.Level.WARNING);

	final java.util.logging.Level julLevel;

	Level(final java.util.logging.Level julLevel) {
		this.julLevel = julLevel;
	}
}
