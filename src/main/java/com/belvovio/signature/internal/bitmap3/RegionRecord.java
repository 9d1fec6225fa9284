/*
 * Describes a region as groups of row runs, along with pen and origin values. toRectangles expands
 * those runs into a ClipBounds holding one entry per row per span.
 */
package com.belvovio.signature.internal.bitmap3;

import com.belvovio.signature.internal.compat.lib.core.internal.drawing8.Rectangle2;

public class RegionRecord extends com.belvovio.signature.internal.c.a.s.internal.vector.CopyableRecord
{
	private short pixelFormat;

	public final short getPixelFormat()
	{
		return pixelFormat;
	}

	public final void setPixelFormat(short pixelFormat)
	{
		this.pixelFormat = pixelFormat;
	}

	private short xOrigin;

	public final short getXOrigin()
	{
		return xOrigin;
	}

	public final void setXOrigin(short xOrigin)
	{
		this.xOrigin = xOrigin;
	}

	private int length;

	public final int getLength()
	{
		return length;
	}

	public final void setLength(int length)
	{
		this.length = length;
	}

	private short yOrigin;

	public final short getYOrigin()
	{
		return yOrigin;
	}

	public final void setYOrigin(short yOrigin)
	{
		this.yOrigin = yOrigin;
	}

	private short penWidth;

	public final short getPenWidth()
	{
		return penWidth;
	}

	public final void setPenWidth(short penWidth)
	{
		this.penWidth = penWidth;
	}

	private short penStyle;

	public final short getPenStyle()
	{
		return penStyle;
	}

	public final void setPenStyle(short penStyle)
	{
		this.penStyle = penStyle;
	}

	private ShortRectangle palette;

	public final ShortRectangle getPalette()
	{
		return palette;
	}

	public final void setPalette(ShortRectangle palette)
	{
		this.palette = palette;
	}

	private RunGroup[] runs;

	public final RunGroup[] getRuns()
	{
		return runs;
	}

	public final void setRuns(RunGroup[] runs)
	{
		this.runs = runs;
	}

	// Adds one single-row rectangle per span for every row covered by each run.
	public final com.belvovio.signature.internal.drawing8.ClipBounds toRectangles()
	{
		// Starts from a new, cleared ClipBounds, so the result holds only the rectangles added
		// below.
		com.belvovio.signature.internal.drawing8.ClipBounds data = new com.belvovio.signature.internal.drawing8.ClipBounds();
		data.clear();

		// getRuns() and each group's getSpans() must be non-null, because the loops dereference
		// them directly.
		for (RunGroup r : this.getRuns())
		{
			// The rows are masked to unsigned 16 bits, and the end row is exclusive. A run with
			// startRow 5 and endRow 8 covers rows 5, 6 and 7, and a run with endRow <= startRow
			// adds nothing.
			for (int y = (r.getStartRow() & 0xFFFF); y < (r.getEndRow() & 0xFFFF); y++)
			{
				for (IntSize s : r.getSpans())
				{
					// Both span values are masked to 16 bits and passed with y and y + 1. A run of
					// three rows with two spans adds six rectangles.
					data.add(new Rectangle2((s.getWidth() & 0xFFFF), y, s.getHeight() & 0xFFFF, y + 1));
				}
			}
		}

		return data;
	}
}
