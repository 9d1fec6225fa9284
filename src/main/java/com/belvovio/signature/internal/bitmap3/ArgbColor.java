/*
 * Holds one color both as separate red, green, blue and alpha bytes and as a packed 32-bit argb
 * word, which toColor hands to ColorValue.fromArgb. Each color setter updates its byte field and
 * then the matching byte of the packed word, so the two stay in step, and equality and hashing
 * cover both.
 */
package com.belvovio.signature.internal.bitmap3;

import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.c.a.s.internal.vector.CopyableRecord;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectExtensions;
import com.belvovio.signature.internal.c.a.s.ms.System.RuntimeHelpers;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

/**
 * Argb32 color representation.
 */
public class ArgbColor extends CopyableRecord
{
	private byte red;
	private byte green;
	private byte blue;
	private byte alpha;
	/**
	 * Packed word with alpha in bits 24–31, red in 16–23, green in 8–15 and blue in 0–7; it starts
	 * with the top byte at 0xff and the three color bytes at zero.
	 */
	private int argb = 0xff000000;

	public final byte getRed()
	{
		return red;
	}

	public final void setRed(byte value)
	{
		red = value;
		// Red mask:
		argb &= 0xff00ffff;
		// Masking with 0xff stops sign extension, so a byte of -1 becomes 255 and fills bits 16–23
		// with 0x00ff0000 without touching the other bytes.
		argb |= ((int)value & 0xff) << 16;
	}

	public final byte getGreen()
	{
		return green;
	}
	public final void setGreen(byte value)
	{
		green = value;
		// Green mask:
		argb &= 0xffff00ff;
		argb |= ((int)value & 0xff) << 8;
	}

	public final byte getBlue()
	{
		return blue;
	}

	public final void setBlue(byte value)
	{
		blue = value;
		// Blue mask:
		argb &= 0xffffff00;
		argb |= (int)value & 0xff;
	}

	public final byte getAlpha()
	{
		return alpha;
	}

	public final void setAlpha(byte value)
	{
		alpha = value;
	}

	public ArgbColor()
	{
		super();
	}

	public final ColorValue toColor()
	{
		// Builds the color from the packed word rather than from the separate byte fields.
		return ColorValue.fromArgb(argb);
	}

	public String toString()
	{
        return StringHelper.format("[Red: {0}, Green: {1}, Blue: {2}, Reserved: {3}]", new Object[] {red, green, blue, alpha});
    }

	protected final boolean contentEquals(ArgbColor obj)
	{
		return red == obj.red && green == obj.green && blue == obj.blue && alpha == obj.alpha && argb == obj.argb;
	}

	public boolean equals(Object obj)
	{
		if (ObjectExtensions.referenceEquals(null, obj))
		{
			return false;
		}
		if (ObjectExtensions.referenceEquals(this, obj))
		{
			return true;
		}
		if (ObjectExtensions.getType(obj) != ObjectExtensions.getType(this))
		{
			return false;
		}
		return contentEquals((ArgbColor)obj);
	}

	public int hashCode()
	{
		// Mixes the four bytes, read as unsigned, and the packed word by repeated
		// multiply-by-397-then-XOR; int overflow simply wraps.
		return ((((RuntimeHelpers.toUnsignedInt(red) * 397 ^ RuntimeHelpers.toUnsignedInt(green)) * 397 ^ RuntimeHelpers.toUnsignedInt(blue)) * 397 ^ RuntimeHelpers.toUnsignedInt(alpha)) * 397 ^ argb);
	}
}
