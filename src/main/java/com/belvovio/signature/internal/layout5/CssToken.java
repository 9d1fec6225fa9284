/*
 * Holds one piece of CSS text with a delimiter character and a quoted flag, all set only by the
 * constructor.
 */
package com.belvovio.signature.internal.layout5;

final class CssToken {
	private char delimiter;
	private String text;
	private boolean quoted;

	CssToken(char delimiter, String text, boolean quoted) {
		this.delimiter = delimiter;
		this.text = text;
		this.quoted = quoted;
	}


	final char getDelimiter() {
		return this.delimiter;
	}


	final String getText() {
		return this.text;
	}


	final boolean isQuoted() {
		return this.quoted;
	}
}
