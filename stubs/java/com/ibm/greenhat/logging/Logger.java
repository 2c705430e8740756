package com.ibm.greenhat.logging;

/**
 * Stand-in for the host's Logger: writes through java.util.logging.
 */
public class Logger {

	private final java.util.logging.Logger delegate;

	Logger(final String name) {
		this.delegate = java.util.logging.Logger.getLogger(name);
	}

	public void log(final Level level, final String message) {
		delegate.log(level.julLevel, message);
	}

	/**
	 * The message is a java.text.MessageFormat pattern filled from the parameters.
	 */
	public void log(final Level level, final Throwable thrown, final String message, final Object[] parameters) {
		delegate.log(level.julLevel, java.text.MessageFormat.format(message, parameters), thrown);
	}
}
