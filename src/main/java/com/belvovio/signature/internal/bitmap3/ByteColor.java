/*
 * Stores a color as four independent bytes in blue, green, red, alpha order, with plain accessors
 * and no validation. toColor masks each byte with 0xff, so a stored -1 becomes 255, before
 * ColorValue.fromArgb combines them in alpha, red, green, blue order.
 */
package com.belvovio.signature.internal.bitmap3;

import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.c.a.s.internal.vector.CopyableRecord;

/**
 * Four-byte color record.
 */
public class ByteColor extends CopyableRecord
{
	private byte blue;
	private byte green;
	private byte red;
	private byte alpha;

	public final byte getBlue()
	{
		return blue;
	}

	public final void setBlue(byte value)
	{
		blue = value;
	}

	public final byte getGreen()
	{
		return green;
	}

	public final void setGreen(byte value)
	{
		green = value;
	}

	public final byte getRed()
	{
		return red;
	}

	public final void setRed(byte value)
	{
		red = value;
	}

	public final byte getAlpha()
	{
		return alpha;
	}

	public final void setAlpha(byte value)
	{
		alpha = value;
	}

	public ByteColor()
	{
		super();
	}

	public final ColorValue toColor()
	{
		return ColorValue.fromArgb(getAlpha() & 0xff, getRed() & 0xff, getGreen() & 0xff, getBlue() & 0xff);
	}
}
