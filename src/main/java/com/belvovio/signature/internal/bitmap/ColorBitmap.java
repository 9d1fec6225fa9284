/*
 * Stores a width-by-height grid of DrawingColor objects row-major, with (x, y) at index y*width +
 * x. The constructors build it from a default, a fill color, a flat array, an [x][y] array or
 * another bitmap. All of them except the [x][y] one give each cell its own copy.
 */
package com.belvovio.signature.internal.bitmap;

import com.belvovio.signature.internal.core.common.base.internal.exceptions.InvalidArgumentException;
import com.belvovio.signature.internal.drawing4.DrawingColor;

public class ColorBitmap
{
	protected int width;

	public int getWidth()
	{
		return this.width;
	}

	protected int height;

	public int getHeight()
	{
		return this.height;
	}

	protected DrawingColor[] colors;

	public DrawingColor[] getColors()
	{
		// Returns the internal array itself, so writes through it change the bitmap.
		return this.colors;
	}

	public DrawingColor getColor(int x, int y)
	{
		return this.colors[y*this.width + x];
	}

	public void copyColorTo(int x, int y, DrawingColor retval)
	{
		retval.copyTo(this.colors[y*this.width + x]);
	}

	public ColorBitmap(int width, int height)
	{
		this.width = width;
		this.height = height;
		this.colors = new DrawingColor[this.width *this.height];

		for (int k=0; k<this.colors.length; k++)
		{
			// Each cell is a separate DrawingColor, so mutating the one returned by getColor
			// affects only that pixel.
			this.colors[k] = new DrawingColor();
		}
	}

	public ColorBitmap(int width, int height, DrawingColor initValue)
	{
		this.width = width;
		this.height = height;
		this.colors = new DrawingColor[this.width *this.height];

		for (int k=0; k<this.colors.length; k++)
		{
			this.colors[k] = initValue.copy();
		}
	}

	public ColorBitmap(int width, int height, DrawingColor[] aData)
	{
		if (aData.length != width *height)
		{
			throw new InvalidArgumentException("Incorrect aData size in ColorBitmap initialization.");
		}
		this.width = width;
		this.height = height;
		// Every element is copied, so the caller's colors and the bitmap stay independent.
		this.colors = new DrawingColor[aData.length];

		for (int k=0; k<this.colors.length; k++)
		{
			this.colors[k] = aData[k].copy();
		}
	}

	public ColorBitmap(int width, int height, DrawingColor[][] aData)
	{
		// aData is indexed as [x][y], so its outer length is the width
		if (aData.length != width)
		{
			throw new InvalidArgumentException("Incorrect aData size in ColorBitmap initialization.");
		}

		this.width = width;
		this.height = height;
		this.colors = new DrawingColor[this.width *this.height];
		for (int y = 0; y < height; y++)
			for (int x = 0; x < width; x++)
				this.colors[y * width + x] = aData[x][y];
	}

	public ColorBitmap(ColorBitmap src)
	{
		this.width = src.width;
		this.height = src.height;
		this.colors = new DrawingColor[src.colors.length];

		for (int k=0; k<this.colors.length; k++)
		{
			this.colors[k] = src.colors[k].copy();
		}
	}
}
