package com.talnoro.utils.net;

import java.net.IDN;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.function.UnaryOperator;

/**
 * Stand-in for the host's IDNUtils: converts the host of a URI between its Unicode form and its
 * ASCII (IDN) form with java.net.IDN. Null, text without a host and text that is no URI come back
 * unchanged.
 */
public final class IDNUtils {

	private IDNUtils() {
	}

	public static String encodeHostWithinURI(final String uri) {
		return convertHost(uri, IDN::toASCII);
	}

	public static String decodeHostWithinURI(final String uri) {
		return convertHost(uri, IDN::toUnicode);
	}

	private static String convertHost(final String text, final UnaryOperator<String> conversion) {
		if (text == null) {
			return null;
		}
		final String authority;
		try {
			// A host with non-ASCII letters makes the authority registry-based, so the host is cut
			// out of the authority here rather than taken from URI.getHost().
			authority = new URI(text).getRawAuthority();
		} catch (final URISyntaxException e) {
			return text;
		}
		if (authority == null) {
			return text;
		}
		final int hostStart = authority.indexOf('@') + 1;
		final int colon = authority.lastIndexOf(':');
		final int hostEnd = colon >= hostStart && !authority.endsWith("]") ? colon : authority.length();
		final String host = authority.substring(hostStart, hostEnd);
		final String converted;
		try {
			converted = conversion.apply(host);
		} catch (final IllegalArgumentException e) {
			return text;
		}
		final String newAuthority = authority.substring(0, hostStart) + converted + authority.substring(hostEnd);
		final int start = text.indexOf("//" + authority) + 2;
		return text.substring(0, start) + newAuthority + text.substring(start + authority.length());
	}
}
