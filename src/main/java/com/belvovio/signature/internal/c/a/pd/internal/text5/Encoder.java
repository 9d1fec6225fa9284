/*
 * Abstract char-to-byte encoder: subclasses supply getByteCount and getBytes, both taking a flush
 * flag, and this class adds fallback management and a convert loop that fits input into a bounded
 * byte range. The fallback buffer is created lazily and discarded when the fallback is replaced,
 * and its remaining count decides whether convert reports completion.
 */
package com.belvovio.signature.internal.c.a.pd.internal.text5;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.SerializableMarker;

@SerializableMarker
public abstract class Encoder {

	private EncoderFallback fallback = new EncoderReplacementFallback();
	private EncoderFallbackBuffer fallbackBuffer;

	public EncoderFallback getFallback() {
		return this.fallback;
	}

	public void setFallback(EncoderFallback value) {
		if (null == value) {
			throw new ArgumentNullException2();
		}

		this.fallback = value;
		// Clears the cached buffer so it is rebuilt from the new fallback on next use.
		this.fallbackBuffer = null;
	}

	public EncoderFallbackBuffer getFallbackBuffer() {
		if (null == this.fallbackBuffer) {
			this.fallbackBuffer = this.getFallback().createFallbackBuffer();
		}

		return this.fallbackBuffer;
	}

	protected Encoder() {
	}

	public abstract int getByteCount(char[] chars, int index, int count,
			boolean flush);

	public abstract int getBytes(char[] chars, int charIndex, int charCount,
			byte[] bytes, int byteIndex, boolean flush);

	public void reset() {
		if (null != this.fallbackBuffer) {
			this.fallbackBuffer.reset();
		}
	}

	public void convert(char[] chars, int charIndex, int charCount,
			byte[] bytes, int byteIndex, int byteCount, boolean flush,
			int[] charsUsed, int[] bytesUsed, boolean[] completed) {
		if (chars == null) {
			throw new ArgumentNullException2("chars");
		}
		if (bytes == null) {
			throw new ArgumentNullException2("bytes");
		}
		// Only the lower bound is checked, so charIndex may equal chars.length when charCount is
		// 0.
		if (charIndex < 0) {
			throw new ArgumentOutOfRangeException2("charIndex");
		}
		if (charCount < 0 || chars.length < charIndex + charCount) {
			throw new ArgumentOutOfRangeException2("charCount");
		}
		if (byteIndex < 0) {
			throw new ArgumentOutOfRangeException2("byteIndex");
		}
		if (byteCount < 0 || bytes.length < byteIndex + byteCount) {
			throw new ArgumentOutOfRangeException2("byteCount");
		}

		charsUsed[0] = charCount;

		// Empty input with no room counts as complete, and the subclass is never called.
		if (charCount == 0 && byteCount == 0) {
			completed[0] = true;
			charsUsed[0] = 0;
			bytesUsed[0] = 0;
			return;
		}

		// Halves the number of chars tried until their bytes fit; for example, 7 chars are tried
		// as 7, 3, 1, then 0. flush is dropped for any shorter retry.
		while (true) {
			if (getByteCount(chars, charIndex, charsUsed[0], flush) <= byteCount) {
				bytesUsed[0] = (getBytes(chars, charIndex, charsUsed[0], bytes,
						byteIndex, flush));
				// Completion needs every char consumed and no pending fallback output; the field
				// is read directly, so a buffer that was never created counts as empty.
				completed[0] = charsUsed[0] == charCount
						&& (null == this.fallbackBuffer || this.fallbackBuffer
								.getRemaining() == 0);
				break;
			}

			if (charsUsed[0] == 0) {
				// Nothing fits; no bytes are written.
				bytesUsed[0] = 0;
				completed[0] = false;
				break;
			}

			// Need to run in less chars
			flush = false;
			// Divide by 2
			charsUsed[0] /= 2;
		}
	}
}
