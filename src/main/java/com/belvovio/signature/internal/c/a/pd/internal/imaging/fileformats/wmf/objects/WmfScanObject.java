package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.wmf.objects;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.Point;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.MetaObject;

/**
 * The ScanObject object describes a collection of runs of adjacent pixels within a single row of a region, 
 * with each run being one pixel wide.
 */
public class WmfScanObject extends MetaObject
{
	/**
	 * Every field is stored as given. Nothing checks that count, count2 and the length of
	 * scanLines agree, or how top relates to bottom.
	 */
	private int count;
	private int top;
	private int bottom;
	/**
	 * Stored by reference and null until set, so changing the array after setScanLines also
	 * changes this object.
	 */
	private Point[] scanLines;
	
	private int count2;

	/**
	 * Gets count.
	 *
	 * @return The count.
	 */
	public int getCount()
	{
		return this.count;
	}

	/**
	 * Sets count.
	 *
	 * @param value The count.
	 */
	public void setCount(int value)
	{
		this.count = value;
	}

	/**
	 * Gets top.
	 *
	 * @return The top.
	 */
	public int getTop()
	{
		return this.top;
	}

	/**
	 * Sets top.
	 *
	 * @param value The top.
	 */
	public void setTop(int value)
	{
		this.top = value;
	}

	/**
	 * Gets bottom.
	 *
	 * @return The bottom.
	 */
	public int getBottom()
	{
		return this.bottom;
	}

	/**
	 * Sets bottom.
	 *
	 * @param value The bottom.
	 */
	public void setBottom(int value)
	{
		this.bottom = value;
	}

	/**
	 * Gets scan lines.
	 *
	 * @return The scan lines.
	 */
	public Point[] getScanLines()
	{
		return this.scanLines;
	}

	/**
	 * Sets scan lines.
	 *
	 * @param value The scan lines.
	 */
	public void setScanLines(Point[] value)
	{
		this.scanLines = value;
	}

	/**
	 * Gets count 2.
	 *
	 * @return The count 2.
	 */
	public int getCount2()
	{
		return this.count2;
	}

	/**
	 * Sets count 2.
	 *
	 * @param value The count 2.
	 */
	public void setCount2(int value)
	{
		this.count2 = value;
	}

}
