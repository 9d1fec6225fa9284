/*
 * Extends IntPairRecord with a byte array that is null until setData is called; getData returns
 * that same reference.
 */
package com.belvovio.signature.internal.icc.tagvalues;

import com.belvovio.signature.internal.core.api.slides.internal.records.IntPairRecord;

public class ByteArrayTag extends IntPairRecord
{

	private byte[] data;

	public ByteArrayTag(IntPairRecord ip)
	{
		super(ip);
	}

	public final byte[] getData()
	{
		return data;
	}

	public final void setData(byte[] value)
	{
		data = value;
	}
}
