package com.talnoro.utils.password;

/**
 * Stand-in for the host's InvalidPasswordException: an encrypted password that cannot be decoded.
 */
public class InvalidPasswordException extends Exception {

	private static final long serialVersionUID = 1L;

	public InvalidPasswordException(final String message) {
		super(message);
	}
}
