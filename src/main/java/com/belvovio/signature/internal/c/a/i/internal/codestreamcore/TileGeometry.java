/*
 * Holds an image area's width, height, offsets, tile size, depth, precision, bias, stride and
 * limit as longs, plus an IntBuffer and an int of flags, each behind a getter and setter with no
 * checks or derived values.
 */
package com.belvovio.signature.internal.c.a.i.internal.codestreamcore;

import com.belvovio.signature.internal.buffer2.IntBuffer;

public class TileGeometry
{

	/**
	 * A new instance has every number at 0 and colorSpace null; no field is computed from another,
	 * so updating width does not change stride or limit.
	 */
	private long width;
	private long height;
	private long xOffset;
	private long yOffset;
	private long tileWidth;
	private long tileHeight;
	private long depth;
	private long precision;
	private long bias;
	private long stride;
	private long limit;
	private IntBuffer colorSpace;
    private int flags;

	public long getWidth()
	{
		return width;
	}

	public void setWidth(long value)
	{
		width = value;
	}

	public long getHeight()
	{
		return height;
	}

	public void setHeight(long value)
	{
		height = value;
	}

	public long getXOffset()
	{
		return xOffset;
	}

	public void setXOffset(long value)
	{
		xOffset = value;
	}

	public long getYOffset()
	{
		return yOffset;
	}

	public void setYOffset(long value)
	{
		yOffset = value;
	}

	public long getTileWidth()
	{
		return tileWidth;
	}

	public void setTileWidth(long value)
	{
		tileWidth = value;
	}

	public long getTileHeight()
	{
		return tileHeight;
	}

	public void setTileHeight(long value)
	{
		tileHeight = value;
	}

	public long getDepth()
	{
		return depth;
	}

	public void setDepth(long value)
	{
		depth = value;
	}

	public long getPrecision()
	{
		return precision;
	}

	public void setPrecision(long value)
	{
		precision = value;
	}

	public long getBias()
	{
		return bias;
	}

	public void setBias(long value)
	{
		bias = value;
	}

	public long getStride()
	{
		return stride;
	}

	public void setStride(long value)
	{
		stride = value;
	}

	public long getLimit()
	{
		return limit;
	}

	public void setLimit(long value)
	{
		limit = value;
	}

	/**
	 * Returns the stored IntBuffer reference, so changes made through it are seen by this object
	 * too.
	 */
	public IntBuffer getColorSpace()
	{
		return colorSpace;
	}

	public void setColorSpace(IntBuffer value)
	{
		colorSpace = value;
	}

	public int getFlags()
	{
		return flags;
	}

	public void setFlags(int value)
	{
		flags = value;
	}
}
