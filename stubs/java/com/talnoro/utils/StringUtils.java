package com.talnoro.utils;

import org.apache.commons.lang.StringEscapeUtils;

/**
 * Stand-in for the host's StringUtils: turns plain text into HTML.
 */
public final class StringUtils {

	private StringUtils() {
	}

	/**
	 * Escapes the text's HTML characters and keeps its line breaks as br elements; with
	 * wrapInHtml the result is enclosed in html and body elements.
	 */
	public static String convertToHtml(final String text, final boolean wrapInHtml) {
		final String escaped = StringEscapeUtils.escapeHtml(text).replace("\r\n", "\n").replace("\n", "<br>\n");
		return wrapInHtml ? "<html><body>" + escaped + "</body></html>" : escaped;
	}
}
