/*
 * Holds one group of row runs for a region: an index, a start and end row, and an array of IntSize
 * spans. RegionRecord.toRectangles reads the rows and iterates the spans array directly. spanCount
 * is a separate value, and nothing in this class ties it to the array's length.
 */
package com.belvovio.signature.internal.bitmap3;

public class RunGroup extends com.belvovio.signature.internal.c.a.s.internal.vector.CopyableRecord
{
	private int runIndex;

	public final int getRunIndex()
	{
		return runIndex;
	}

	public final void setRunIndex(int runIndex)
	{
		this.runIndex = runIndex;
	}

	/**
	 * toRectangles reads startRow as an unsigned 16-bit value, and it is the first row covered.
	 */
	private int startRow;

	public final int getStartRow()
	{
		return startRow;
	}

	public final void setStartRow(int startRow)
	{
		this.startRow = startRow;
	}

	/**
	 * The end row is exclusive when the rows are expanded, so it must be greater than startRow for
	 * the group to produce any rectangles.
	 */
	private int endRow;

	public final int getEndRow()
	{
		return endRow;
	}

	public final void setEndRow(int endRow)
	{
		this.endRow = endRow;
	}

	private IntSize[] spans;

	public final IntSize[] getSpans()
	{
		return spans;
	}

	public final void setSpans(IntSize[] spans)
	{
		this.spans = spans;
	}

	private int spanCount;

	public final int getSpanCount()
	{
		return spanCount;
	}

	public final void setSpanCount(int spanCount)
	{
		this.spanCount = spanCount;
	}
}
