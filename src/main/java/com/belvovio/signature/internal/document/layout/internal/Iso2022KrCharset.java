/*
 * Charset named ISO-2022-KR. It recognizes input only when findEscape returns a nonzero count for
 * its single escape sequence at the context offset.
 */
package com.belvovio.signature.internal.document.layout.internal;

final class Iso2022KrCharset extends CharsetBase {
	private byte[][] escapeSequences = new byte[][]
			{new byte[]{27, 36, 41, 67}};

	@Override
	public final String getName() {
		return "ISO-2022-KR";
	}

	@Override
	public final EscapeDecoder decode(DecodeContext context) {
		int count;

		// A zero count means not recognized and gives null; any other count is passed on to the
		// EscapeDecoder.
		if ((count = findEscape(context.getBytes(), context.getOffset(), escapeSequences)) == 0) {
			return null;
		}
		return new EscapeDecoder(this, count);
	}
}
