/*
 * Describes a record with an enabled bit in the header flags word, a separate int flags field
 * whose bit 0 is the locked state, a width, a height and a PackedIndex border, and checks a set of
 * header values.
 */
package com.belvovio.signature.internal.c.a.i.internal.properties;

import com.belvovio.signature.internal.c.a.i.internal.emfplus.model.PackedIndex;

public class TextRecord extends BaseRecord
{
	public TextRecord(RecordHeader header)
	{
		super(header);
	}

	public final boolean isEnabled()
	{
		return isBitSet(0);
	}

	public final void setEnabled(boolean value)
	{
		setBit(0, value);
	}

	public final boolean isLocked()
	{
		return (getFlags() & 1) > 0;
	}

	/**
	 * Bit 0 is cleared first and then set only when value is true; the other bits of flags
	 * survive.
	 */
	public final void setLocked(boolean value)
	{
		setFlags(getFlags() & ~1);
		if (value)
		{
			setFlags(getFlags() | 1);
		}
	}

	private int flags;

	public final int getFlags()
	{
		return flags;
	}

	public final void setFlags(int value)
	{
		flags = value;
	}

	private int width;

	public final int getWidth()
	{
		return width;
	}

	public final void setWidth(int value)
	{
		width = value;
	}

	private int height;

	public final int getHeight()
	{
		return height;
	}

	public final void setHeight(int value)
	{
		height = value;
	}

	private PackedIndex border;

	public final PackedIndex getBorder()
	{
		return border;
	}

	public final void setBorder(PackedIndex value)
	{
		border = value;
	}

	/**
	 * The null test has to come before getMagic, because && stops at the first false term.
	 */
	public final boolean isValidHeader()
	{
		return getHeaderFlags() == 0x4001
				&& getSize() == 28
				&& getExtent() == 16
				&& getBorder() != null
				&& getBorder().getMagic() == 900097;
	}
}
