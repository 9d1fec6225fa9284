/*
 * Turns the character at the scanner's position into a token. An '&' is first tried as an
 * HTML-style character reference, decimal "&#65;", hex "&#x41;" or named "&amp;", through
 * readEntityRef and tryReadEntity. Those methods peek ahead and consume input only when a complete
 * reference ending in ';' is found, then return a string token holding the decoded characters. A
 * backslash before punctuation yields a quoted one-character string token. Any other character
 * becomes a punctuation token, merged with identical following characters unless it is '>', '(',
 * ')', '[' or ']'.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tokenizer;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.pool.ObjectPool;
import com.belvovio.signature.internal.c.a.pd.internal.tokens3.ScannerState;
import com.belvovio.signature.internal.c.a.pd.internal.util2.TextUtil;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.tokens.AutoLinkNode;
import com.belvovio.signature.internal.c.a.pd.internal.tokens.Token;
import com.belvovio.signature.internal.c.a.pd.internal.tokens.TokenFactory;
import com.belvovio.signature.internal.c.a.pd.internal.treebuilder2.EofToken;

public class EscapeSequenceParser extends TokenFactory {

	@Override
	protected Token createToken(AutoLinkNode node) {
		ScannerState scanner = node.getScanner();

		int line = scanner.getLine();
		int column = scanner.getColumn();
		int startIndex = scanner.getIndex();

		int ch = scanner.charAt(0);
		boolean entityRef = false;
		Token tempRef = null;

		// When no reference is recognised, the '&' falls through to the punctuation branches
		// below.
		if (ch == '&') {
			Token[] results = new Token[1];
			boolean success = readEntityRef(scanner, results);
			tempRef = results[0];
			if (success) {
				entityRef = true;
			}
		}

		if (entityRef) {
			return tempRef;
		}
		else if (ch == '\\' && TextUtil.isPunctuation(scanner.charAt(1))) {
			// The single consumed character becomes the token text and is marked quoted; the check
			// above requires offset 1 to be punctuation.
			Token.StringToken result = (Token.StringToken) Token.string(StringHelper.repeat((char) scanner.consume(), 1), line, column, startIndex, scanner.getIndex());
			result.setQuoted(true);
			return result;
		}
		else if (ch == '>' || ch == '(' || ch == ')' || ch == '[' || ch == ']') {
			// these characters always form a single-character token
		}
		else {
			// Runs of one repeated character form a single token, so "**" or an unmatched "&&" is
			// one punctuation token.
			while (ch == scanner.lookahead()) {
				scanner.consume();
			}
		}

		return Token.punctuation(scanner.sliceText(startIndex, scanner.getIndex()), line, column, startIndex, scanner.getIndex());
	}

	/**
	 * Adapts tryReadEntity's StringToken out-slot to a Token out-slot, leaving null in it on
	 * failure.
	 */
	private static boolean readEntityRef(ScannerState scanner, Token[] token) {
		Token.StringToken[] stringToken = new Token.StringToken[1];
		boolean result = tryReadEntity(scanner, stringToken);
		Token.StringToken temp = stringToken[0];
		if (result) {
			token[0] = temp;
			return true;
		}
		token[0] = null;
		return false;
	}

	/**
	 * Peeks with charAt(i), where offset 0 is the '&', and consumes only on a recognised
	 * reference, so every failing path leaves the scanner where it was.
	 */
	private static boolean tryReadEntity(ScannerState scanner, Token.StringToken[] result) {
		int line = scanner.getLine();
		int column = scanner.getColumn();

		int start = scanner.getIndex();

		// The pooled buffer collects the reference text, and the finally block disposes the lease
		// on every exit, including the early returns.
		ObjectPool.Lease lease = ObjectPool.sharedSlot().borrow();
		try {
			TextBuilder2 buffer = (TextBuilder2) lease.get();
			buffer.append('&');
			int i = 1;

			int ch = scanner.charAt(i++);

			switch (ch) {
				case -1:
				case ' ':
				case '\t':
				case '\n':
				case '\f':
				case '&':
				case '<':
					// A blank, another '&', '<' or end of input right after '&' rules out any
					// reference.
					result[0] = null;
					return false;

				case '#':
					buffer.append((char) ch);

					// The character after '#' picks hex ('x' or 'X') or decimal.
					ch = scanner.charAt(i++);
					switch (ch) {
						case 'X':
						case 'x':
							buffer.append((char) ch);

							ch = scanner.charAt(i);
							// At least one hex digit is required; "&#x41;" accumulates 4*16+1 =
							// 65.
							if ((ch >= '0' && ch <= '9') || (ch >= 'A' && ch <= 'F') || (ch >= 'a' && ch <= 'f')) {
								int codepoint = 0;
								do {
									ch = scanner.charAt(i++);
									if (ch >= '0' && ch <= '9') {
										codepoint = codepoint * 16;
										codepoint += (ch - '0');
									}
									else if (ch >= 'A' && ch <= 'F') {
										codepoint = codepoint * 16;
										codepoint += (ch - 'A' + 10);
									}
									else if (ch >= 'a' && ch <= 'f') {
										codepoint = codepoint * 16;
										codepoint += (ch - 'a' + 10);
									}
									else {
										break;
									}
								}
								while (true);
								if (ch == ';') {
									// i now sits one past the ';', so this consumes offsets 1
									// through the ';': for "&#x41;" i is 6 and five characters are
									// consumed.
									while (--i > 0) {
										scanner.consume();
									}
									// Values from 0x10000 to 0x10FFFF need a surrogate pair from
									// Character.toChars; all others pass through mapWindows1252
									// and become one char.
									result[0] = (Token.StringToken) Token.string(StringHelper.fromChars(codepoint > 0xFFFF && codepoint <= 0x10FFFF ? Character.toChars(codepoint) : new char[]{mapWindows1252(codepoint)}), line, column, start, scanner.getIndex());
									return true;
								}
							}
							break;

						default:
							// Steps back so the digit after '#' is re-read by the decimal loop;
							// "&#65;" gives 65.
							i--;

							ch = scanner.charAt(i);
							if (ch >= '0' && ch <= '9') {
								int codepoint = 0;
								do {
									ch = scanner.charAt(i++);
									if (ch >= '0' && ch <= '9') {
										codepoint = codepoint * 10;
										codepoint += (ch - '0');
									}
									else {
										break;
									}
								}
								while (true);
								if (ch == ';') {
									// For "&#65;" i ends at 5, so four characters, "#65;", are
									// consumed after the '&'.
									while (--i > 0) {
										scanner.consume();
									}
									result[0] = (Token.StringToken) Token.string(StringHelper.fromChars(codepoint > 0xFFFF && codepoint <= 0x10FFFF ? Character.toChars(codepoint) : new char[]{mapWindows1252(codepoint)}), line, column, start, scanner.getIndex());
									return true;
								}
							}
							break;
					}
					break;

				default:
					// The first character after '&' is kept unconditionally, then letters and
					// digits are collected; the name is used only if a ';' ends it.
					buffer.append((char) ch);
					while ((ch = scanner.charAt(i++)) != -1 && (ch >= '0' && ch <= '9') || (ch >= 'A' && ch <= 'Z') || (ch >= 'a' && ch <= 'z')) {
						buffer.append((char) ch);
					}
					if (ch == ';') {
						buffer.append((char) ch);
						// The lookup name excludes the leading '&' and trailing ';', so "&amp;"
						// looks up "amp".
						String entityName = buffer.substring(1, buffer.getLength() - 1);

						char[] entity = null;
						char[][] entityEntity = new char[][]{entity};
						// lookupEntity fills entityEntity[0] with the replacement characters for a
						// known name; an unknown name fails without consuming.
						boolean found = EofToken.lookupEntity(entityName, entityEntity);
						entity = entityEntity[0];
						if (found) {
							while (--i > 0) {
								scanner.consume();
							}

							result[0] = (Token.StringToken) Token.string(StringHelper.fromChars(entity), line, column, start, scanner.getIndex());
							// The token text is the decoded characters, while its value keeps the
							// source form, such as "&amp;".
							result[0].setValue(buffer.toString());

							return true;
						}
					}
					break;
			}
		}
		finally {
			if (lease != null) {
				lease.dispose();
			}
		}

		// Reached when a numeric reference lacks digits or its ';', or a named one is unknown or
		// unterminated.
		result[0] = null;
		return false;
	}

	/**
	 * Replaces 0, the code points listed below, surrogate values and values above 0x10FFFF; any
	 * value that matches none of these keeps its number and is cast to char.
	 */
	private static char mapWindows1252(int codepoint) {
		switch (codepoint) {
			case 0:
				codepoint = 0xFFFD;
				break;

			case 0x80:
				codepoint = 0x20AC;
				break;

			case 0x82:
				codepoint = 0x201A;
				break;

			default:
				// Java matches switch cases by value, so this default's position among the cases
				// does not change which values reach it.
				if ((0xD800 <= codepoint && codepoint <= 0xDFFF) || codepoint > 0x10FFFF) {
					codepoint = 0xFFFD;
				}
				break;

			case 0x83:
				codepoint = 402;
				break;
			case 0x84:
				codepoint = 0x201E;
				break;
			case 0x85:
				codepoint = 0x2026;
				break;
			case 0x86:
				codepoint = 0x2020;
				break;
			case 0x87:
				codepoint = 0x2021;
				break;
			case 0x88:
				codepoint = 0x2C6;
				break;
			case 0x89:
				codepoint = 0x2030;
				break;
			case 0x8A:
				codepoint = 0x160;
				break;
			case 0x8B:
				codepoint = 0x2039;
				break;
			case 0x8C:
				codepoint = 0x152;
				break;
			case 0x8E:
				codepoint = 0x17D;
				break;

			case 0x91:
				codepoint = 0x2018;
				break;
			case 0x92:
				codepoint = 0x2019;
				break;
			case 0x93:
				codepoint = 0x201C;
				break;
			case 0x94:
				codepoint = 0x201D;
				break;
			case 0x95:
				codepoint = 0x2022;
				break;
			case 0x96:
				codepoint = 0x2013;
				break;
			case 0x97:
				codepoint = 0x2014;
				break;
			case 0x98:
				codepoint = 0x2DC;
				break;
			case 0x99:
				codepoint = 0x2122;
				break;
			case 0x9A:
				codepoint = 0x161;
				break;
			case 0x9B:
				codepoint = 0x203A;
				break;
			case 0x9C:
				codepoint = 0x153;
				break;
			case 0x9E:
				codepoint = 0x17E;
				break;
			case 0x9F:
				codepoint = 0x178;
				break;
		}

		return (char) codepoint;
	}
}
