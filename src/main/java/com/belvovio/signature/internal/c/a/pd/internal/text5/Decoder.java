/*
 * Abstract byte-to-char decoder: subclasses supply getCharCount and getChars, while this class
 * checks arguments, treats flush as a reset before the call, and manages a fallback whose buffer
 * is created lazily and dropped when the fallback changes. convert counts first and decodes
 * second, so both subclass methods must agree on the same bytes.
 */
package com.belvovio.signature.internal.c.a.pd.internal.text5;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.SerializableMarker;

@SerializableMarker
public abstract class Decoder {

	/**
	 * By default, bytes that cannot be decoded are replaced with "?".
	 */
	private EventNameSet fallback = new ReplacementFallback();
	private DecoderFallbackBuffer fallbackBuffer;

	public EventNameSet getFallback() {
		return this.fallback;
	}

	public void setFallback(EventNameSet value) {
		if (null == value) {
			throw new ArgumentNullException2();
		}
		this.fallback = value;
		// Drops the cached buffer so the next getFallbackBuffer call builds one from the new
		// fallback.
		this.fallbackBuffer = null;
	}

	public DecoderFallbackBuffer getFallbackBuffer() {
		if (null == this.fallbackBuffer) {
			this.fallbackBuffer = this.fallback.createFallbackBuffer();
		}
		return this.fallbackBuffer;
	}

	protected Decoder() {
	}

	abstract public int getCharCount(byte[] bytes, int index, int count);

	abstract public int getChars(byte[] bytes, int byteIndex, int byteCount,
			char[] chars, int charIndex);

	public int getCharCountFlush(byte[] bytes, int index, int count,
			boolean flush) {
		// Flushing resets fallback state before counting, so a flushed count starts from a clean
		// buffer.
		if (flush)
			this.reset();
		return this.getCharCount(bytes, index, count);
	}

	public int getCharsFlush(byte[] bytes, int byteIndex, int byteCount,
			char[] chars, int charIndex, boolean flush) {
		this.checkByteArray(bytes, byteIndex, byteCount);
		this.checkCharArray(chars, charIndex);

		if (flush)
			this.reset();
		return this.getChars(bytes, byteIndex, byteCount, chars, charIndex);
	}

	public void reset() {
		if (null != this.fallbackBuffer) {
			this.fallbackBuffer.reset();
		}
	}

	public void convert(byte[] bytes, int byteIndex, int byteCount,
			char[] chars, int charIndex, int charCount, boolean flush,
			int[] bytesUsed, int[] charsUsed, boolean[] completed) {
		this.checkByteArray(bytes, byteIndex, byteCount);
		this.checkCharArray(chars, charIndex);

		if (charCount < 0 || chars.length < charIndex + charCount) {
			throw new ArgumentOutOfRangeException2("charCount");
		}

		// Starts with all bytes and halves bytesUsed after each miss; for example, 10 bytes are
		// tried as 10, 5, 2, 1, then 0. After the first miss flush is false, so only a full-length
		// attempt can flush.
		bytesUsed[0] = byteCount;
		while (true) {
			charsUsed[0] = this.getCharCountFlush(bytes, byteIndex,
					bytesUsed[0], flush);

			if (charsUsed[0] <= charCount) {
				completed[0] = (bytesUsed[0] == byteCount);
				this.getCharsFlush(bytes, byteIndex, bytesUsed[0], chars,
						charIndex, flush);
				return;
			}

			// Not enough space in char buffer, try fewer bytes
			flush = false;
			bytesUsed[0] >>= 1;
		}
	}

	private void checkCharArray(char[] chars, int charIndex) {
		if (chars == null) {
			throw new ArgumentNullException2("chars");
		}
		// charIndex must point inside chars, so an empty chars array is always rejected.
		if (charIndex < 0 || chars.length <= charIndex) {
			throw new ArgumentOutOfRangeException2("charIndex");
		}
	}

	private void checkByteArray(byte[] bytes, int byteIndex, int byteCount) {
		if (bytes == null) {
			throw new ArgumentNullException2("bytes");
		}
		// byteIndex must also point inside bytes, so an empty bytes array is rejected even when
		// byteCount is 0.
		if (byteIndex < 0 || bytes.length <= byteIndex) {
			throw new ArgumentOutOfRangeException2("byteIndex");
		}
		if (byteCount < 0 || bytes.length < byteIndex + byteCount) {
			throw new ArgumentOutOfRangeException2("byteCount");
		}
	}
}
