/*
 * An encoder fallback that refuses to substitute: both fallback methods throw an
 * EncoderFallbackException naming the character and its index, and the buffer methods report
 * nothing left to emit.
 */
package com.belvovio.signature.internal.buffer3;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.core.adapter.shared.ms.System.CharHelper;

public final class ExceptionEncoderFallback extends FallbackCharBuffer {

	@Override
	public boolean fallbackChar(char charUnknown, int index) {
    	throw new EncoderFallbackException(Messages.format("Unable to translate Unicode character \\\\u{0:X4} at index {1} to specified code page.", (int) charUnknown, index), charUnknown, index);
	}

	@Override
	public boolean fallbackPair(char charUnknownHigh, char charUnknowLow, int index) {
		// High surrogates lie in 0xD800 to 0xDBFF (55296 to 56319) and low surrogates in 0xDC00 to
		// 0xDFFF; both are checked before the two are combined.
		if (!CharHelper.isHighSurrogate(charUnknownHigh)) {
			throw new ArgumentOutOfRangeException("charUnknownHigh", Messages.format("Valid values are between {0} and {1}, inclusive.", 55296, 56319));
		}
		if (!CharHelper.isLowSurrogate(charUnknowLow)) {
			throw new ArgumentOutOfRangeException("charUnknownLow", Messages.format("Valid values are between {0} and {1}, inclusive.", 56320, 57343));
		}

		// The pair is combined into one code point for the message. For example, 0xD83D and 0xDE00
		// give 0x1F600.
		int iUnicode = CharHelper.toUtf32(charUnknownHigh, charUnknowLow);
		throw new EncoderFallbackException(Messages.format("Unable to translate Unicode character \\\\u{0:X4} at index {1} to specified code page.", iUnicode, index), charUnknownHigh, charUnknowLow, index);
	}
	
	@Override
	public char getNextChar() {
		return 0;
	}

	@Override
	public boolean moveNext() {
		return false;
	}

	@Override
	public int getRemaining() {
		return 0;
	}
}
