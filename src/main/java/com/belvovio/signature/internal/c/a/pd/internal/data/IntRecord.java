/*
 * Keeps an index, an offset and a size as plain ints. The setters accept any int, so callers must
 * keep offset and size consistent with each other themselves.
 */
package com.belvovio.signature.internal.c.a.pd.internal.data;

/**
 * A record containing general integer data.
 * @internal
 */
public final class IntRecord extends StateBase
{
	private int index;
	private int offset;
	private int size;

	public int getIndex()
	{
		return this.index;
	}

	public void setIndex(int value)
	{
		this.index = value;
	}

	public int getOffset()
	{
		return offset;
	}

	public void setOffset(int value)
	{
		offset = value;
	}

	public int getSize()
	{
		return size;
	}

	public void setSize(int value)
	{
		size = value;
	}
}
