/*
 * One token of an encoded pixel stream, tagged by mode: 0 is a literal ARGB value, 1 a color cache
 * index and 2 a copy whose value is the distance and whose length is the run. The typed getters
 * assert the expected mode, while getValue and setValue work for every mode.
 */
package com.belvovio.signature.internal.c.a.i.internal.lossless;

import com.belvovio.signature.internal.runtime.Debug2;

public class PixOrCopy
{
	private final byte mode;
	private final short length;
	private int value;

	public PixOrCopy(int value, short length)
	{
		mode = 2;
		this.value = value;
		this.length = length;
	}

	public PixOrCopy(int idx)
	{
		Debug2.assertTrue(idx >= 0, "Does not meet the condition idx >= 0");
		// Cache indices stay below 1024, the same bound getCacheIdx checks.
		Debug2.assertTrue(idx < 1024, "Does not meet the condition idx < (1 << Vp8LEncConst.MaxColorCacheBits)");
		mode = 1;
		value = idx;
		length = 1;
	}

	public PixOrCopy(long argb)
	{
		mode = 0;
		// Only the low 32 bits of argb are kept.
		value = (int)argb;
		length = 1;
	}

	protected PixOrCopy(byte mod, short len, int val)
	{
		mode = mod;
		length = len;
		value = val;
	}

	public final byte getMode()
	{
		return mode;
	}

	public final short getLength()
	{
		return length;
	}

	public int getValue()
	{
		return value;
	}

	public void setValue(int value)
	{
		this.value = value;
	}

	public final int getCacheIdx()
	{
		Debug2.assertTrue(mode == 1, "Does not meet the condition this.mode == (byte) PixOrCopyMode.CacheIdx");
		Debug2.assertTrue(getValue() < 1024L, "Does not meet the condition this.ArgbOrDistance < (1U << Vp8LEncConst.MaxColorCacheBits)");

		return getValue();
	}

	public final int getDistance()
	{
		Debug2.assertTrue(mode == 2, "Does not meet the condition this.mode == (byte) PixOrCopyMode.Copy");

		return getValue();
	}

	public final boolean isCacheIdx()
	{
		return mode == 1;
	}

	public final boolean isCopy()
	{
		return (mode & 0xFF) == 2;
	}

	public final boolean isLiteral()
	{
		return (mode & 0xFF) == 0;
	}

	public final int getLiteralComponent(int offset)
	{
		Debug2.assertTrue(mode == 0, "Does not meet the condition this.mode == (byte) PixOrCopyMode.Literal");

		// Offset 0 reads the lowest byte and offset 3 the top one; offset 1 of 0xFF102030 gives
		// 0x20.
		return (getValue() >> (offset * 8)) & 0xFF;
	}
}
