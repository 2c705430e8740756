package com.talnoro.common;

/**
 * Stand-in for the host's GHMessageIdDecorator: the host puts message identifiers before the
 * texts of a message class; this stand-in leaves the texts as they are.
 */
public final class GHMessageIdDecorator {

	private GHMessageIdDecorator() {
	}

	public static void decorate(final String idBundleName, final Class<?> messagesClass) {
	}
}
