/*
 * Stores one colour as four channel ints and converts to and from a packed int. Red sits in the
 * lowest byte, then green, then blue, with alpha in the top byte. Equality and hashing use all
 * four channels.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;

final class RgbColor
{
	// Fields
	private int red;
	private int green;
	private int blue;
	private int alpha;

    private RgbColor(int red, int green, int blue, int alpha)
	{
		this.red = red;
		this.green = green;
		this.blue = blue;
		this.alpha = alpha;
	}

	@Override
	public final boolean equals(Object other)
	{
		if (ObjectUtil.referenceEquals(null, other))
		{
			return false;
		}
		if (ObjectUtil.referenceEquals(this, other))
		{
			return true;
		}
		// Requires the exact same class, so only RgbColor instances can compare equal.
		if (other.getClass() != this.getClass())
		{
			return false;
		}
		return equalsColor((RgbColor)other);
	}

	@Override
	public final int hashCode()
	{
		// Folds each channel in with the multiplier 397, starting from alpha.
		int hashCode = this.alpha;
		hashCode = (hashCode * 397) ^ this.red;
		hashCode = (hashCode * 397) ^ this.green;
		hashCode = (hashCode * 397) ^ this.blue;
		return hashCode;
	}

	@Override
	public final String toString()
	{
		return StringUtil.format("Raw:0x{0:X8}, RGB:({1}, R:0x{2:x2}, G:0x{3:x2}, B:0x{4:x2})", this.toArgb(), this.alpha, this.red & 0xFF, this.green & 0xFF, this.blue & 0xFF);
	}

	static RgbColor fromArgb(int color)
	{
		// Masking into a long keeps the top byte positive after the shift, so 0xFF000000 yields
		// alpha 255 rather than a negative value.
		long raw = color & 0xFFFFFFFFL;
		return new RgbColor(
		(int) ((raw & 0xFFL)),
		(int) ((raw & 0xFF00L) >> 8),
		(int) ((raw & 0xFF0000L) >> 16),
		(int) ((raw & 0xFF000000L) >> 24));
	}

	final int toArgb()
	{
		// Each channel is masked to one byte first. For example, red 0x11, green 0x22, blue 0x33
		// and alpha 0xFF pack to 0xFF332211.
		int raw = (int)(((red & 0xFF) | ((green & 0xFF) << 8) | ((blue & 0xFF) << 16) | ((alpha & 0xFF) << 24)) & 0xFFFFFFFFL);
		return raw;
	}

	private boolean equalsColor(RgbColor color)
	{
		return this.alpha == color.alpha && this.red == color.red && this.green == color.green && this.blue == color.blue;
	}
}
