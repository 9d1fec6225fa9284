/*
 * Holds a twelve-slot byte table with an enabled flag and a version counter that rises on each
 * change to the flag or the slots. Indices above 11 are read from a shared static map instead of
 * the table.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.internal.cssparse.Dictionary2;
import com.belvovio.signature.internal.c.a.s.internal.markup2.CopyableElement;

class ColorMap2
{
	/**
	 * Consulted by getEntry only for indices above 11; for example, index 13 yields 0 and index 12
	 * yields 4.
	 */
	static final Dictionary2<Integer, Byte> codeMap = new Dictionary2<Integer, Byte>();

	static
	{
		codeMap.add(12, (byte)4);
		codeMap.add(13, (byte)0);
		codeMap.add(14, (byte)1);
		codeMap.add(15, (byte)2);
		codeMap.add(16, (byte)3);
		codeMap.add(4, (byte)4);
		codeMap.add(5, (byte)5);
		codeMap.add(6, (byte)6);
		codeMap.add(7, (byte)7);
		codeMap.add(8, (byte)8);
		codeMap.add(9, (byte)9);
		codeMap.add(10, (byte)10);
		codeMap.add(11, (byte)11);
	}

	private final byte[] entries = new byte[12];
	private long version;

	private CopyableElement table;

	private boolean enabled;

	ColorMap2()
	{
		this(false);
	}

	ColorMap2(boolean enabled)
	{
		this.enabled = enabled;
		// The defaults swap the first two pairs (slot 0 holds 1, slot 2 holds 3) and leave slots 4
		// to 11 equal to their index.
		entries[0] = 1;
		entries[1] = 0;
		entries[2] = 3;
		entries[3] = 2;

		entries[4] = 4;
		entries[5] = 5;
		entries[6] = 6;
		entries[7] = 7;
		entries[8] = 8;
		entries[9] = 9;
		entries[10] = 10;
		entries[11] = 11;
	}

	public final boolean isEnabled()
	{
		return enabled;
	}

	public final void setEnabled(boolean value)
	{
		if (enabled != value)
		{
			enabled = value;
			incrementVersion();
		}
	}

	final CopyableElement getTable()
	{
		return table;
	}

	final void setTable(CopyableElement value)
	{
		table = value;
	}

	public final byte getEntry(int index)
	{
		if (index > 11)
		{
			return codeMap.get(index);
		}
		return entries[index - 0];
	}

	/**
	 * Indices above 11 are ignored, with no change and no version bump.
	 */
	public final void setEntry(int index, byte value)
	{
		if (index <= 11)
		{
			entries[index - 0] = value;
			incrementVersion();
		}
	}

	/**
	 * A null or disabled source only clears enabled and does not bump the version; otherwise all
	 * 12 slots are copied and the version rises once.
	 */
	public final void copyFrom(ColorMap2 source)
	{
		if (source != null && source.enabled)
		{
			enabled = true;
			for (int i = 0; i < entries.length; i++)
			{
				entries[i] = source.entries[i];
			}

			incrementVersion();
		}
		else
		{
			enabled = false;
		}
	}

	private void incrementVersion()
	{
		++version;
	}

	final long getVersion()
	{
		return version;
	}
}
