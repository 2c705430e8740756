package com.talnoro.utils.password;

/**
 * Stand-in for the host's UnknownAlgorithmException: a password names an algorithm key that is not
 * known.
 */
public class UnknownAlgorithmException extends Exception {

	private static final long serialVersionUID = 1L;

	public UnknownAlgorithmException(final String message) {
		super(message);
	}
}
