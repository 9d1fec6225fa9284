/*
 * Collects tokens tagged with a kind, trimming each value as it is added. getText joins them on
 * demand. A list point gets a newline before it and a space after, a text token gets a trailing
 * space, and the other kinds are appended as stored. printDebug writes each token to standard
 * output with a one-letter kind prefix.
 */
package com.belvovio.signature.internal.c.a.pd.internal.text3;

import java.util.ArrayList;
import java.util.List;

class TextBuffer {
	private static enum TokenKind {
		text,
		listPoint, 
		space,
		dot,
		newline
	}
	
	private class Token {
		TokenKind kind;
		String value;
		public Token(TokenKind kind, String value) {
			this.kind = kind;
			this.value = value;
		}
	}
	
	private List<Token> items = new ArrayList<>();
	
	String getText() {
		return buildText();
	}
	
	private String buildText() {
		StringBuilder sb = new StringBuilder();
		for (Token token: items) {
			String text = token.value;
			switch (token.kind) {
			case listPoint:
				// List point "1" becomes "\n1 ".
				text = "\n" + text + " ";
				break;
			case text:
				text = text + " ";
				break;
			// Space, dot and newline land here. Their values were trimmed on add, so space and
			// newline tokens hold empty strings and append nothing, while a dot appends ".".
			default:
				break;
			}
			
			sb.append(text);
		}
		
		return sb.toString();
	}

	private void printDebug() {
		for (Token token : items) {
			String prefix = "";
			switch (token.kind) {
			case listPoint:
				prefix += "P";
				break;
			case text:
				prefix += "T";
				break;
			case space:
				prefix += "S";
				break;
			case dot:
				prefix += "D";
				break;
			case newline:
				prefix += "N";
				break;
			default:
				prefix += " ";
				break;
			}
			
			prefix += ": ";
			prefix += "'" + token.value + "'";
			System.out.println(prefix);
		}
	}
	
	void addListPoint(String text) {
		add(TokenKind.listPoint, text);
	}

	void addDot() {
		add(TokenKind.dot, ".");
	}

	void addSpace() {
		add(TokenKind.space, " ");
	}

	void addText(String text) {
		add(TokenKind.text, text);
	}

	void addNewline() {
		add(TokenKind.newline, "\n");
	}

	private void add(TokenKind kind, String value) {
		// trim strips leading and trailing whitespace, newlines included: "  Hello\n" is stored as
		// "Hello". A null value throws NullPointerException.
		String trimmed = value.trim();
		items.add(new Token(kind, trimmed));
	}
}
