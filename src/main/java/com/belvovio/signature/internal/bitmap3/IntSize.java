/*
 * Mutable pair of int width and height with plain accessors, no validation and no equals or
 * hashCode of its own.
 */
package com.belvovio.signature.internal.bitmap3;

import com.belvovio.signature.internal.c.a.s.internal.vector.CopyableRecord;

/**
 * Represents the size of any object.
 */
public class IntSize extends CopyableRecord
{
	private int width;
	private int height;

	public final int getWidth()
	{
		return width;
	}

	public final void setWidth(int value)
	{
		width = value;
	}

	public final int getHeight()
	{
		return height;
	}

	public final void setHeight(int value)
	{
		height = value;
	}

	public IntSize()
	{
		super();
	}
}
