/*
 * Holds a width-by-height grid of DrawState references in one row-major array, indexed at y*width
 * + x. Plain accessors do no bounds check. getCellSafe and trySetCell check both coordinates and
 * report out-of-range access by returning null or false.
 */
package com.belvovio.signature.internal.bitmap;

import com.belvovio.signature.internal.drawing4.IntPoint;

public class ObjectBitmap2
{
	public int width;

	public int height;

	public DrawState[] cells;

	public DrawState getCell(int x, int y)
	{
		return this.cells[y*this.width + x];
	}

	public void setCell(int x, int y, DrawState value)
	{
		this.cells[y*this.width + x] = value;
	}

	public DrawState getCellSafe(int x, int y)
	{
		// Returns null outside the grid, and also for an in-range cell that was never set.
		return ((0<=x)&&(x< this.width)&&(0<=y)&&(y< this.height)) ? this.cells[y*this.width + x] : null;
	}

	/**
	 * Returns whether the write happened, so callers can tell an out-of-range position apart.
	 */
	public boolean trySetCell(DrawState value, int x, int y)
	{
		if ((0<=x)&& (x< this.width)&&(0<=y)&&(y< this.height))
		{
			this.cells[y*this.width + x] = value;
			return true;
		}
		else
		{
			return false;
		}
	}

	public ObjectBitmap2(int width, int height)
	{
		this.width = width;
		this.height = height;
		// Every cell starts as null until it is set or a filling constructor assigns it.
		this.cells = new DrawState[this.width *this.height];
	}

	public ObjectBitmap2(int width, int height, boolean isRealAfterTest)
	{
		this(width, height);

		// every cell starts from an empty point, whatever the flag says
		for (int k=0; k<this.cells.length; k++)
		{
			this.cells[k] = new DrawState(IntPoint.empty.copy());
		}
	}

	public ObjectBitmap2(int width, int height, DrawState initValue)
	{
		this(width, height);

		for (int k=0; k<this.cells.length; k++)
		{
			// Each cell gets its own DrawState built from initValue rather than sharing that one
			// instance.
			this.cells[k] = new DrawState(initValue);
		}
	}

	public ObjectBitmap2(ObjectBitmap2 src)
	{
		this.width = src.width;
		this.height = src.height;
		this.cells = new DrawState[this.width *this.height];

		for (int k=0; k<this.cells.length; k++)
		{
			this.cells[k] = new DrawState(src.cells[k]);

		}
	}
}
