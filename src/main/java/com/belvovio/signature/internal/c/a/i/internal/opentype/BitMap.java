/*
 * Holds a one-bit raster sized from a point size and a resolution, with each byte holding eight x
 * positions as bits. setBit shifts a point by the origin set through the setters and turns on one
 * bit, and the getters expose the array and the values it was built from.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.array.MathUtils;

class BitMap
{
	private byte[][] bits;
	private int rowCount;
	private int columnCount;
	private double resolution;
	private int size;
	private double extent;
	private int originX;
	private int originY;
	private int flag;

	public BitMap(int size, double resolution)
	{
		this.resolution = resolution;
		this.size = size;
		// Converts points to pixels at 72 per inch, so size 12 at resolution 96 gives an extent of
		// 16.
		this.extent = (resolution * size) / 72.0;

		// Each row packs eight x positions into the bits of one byte, so an extent of 16 gives 2
		// rows of 16 columns.
		rowCount =  (int)MathUtils.ceiling(extent / 8.0);
		columnCount =  (int)MathUtils.ceiling(extent);
		bits = new byte[rowCount][columnCount];
		originX = 0;
		originY = 0;
	}

	public byte[][] getBits()
	{
		return bits;
	}

	public double getResolution()
	{
		return resolution;
	}

	public double getExtent()
	{
		return extent;
	}

	public int getSize()
	{
		return size;
	}

	public int getOriginX()
	{
		return originX;
	}
	public void setOriginX(int originX)
	{
		this.originX = originX;
	}

	public int getOriginY()
	{
		return originY;
	}
	public void setOriginY(int originY)
	{
		this.originY = originY;
	}

	public int getFlag()
	{
		return flag;
	}
	public void setFlag(int flag)
	{
		this.flag = flag;
	}

	public void setBit(int x, int y)
	{
		x -= originX;
		y -= originY;
		if (x >= 0 && y >= 0)
		{
			int row = 0;
			int blockSize = 8;
			// Splits x into row = x / 8 and bit = x % 8, so x 19 lands in row 2, bit 3; the column
			// index comes from y.
			while (x >= blockSize)
			{
				x -= blockSize;
				++row;
			}
			try
			{
				if (row < rowCount && y < columnCount)
				{
					getBits()[row][y] |= (byte) (1 << x);
				}
			}
			catch (IndexOutOfBoundsException e)
			{
				// positions outside the bitmap are ignored
			}
		}
	}
}
