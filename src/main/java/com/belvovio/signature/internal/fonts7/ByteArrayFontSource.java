/*
 * Supplies a font from an in-memory byte array: getFont wraps the array in a new MemoryStream2 on
 * each call, isAvailable only checks that the array is non-null, and equality and hashing follow
 * the array contents.
 */
package com.belvovio.signature.internal.fonts7;

import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.io4.Stream2;

import java.util.Arrays;

public class ByteArrayFontSource extends FontSource2 {
	private final byte[] data;

	public final byte[] getData() {
		return data;
	}

	public ByteArrayFontSource(byte[] buffer) {
		data = buffer;
	}

	@Override
	public Stream2 getFont() {
		return new MemoryStream2(getData());
	}

	@Override
	public boolean isAvailable() {
		return getData() != null;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}

		ByteArrayFontSource that = (ByteArrayFontSource) o;

		if (!Arrays.equals(data, that.data)) {
			return false;
		}

		return true;
	}

	@Override
	public int hashCode() {
		// Arrays.hashCode of null is also 0, so the explicit check keeps the same result and stays
		// consistent with equals when data is null.
		return data != null ? Arrays.hashCode(data) : 0;
	}
}
