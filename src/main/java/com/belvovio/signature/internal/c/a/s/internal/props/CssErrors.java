/*
 * Central factory for CssException instances, plus two hex-digit helpers. Each factory method
 * formats a message with StringHelper placeholders and returns the exception rather than throwing
 * it, so callers write throw CssErrors.x(...). The token-based helpers read text, line and column
 * straight from the token they are given.
 */
package com.belvovio.signature.internal.c.a.s.internal.props;

public class CssErrors {
	private static final long[] hexMaskLower = new long[] { 0x0000000000000000L,
			0x0000000000000000L, 0x0000000087fffffeL, 0x0000000007fffffeL };
	private static final long[] hexMaskUpper = new long[] { 0x0000000000000000L,
			0x0000000003ff2000L, 0x0000000087fffffeL, 0x0000000007fffffeL };

	/**
	 * Accepts only the ASCII ranges 0-9, a-f and A-F. Every other char is rejected, including
	 * digits from other scripts.
	 */
	public static boolean isHexDigit(char c) {
		return (c >= '0' && c <= '9') || (c >= 'a' && c <= 'f')
				|| (c >= 'A' && c <= 'F');
	}

	/**
	 * Expects '0'-'9' or 'a'-'f', so check with isHexDigit first. Digits subtract 48, the code of
	 * '0', so '7' gives 7; letters give c - 'a' + 10, so 'c' gives 12.
	 */
	public static int hexDigitValue(char c) {
		return (c >= '0' && c <= '9') ? (int) c - 48 : (c - 'a' + 10);
	}

	/**
	 * Keeps only the message of the given throwable; the throwable itself is not attached as the
	 * cause.
	 */
	public static CssException wrap(Throwable exception) {
		return new CssException(exception.getMessage());
	}

	public static CssException error(String message) {
		return new CssException(message);
	}

	public static CssException invalidColor(
			com.belvovio.signature.internal.c.a.s.internal.tokens.CharReader token) {
		return new CssException(
				com.belvovio.signature.internal.c.a.s.ms.System.StringHelper
						.format("Invalid color '{0}' at line {1}:{2}",
								token.getText(), token.getLine(),
								token.getColumn()));
	}

	public static CssException invalidIdentifier(String text) {
		String message = com.belvovio.signature.internal.c.a.s.ms.System.StringHelper
				.format("Invalid identifier '{0}'.", text);
		return new CssException(message);
	}

	public static CssException invalidToken(
			com.belvovio.signature.internal.c.a.s.internal.tokens.CharReader token) {
		// Delegates to invalidTokenType, whose message shows only the token text and not its type.
		return invalidTokenType(token.getType(), token.getText());
	}

	public static CssException invalidTokenType(int type, String text) {
		String message = com.belvovio.signature.internal.c.a.s.ms.System.StringHelper
				.format("Invalid token '{0}'.", text);
		return new CssException(message);
	}

	/**
	 * The numeric unit type goes into the message as-is, so type 24 gives Lexical unit '24' is not
	 * supported.
	 */
	public static CssException unsupportedUnit(short type) {
		String message = com.belvovio.signature.internal.c.a.s.ms.System.StringHelper
				.format("Lexical unit '{0}' is not supported.", type);
		return new CssException(message);
	}

	public static CssException invalidPropertyValue(String value) {
		String message = com.belvovio.signature.internal.c.a.s.ms.System.StringHelper
				.format("Invalid property value '{0}'.", value);
		return new CssException(message);
	}

	public static CssException invalidPropertyValues(String value) {
		String message = com.belvovio.signature.internal.c.a.s.ms.System.StringHelper
				.format("Invalid property values '{0}'.", value);
		return new CssException(message);
	}

	public static CssException malformedFunction(String value) {
		String message = com.belvovio.signature.internal.c.a.s.ms.System.StringHelper
				.format("Malformed function '{0}'.", value);
		return new CssException(message);
	}
}
