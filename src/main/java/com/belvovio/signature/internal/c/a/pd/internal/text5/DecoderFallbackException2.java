/*
 * Signals a decoding failure and can carry the bytes that could not be decoded and their position;
 * only the three-argument constructor sets them.
 */
package com.belvovio.signature.internal.c.a.pd.internal.text5;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.SerializableMarker;

@SerializableMarker
public final class DecoderFallbackException2 extends ArgumentException3 {
	private byte[] bytesUnknown;

	/**
	 * Stays -1 unless the constructor taking bytesUnknown and index is used.
	 */
	private int index = -1;

	public byte[] getBytesUnknown() {
		return this.bytesUnknown;
	}

	public int getIndex() {
		return this.index;
	}

	/**
	 * Uses a generic default message when none is given.
	 */
	public DecoderFallbackException2() {
		this("Value does not fall within the expected range.");
	}

	public DecoderFallbackException2(String message) {
		super(message);
	}

	public DecoderFallbackException2(String message, Throwable innerException) {
		super(message, innerException);
	}

	public DecoderFallbackException2(String message, byte[] bytesUnknown,
			int index) {
		super(message);
		this.bytesUnknown = bytesUnknown;
		this.index = index;
	}
}
