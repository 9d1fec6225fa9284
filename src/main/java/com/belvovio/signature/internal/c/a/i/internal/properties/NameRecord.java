/*
 * Exposes the low flag byte and bit 14, and holds one RectangleF2 that is updated in place.
 */
package com.belvovio.signature.internal.c.a.i.internal.properties;

import com.belvovio.signature.internal.imaging.cache.RectangleF2;

public class NameRecord extends PropertyBase
{
	public NameRecord(RecordHeader header)
	{
		super(header);
	}

	public final byte getByteValue()
	{
		return getByteField();
	}

	public final void setByteValue(byte value)
	{
		setByteField(value);
	}

	public final boolean isFlag14()
	{
		return isBitSet(14);
	}

	public final void setFlag14(boolean value)
	{
		setBit(14, value);
	}

	private RectangleF2 content = new RectangleF2();

	public final RectangleF2 getContent()
	{
		return content;
	}

	public final void setContent(RectangleF2 value)
	{
		// Copies into the existing content object, so a getContent result held earlier tracks
		// later sets; null throws NullPointerException.
		value.copyTo(content);
	}
}
