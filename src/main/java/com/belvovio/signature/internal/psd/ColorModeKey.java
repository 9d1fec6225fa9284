/*
 * A value key made of color mode, compression method and bit count, fixed at construction. equals
 * and the static isEqualKey compare all three fields, and hashCode packs them into one int.
 */
package com.belvovio.signature.internal.psd;

import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

public class ColorModeKey
{

	private final short colorMode;
	private final short compressionMethod;
	private final int bitsCount;

	public ColorModeKey(short colorMode, short compressionMethod, int bitsCount)
	{
		this.colorMode = colorMode;
		this.compressionMethod = compressionMethod;
		this.bitsCount = bitsCount;
	}

	public short getColorMode()
	{
		return colorMode;
	}

	public short getCompressionMethod()
	{
		return compressionMethod;
	}

	public int getBitsCount()
	{
		return bitsCount;
	}

	/**
	 * Returns true for the same reference or for two nulls and false when only one side is null;
	 * otherwise it compares the three fields.
	 */
	public static boolean isEqualKey(ColorModeKey a, ColorModeKey b)
	{
		boolean equal;
		if (TypeUtils.referenceEquals(a, b))
		{
			equal = true;
		}
		else if (TypeHelper.cast(a, Object.class) != null && TypeHelper.cast(b, Object.class) != null)
		{
			equal = a.colorMode == b.colorMode && a.compressionMethod == b.compressionMethod && a.bitsCount == b.bitsCount;
		}
		else
		{
			equal = TypeHelper.cast(a, Object.class) == null && TypeHelper.cast(b, Object.class) == null;
		}
		return equal;
	}

	public static boolean isNotEqualKey(ColorModeKey a, ColorModeKey b)
	{
		return !isEqualKey(a, b);
	}

	@Override
	public boolean equals(Object obj)
	{
		if (obj == this)
		{
			return true;
		}

		if (!(obj instanceof ColorModeKey))
		{
			return false;
		}
		ColorModeKey other = (ColorModeKey) obj;
		return other.colorMode == this.colorMode && other.compressionMethod == this.compressionMethod && other.bitsCount == this.bitsCount;
	}

	@Override
	public int hashCode()
	{
		// Keeps 2 bits of the compression method and 4 bits of the color mode, then shifts the bit
		// count past them. For example, compression 1, mode 3 and bits 8 give 1 | 12 | 512 = 525.
		// Keys that differ only in the dropped high bits share a hash, but equals still tells them
		// apart.
		return (compressionMethod & 0x3) | ((colorMode & 0xf) << 2) | (bitsCount << 6);
	}

	@Override
	public String toString()
	{
		return StringFormatter.format("Color mode:{0} Compression method:{1} Bits count:{2}", new Object[] { Short.valueOf(colorMode), Short.valueOf(compressionMethod), Integer.valueOf(bitsCount) });
	}
}
