package com.talnoro.utils.throwable;

/**
 * Stand-in for the host's GHException: an error with a message for the user.
 */
public class GHException extends Exception {

	private static final long serialVersionUID = 1L;

	public GHException(final String message) {
		super(message);
	}
}
