/*
 * Keeps a width-by-height grid of PointF2 objects in one row-major array, indexed at y*width + x.
 * Every constructor gives each cell its own instance, so changing one cell never changes another.
 */
package com.belvovio.signature.internal.bitmap;

import com.belvovio.signature.internal.drawing4.PointF2;

public class CellBitmap
{
	public int width;

	public int height;

	public PointF2[] cells;

	public final PointF2 getCell(int x, int y)
	{
		return this.cells[y*this.width + x];
	}

	public final void copyCellTo(int x, int y, PointF2 retval)
	{
		retval.copyTo(this.cells[y*this.width + x]);
	}

	public CellBitmap(int width, int height)
	{
		this.width = width;
		this.height = height;
		this.cells = new PointF2[this.width *this.height];

		for (int k=0; k<this.cells.length; k++)
		{
			this.cells[k] = new PointF2();
		}
	}

	public CellBitmap(int width, int height, PointF2 initValue)
	{
		this.width = width;
		this.height = height;
		this.cells = new PointF2[this.width *this.height];

		for (int k=0; k<this.cells.length; k++)
		{
			// Each cell gets its own Copy of initValue rather than a shared reference.
			this.cells[k] = initValue.Copy();
		}
	}

	public CellBitmap(CellBitmap src)
	{
		this.width = src.width;
		this.height = src.height;
		this.cells = new PointF2[this.width *this.height];

		for (int k=0; k<this.cells.length; k++)
		{
			// Builds a copy of each source cell so the two bitmaps can change apart.
			this.cells[k] = src.cells[k].Copy();
		}
	}
}
