/*
 * Holds a byte array as a table record and hands it out either as a stream over that array or as a
 * new record that shares it.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.io4.Stream2;

public class ByteArrayFontData extends TableRecord2
{
	private byte[] bytes;

	@SuppressWarnings("unused")
	private ByteArrayFontData()
	{
	}

	public ByteArrayFontData(byte[] value)
	{
		this.bytes = value;
	}

	public final byte[] getBytes()
	{
		return this.bytes;
	}

	@Override
	public Stream2 getStream()
	{
		return new MemoryStream2(this.bytes);
	}

	@Override
	public Object getValue()
	{
		// The copy is a new wrapper around the same array reference, so any change to the bytes
		// shows through both objects.
		return new ByteArrayFontData(this.bytes);
	}
}
