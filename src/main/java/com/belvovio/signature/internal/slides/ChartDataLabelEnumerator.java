/*
 * Walks a chart data point collection by position and yields each point's data label, keeping a
 * single cursor that hasNext, nextLabel, next and reset all share.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.IndexOutOfRangeException;
import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.slides.Collections.Generic.IGenericEnumerator;

/**
 * Enumerates chart data label of chart data point
 * 
 */
class ChartDataLabelEnumerator implements IGenericEnumerator
{
	/**
	 * Starts one before the first item so the first nextLabel call reads position 0.
	 */
	private int index = -1;
	private IChartDataPointCollection dataPoints;

	ChartDataLabelEnumerator(IChartDataPointCollection dataPoints)
	{
		this.dataPoints = dataPoints;
	}

	/**
	 * Gets the next item.
	 * 
	 */
	public final IDataLabel nextLabel()
	{
		try
		{
			this.index++;
			// The cursor is advanced before the read, so a failed read still leaves it moved past
			// the end.
			return this.dataPoints.get_Item(this.index).getLabel();
		}
		catch (IndexOutOfRangeException e)
		{
			throw new InvalidOperationException();
		}

	}

	/**
	 * Gets a value indicating whether this instance has next.
	 * 
	 */
	@Override
	public final boolean hasNext()
	{
		int currentIndex = this.index;
		int nextIndex = currentIndex + 1;
		// With three points and index 2, the next index is 3, so this returns false.
		return nextIndex < this.dataPoints.size();
	}

	/**
	 * Resets this instance.
	 */
	@Override
	public final void reset()
	{
		this.index = -1;
	}

	@Override
	public final void dispose()
	{
	}

	@Override
	public void remove()
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public Object next()
    {
        return nextLabel();
    }
}
