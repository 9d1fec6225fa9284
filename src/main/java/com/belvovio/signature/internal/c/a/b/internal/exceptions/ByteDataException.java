/*
 * Argument exception that carries the byte array and offset where bad data was found. Both are
 * stored as given at construction and returned unchanged, without copying the array.
 */
package com.belvovio.signature.internal.c.a.b.internal.exceptions;

import com.belvovio.signature.internal.arrayutil.FormatInfoMarker;

@FormatInfoMarker

public final class ByteDataException extends ArgumentException2
{
	private byte[] data = null;
	private int offset = 0;

	public ByteDataException(String message, byte[] data, int offset)
	{
		super(message);

		this.data = data;
		this.offset = offset;

	}

	public final byte[] getData()
	{
		return data;
	}

	public final int getOffset()
	{
		return offset;
	}

}
