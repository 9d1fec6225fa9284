/*
 * Holds a float width and height and reads bit 13 of the inherited flags word without offering a
 * setter for it; the two floats are unchecked and kept apart from the flags.
 */
package com.belvovio.signature.internal.c.a.i.internal.properties;

public class ScaleRecord extends AxisContext
{
	public ScaleRecord(RecordHeader header)
	{
		super(header);
	}

	public final boolean isFlag13()
	{
		return isBitSet(13);
	}

	private float width;

	public final float getWidth()
	{
		return width;
	}

	public final void setWidth(float value)
	{
		width = value;
	}

	private float height;

	public final float getHeight()
	{
		return height;
	}

	public final void setHeight(float value)
	{
		height = value;
	}
}
