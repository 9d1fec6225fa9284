/*
 * Extends IntPairRecord with a byte buffer, which is null until setBuffer stores an array
 * reference.
 */
package com.belvovio.signature.internal.icc.tagvalues;

import com.belvovio.signature.internal.core.api.slides.internal.records.IntPairRecord;

public class RawBytesTag extends IntPairRecord
{

	private byte[] buffer;

	public RawBytesTag(IntPairRecord ip)
	{
		super(ip);
	}

	public final byte[] getBuffer()
	{
		return buffer;
	}

	public final void setBuffer(byte[] value)
	{
		buffer = value;
	}
}
