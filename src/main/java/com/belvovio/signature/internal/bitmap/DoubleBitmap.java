/*
 * Stores a width-by-height grid of doubles in one row-major array, where (x, y) sits at index
 * y*width + x. The constructors allocate the grid, fill it, copy a flat array or another bitmap,
 * or transpose an [x][y] array into the flat layout.
 */
package com.belvovio.signature.internal.bitmap;

import com.belvovio.signature.internal.core.common.base.internal.exceptions.InvalidArgumentException;

import java.util.Arrays;

public class DoubleBitmap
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

	protected double[] values;

	public double[] getValues()
	{
		// Returns the internal array, not a copy, so writes through it change the bitmap.
		return this.values;
	}

	public double getValue(int x, int y)
	{
		return this.values[y*this.width + x];
	}

	public void setValue(int x, int y, double value)
	{
		this.values[y*this.width + x] = value;
	}

	public DoubleBitmap(int width, int height)
	{
		this.width = width;
		this.height = height;
		// A new double array is zero-filled, so every value starts at 0.0.
		this.values = new double[this.width *this.height];
	}

	public DoubleBitmap(int width, int height, double initValue)
	{
		this.width = width;
		this.height = height;
		this.values = new double[this.width *this.height];

		for (int k=0; k<this.values.length; k++)
		{
			this.values[k] = initValue;
		}
	}

	public DoubleBitmap(int width, int height, double[] aData)
	{
		if (aData.length != width *height)
		{
			throw new InvalidArgumentException("Incorrect aData size in DoubleBitmap initialization.");
		}

		this.width = width;
		this.height = height;
		// Copied so the caller's array and the bitmap do not share storage.
		this.values = Arrays.copyOf(aData,aData.length);
	}

	public DoubleBitmap(int width, int height, double[][] aData)
	{
		// aData is indexed as [x][y], so its outer length is the width
		if (aData.length != width)
		{
			throw new InvalidArgumentException("Incorrect aData size in DoubleBitmap initialization.");
		}

		this.width = width;
		this.height = height;

		this.values = new double[this.width *this.height];
		for (int y = 0; y < height; y++)
			for (int x = 0; x < width; x++)
				this.values[y * width + x] = aData[x][y];
	}

	public DoubleBitmap(DoubleBitmap src)
	{
		this.width = src.width;
		this.height = src.height;
		this.values = Arrays.copyOf(src.values,src.values.length);
	}
}
