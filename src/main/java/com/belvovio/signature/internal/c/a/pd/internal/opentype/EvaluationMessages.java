/*
 * Holds the message templates and the two character limits used in evaluation mode; each template
 * pairs a numeric identifier with text containing placeholders such as {0} and {1}.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

class EvaluationMessages {

	public static final int SMALL_LIMIT = 10;
	public static final int LARGE_LIMIT = 40;

	public static LocalizedMessage fontNotSupportedError = new LocalizedMessage(1000L, "Font \'{0}\' is not supported in evaluation mode. Try to use one of these fonts: {1}.");
	public static LocalizedMessage encodeLimitError = new LocalizedMessage(1001L, "In evaluation mode, only {0} characters are allowed to be encoded in a session.");
	public static LocalizedMessage decodeLimitError = new LocalizedMessage(2L, "In evaluation mode, only {0} characters are allowed to be decoded in a session.");
}
