/*
 * Base for records whose payload is one byte array set by subclasses. writeTo emits the inherited
 * entry, then those bytes.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ImageStream;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rawimage.SignatureRecord;

public abstract class ByteBlockResource extends SignatureRecord
{
	// '8BIM' signature
	@Override
	public int getSignature()
	{
		return 943868237;
	}

	private byte[] data;

	protected final byte[] getData()
	{
		return data;
	}

	protected final void setData(byte[] value)
	{
		data = value;
	}

	/**
	 * The format argument is ignored, so every format writes the same bytes.
	 */
	@Override
	public void writeTo(ImageStream stream, int format)
	{
		this.writeEntry(stream);
		stream.write(data);
	}
}
