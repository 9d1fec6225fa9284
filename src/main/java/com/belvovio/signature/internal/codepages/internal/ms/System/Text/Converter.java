/*
 * Decodes bytes to chars on top of two abstract methods that subclasses supply:
 * getCharCount(bytes, index, count) and getChars(bytes, byteIndex, byteCount, chars, charIndex).
 * The flush-aware and whole-array overloads check their arguments, copy the requested slice into a
 * fresh zero-based array and delegate to those two methods. A Fallback and the FallbackBuffer made
 * from it are shared state: the buffer is built on first request and dropped when the fallback
 * changes. convert asks getCharCount how many chars a slice needs, then calls getChars for the
 * largest tried slice that fits.
 */
package com.belvovio.signature.internal.codepages.internal.ms.System.Text;

import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentOutOfRangeException2;

abstract public class Converter {

	/**
	 * When null, getFallbackBuffer builds its buffer from Fallback.getDefault() instead.
	 */
	public Fallback fallback = null;
	public FallbackBuffer fallbackBuffer = null;

	protected Converter() {
		super();
	}

	final public Fallback getFallback() {
		return this.fallback;
	}

	/**
	 * Rejects null. Also refuses a change while the current buffer still holds pending chars
	 * (getRemaining above zero), since replacing the buffer would drop that output.
	 */
	final public void setFallback(Fallback value) {

		if (value == null)
			throw new ArgumentNullException2("value");

		if ((this.fallbackBuffer != null) && (this.fallbackBuffer.getRemaining() > 0))
			throw new ArgumentException2("Cannot change fallback when buffer is not empty. Previous Convert() call left data in the fallback buffer.", "value");

		this.fallback = value;
		this.fallbackBuffer = null;
	}

	/**
	 * Builds the buffer once, on first request, and returns that same instance until setFallback
	 * clears it.
	 */
	final public FallbackBuffer getFallbackBuffer() {

		if (this.fallbackBuffer == null) {

			if (this.fallback != null) {
				this.fallbackBuffer = this.fallback.createFallbackBuffer();
			} else {
				this.fallbackBuffer = Fallback.getDefault().createFallbackBuffer();
			}
		}

		return this.fallbackBuffer;
	}

	public final boolean hasFallbackBuffer() {

		return this.fallbackBuffer != null;
	}

	public void reset() {

		// Decodes an empty input with flush set to true through the overridable overloads, so a
		// subclass that emits or clears pending state on flush gets to do so. bufferCount sizes
		// the output for whatever that flush yields.
		final byte[] byteBuffer = new byte[0];
		final int bufferCount = this.getCharCount(byteBuffer, 0, 0, true);
		final char[] buffer = new char[bufferCount];
		this.getChars(byteBuffer, 0, 0, buffer, 0, true);

		if (this.fallbackBuffer != null) {
			this.fallbackBuffer.reset();
		}
	}

	abstract public int getCharCount(byte[] bytes, int index, int count);

	/**
	 * Copies count bytes starting at index into a new array and counts over that copy. index is
	 * not checked, so a slice past the end of bytes fails with ArrayIndexOutOfBoundsException in
	 * the copy loop.
	 */
	public int getCharCount(byte[] bytes, int index, int count, boolean flush) {

		if (bytes == null)
			throw new ArgumentNullException2("bytes", "Array cannot be null.");

		if (count < 0)
			throw new ArgumentOutOfRangeException2("count", "Non-negative number required.");

		byte[] byteBuffer = new byte[count];

		for (int i = 0; i < count; ++i)
			byteBuffer[i] = bytes[i + index];

		return this.getCharCount(byteBuffer, 0, count);

	}

	public int getCharCount(byte[] bytes, boolean flush) {
		return this.getCharCount(bytes, 0, bytes.length, flush);
	}

	abstract public int getChars(byte[] bytes, int byteIndex, int byteCount, char[] chars, int charIndex);

	public int getChars(byte[] bytes, int byteIndex, int byteCount, char[] chars, int charIndex, boolean flush) {
		return this.getChars(bytes, byteIndex, byteCount, chars, charIndex);
	}

	/**
	 * Decodes into a temporary array of charCount chars, then copies only as many chars as were
	 * produced into chars at charIndex. For example, charCount 10 with 3 chars produced copies and
	 * returns 3.
	 */
	public int getChars(byte[] bytes, int byteIndex, int byteCount, char[] chars, int charIndex, int charCount, boolean flush) {

		if (chars == null || bytes == null)
			throw new ArgumentNullException2(chars == null ? "chars" : "bytes", "Array cannot be null.");

		if (byteCount < 0 || charCount < 0)
			throw new ArgumentOutOfRangeException2(byteCount < 0 ? "byteCount" : "charCount", "Non-negative number required.");

		byte[] byteBuffer = new byte[byteCount];

		for (int i = 0; i < byteCount; ++i)
			byteBuffer[i] = bytes[i + byteIndex];

		char[] charBuffer = new char[charCount];
		final int length = this.getChars(byteBuffer, 0, byteCount, charBuffer, 0, flush);

		if (length < charCount)
			charCount = length;

		for (int i = 0; i < charCount; ++i)
			chars[i + charIndex] = charBuffer[i];

		return charCount;
	}

	public int getChars(byte[] bytes, char[] chars, boolean flush) {
		return this.getChars(bytes, 0, bytes.length, chars, 0, chars.length, flush);
	}

	/**
	 * Results come back through the one-element arrays bytesUsed, charsUsed and completed, which
	 * the caller must supply. If the chars needed exceed charCount, bytesUsed is halved until they
	 * fit: with one char per byte, byteCount 10 and charCount 3 try 10, then 5, then 2, decoding 2
	 * bytes with completed false. When bytesUsed reaches 0, including byteCount 0 from the start,
	 * the overflow exception is thrown.
	 */
	public void convert(byte[] bytes, int byteIndex, int byteCount, char[] chars, int charIndex, int charCount, boolean flush, int[] bytesUsed, int[] charsUsed, boolean[] completed) {

		if (chars == null || bytes == null)
			throw new ArgumentNullException2(chars == null ? "chars" : "bytes", "Array cannot be null.");

		if (byteCount < 0 || charCount < 0)
			throw new ArgumentOutOfRangeException2(byteCount < 0 ? "byteCount" : "charCount", "Non-negative number required.");

		if (bytes == null || chars == null)
			throw new ArgumentNullException2(bytes == null ? "bytes" : "chars", "Array cannot be null.");

		if (byteIndex < 0 || byteCount < 0)
			throw new ArgumentOutOfRangeException2(byteIndex < 0 ? "byteIndex" : "byteCount", "Non-negative number required.");

		if (charIndex < 0 || charCount < 0)
			throw new ArgumentOutOfRangeException2(charIndex < 0 ? "charIndex" : "charCount", "Non-negative number required.");

		if (bytes.length - byteIndex < byteCount)
			throw new ArgumentOutOfRangeException2("bytes", "Index and count must refer to a location within the buffer.");

		if (chars.length - charIndex < charCount)
			throw new ArgumentOutOfRangeException2("chars", "Index and count must refer to a location within the buffer.");

		bytesUsed[0] = byteCount;

		while (bytesUsed[0] > 0) {

			if (this.getCharCount(bytes, byteIndex, bytesUsed[0], flush) <= charCount) {

				charsUsed[0] = this.getChars(bytes, byteIndex, bytesUsed[0], chars, charIndex, flush);
				// completed needs both conditions: all input bytes were used, and no chars are
				// pending in the fallback buffer.
				completed[0] = bytesUsed[0] == byteCount && (this.fallbackBuffer == null || this.fallbackBuffer.getRemaining() == 0);// Good.Used all of bytes.

				return;
			}

			// Input is being held back, so later tries in the loop do not flush.
			flush = false; // won't be flushing
			bytesUsed[0] /= 2;
		}

		throw new ArgumentException2("Conversion buffer overflow.");
	}

	public void convert(byte[] bytes, char[] chars, boolean flush, int[] bytesUsed, int[] charsUsed, boolean[] completed) {
		this.convert(bytes, 0, bytes.length, chars, 0, chars.length, flush, bytesUsed, charsUsed, completed);
	}
}
