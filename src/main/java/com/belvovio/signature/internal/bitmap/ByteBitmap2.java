/*
 * Holds a width-by-height grid of bytes in one row-major array, with pixel (x, y) at index y*width
 * + x. The plain and "Fast" accessors index with no bounds check. The "Safe" and "OrDefault"
 * variants check both coordinates first, and outside the grid they return a marker or default, or
 * skip the write. The save methods render the grid into a RasterImage2 and pass it the path.
 */
package com.belvovio.signature.internal.bitmap;

import com.belvovio.signature.internal.core.common.base.internal.exceptions.InvalidDataException;
import com.belvovio.signature.internal.drawing4.IntPoint;
import com.belvovio.signature.internal.drawing4.RasterImage2;
import com.belvovio.signature.internal.drawing4.DrawingColor;
import com.belvovio.signature.internal.point.ShortPoint;

import java.util.Arrays;

public class ByteBitmap2
{
	public final static byte FILLED = (byte)0xff;

	public final static byte EMPTY = (byte)0;

	/**
	 * Has the same value as FILLED, so a safe read past the edge cannot be told apart from a
	 * filled pixel.
	 */
	public final static byte OUT_OF_RANGE = (byte)0xff;
	/**
	 * Its length must stay width*height, because all index math assumes it.
	 */
	public byte[] data;
	public int width;
	public int height;

	public byte getPixel(int x, int y)
	{
		// With no check, an x past the width wraps into the next row while the index stays inside
		// the array. For example, with width 4, (5, 0) reads index 5, which is pixel (1, 1). An
		// index outside the array throws ArrayIndexOutOfBoundsException.
		return this.data[y*this.width + x];
	}

	public void setPixel(int x, int y, byte value)
	{
		this.data[y*this.width + x] = value;
	}

	public byte getPixel(IntPoint pos)
	{
		return this.data[pos.getY()*this.width + pos.getX()];
	}

	public void setPixel(IntPoint pos, byte value)
	{
		this.data[pos.getY()*this.width + pos.getX()] = value;
	}

	public byte getPixel(ShortPoint pos)
	{
		return this.data[pos.y*this.width + pos.x];
	}

	public void setPixel(ShortPoint pos, byte value)
	{
		this.data[pos.y*this.width + pos.x] = value;
	}

	public ByteBitmap2(int width, int height)
	{
		this.width = width;
		this.height = height;
		// Java zero-fills a new array, so every pixel starts as EMPTY.
		this.data = new byte[this.width *this.height];
	}

	public ByteBitmap2(int width, int height, byte initValue)
	{
		this.width = width;
		this.height = height;
		this.data = new byte[this.width *this.height];

		// a new array is already filled with zeros
		if (initValue == 0)
			return;

		for (int k=0; k<this.data.length; k++)
		{
			this.data[k] = initValue;
		}
	}

	public ByteBitmap2(int width, int height, byte[] aData)
	{
		// Rejects a flat array whose length is not width*height before any field is set. The copy
		// below keeps later changes to the caller's array out of the bitmap.
		if (aData.length != width *height)
		{
			throw new InvalidDataException("Incorrect data size in ByteBitmap initialization.");
		}

		this.width = width;
		this.height = height;
		this.data = Arrays.copyOf(aData,aData.length);
	}

	public ByteBitmap2(ByteBitmap2 src)
	{
		this.width = src.width;
		this.height = src.height;
		this.data = Arrays.copyOf(src.data,src.data.length);
	}

	public ByteBitmap2(byte[][] aData)
	{
		// The outer index is x and the inner index is y. An empty outer array throws at aData[0],
		// and every inner array must be at least as long as the first.
		this.width = aData.length;
		this.height = aData[0].length;
		this.data = new byte[this.width*this.height];
		for (int i = 0; i < aData.length; i++)
			for (int j = 0; j < aData[0].length; j++)
				setPixel(i, j, aData[i][j]);
	}

	public Object Copy()
	{
		return new ByteBitmap2(this);
	}

	public final byte getPixelSafe(int x, int y)
	{
		// Both coordinates are checked on both sides, so negative values never reach the index
		// math.
		return ((0<=x)&& (x< this.width)&&(0<=y)&&(y< this.height))
			? this.data[y*this.width + x]
			: OUT_OF_RANGE;
	}

	public final byte getPixelOrDefault(int x, int y, byte aDefault)
	{
		return ((0<=x)&&(x< this.width)&&(0<=y)&&(y< this.height))
			? this.data[y*this.width + x]
			: aDefault;
	}

	/**
	 * A write outside the grid is dropped without any signal to the caller.
	 */
	public final void setPixelSafe(int x, int y, byte value)
	{
		if ((0<=x)&&(x< this.width)&&(0<=y)&&(y< this.height))
		{
			this.data[y*this.width + x] = value;
		}

	}

	public final byte getPixelSafe(IntPoint pos)
	{
		int y = pos.getY();
		int x = pos.getX();
		return ((0<=x)&&(x< this.width)&&(0<=y)&&(y< this.height))
			? this.data[y*this.width + x]
			: OUT_OF_RANGE;
	}

	final byte getPixelOrDefault(IntPoint pos, byte aDefault)
	{
		int y = pos.getY();
		int x = pos.getX();
		return ((0<=x)&&(x< this.width)&&(0<=y)&&(y< this.height))
			? this.data[y*this.width + x]
			: aDefault;
	}

	final void setPixelSafe(IntPoint pos, byte value)
	{
		int y = pos.getY();
		int x = pos.getX();
		if ((0<=x)&&(x< this.width)&&(0<=y)&&(y< this.height))
		{
			this.data[y*this.width + x] = value;
		}

	}

	final byte getPixelSafe(ShortPoint pos)
	{
		short y = pos.y;
		short x = pos.x;
		// The short coordinates are widened to int for the comparisons and the index product.
		return ((0<=x)&&(x< this.width)&&(0<=y)&&(y< this.height))
			? this.data[y*this.width + x]
			: OUT_OF_RANGE;
	}

	final byte getPixelOrDefault(ShortPoint pos, byte aDefault)
	{
		short y = pos.y;
		short x = pos.x;
		return ((0<=x)&&(x< this.width)&&(0<=y)&&(y< this.height))
			? this.data[y*this.width + x]
			: aDefault;
	}

	final void setPixelSafe(ShortPoint pos, byte value)
	{
		short y = pos.y;
		short x = pos.x;
		if ((0<=x)&&(x< this.width)&&(0<=y)&&(y< this.height))
		{
			this.data[y*this.width + x] = value;
		}

	}

	public final byte getPixelFast(int x, int y)
	{
		return this.data[y*this.width + x];
	}

	public final byte getPixelFast(IntPoint pos)
	{
		return this.data[pos.getY()*this.width + pos.getX()];
	}

	public final byte getPixelFast(ShortPoint pos)
	{
		return this.data[pos.y*this.width + pos.x];
	}

	public final void setPixelFast(IntPoint pos, byte value)
	{
		this.data[pos.getY()*this.width + pos.getX()] = value;
	}

	public final void setPixelFast(ShortPoint pos, byte value)
	{
		this.data[pos.y*this.width + pos.x] = value;
	}

	public final void setPixelFast(int x, int y, byte value)
	{
		this.data[y*this.width + x] = value;
	}

	public void saveGrayscale(String str)
	{
		RasterImage2 image = new RasterImage2(this.width, this.height);
		for (int i = 0; i < this.width; i++)
		{
			for (int j = 0; j < this.height; j++)
			{

				// Each byte is read unsigned (0-255) and used for red, green and blue alike,
				// giving a gray whose level equals the stored value.
				image.setPixel(i, j, DrawingColor.fromRgb(getPixel(i,j) & 0xff, getPixel(i,j) & 0xff, getPixel(i,j) & 0xff));

			}
		}
		image.save(str);
	}

	public void saveBinary(String str)
	{
		RasterImage2 image = new RasterImage2(this.width, this.height);
		for (int i = 0; i < this.width; i++)
		{
			for (int j = 0; j < this.height; j++)
			{
				// Any nonzero byte counts as set, not just FILLED.
				if ((getPixel(i,j) & 0xff) > 0)
					image.setPixel(i, j, DrawingColor.predefinedColor164());
				else
					image.setPixel(i, j, (DrawingColor.predefinedColor35().copy()));
			}
		}
		image.save(str);
	}

}
