/*
 * Walks a chart data point collection by position and yields each point's data label.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.IGenericEnumerator;
import com.belvovio.signature.internal.c.a.s.exceptions.IndexOutOfRangeException;
import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;

class ChartDataPointEnumerator implements IGenericEnumerator
{
	private IChartDataPointCollection dataPoints;
	private int index = -1;

	ChartDataPointEnumerator(IChartDataPointCollection dataPoints)
	{
		this.dataPoints = dataPoints;
	}

	public final IDataLabel current()
	{
		try
		{
			return dataPoints.get_Item(index).getLabel();
		}
		catch (IndexOutOfRangeException e)
		{
			// An IndexOutOfRangeException from get_Item is rethrown as InvalidOperationException,
			// the enumerator-state error.
			throw new InvalidOperationException();
		}
	}

	public final boolean hasNext()
	{
		// Advances and tests in one step, so hasNext must be called once before each next or
		// current; calling it twice skips a point.
		index++;
		return index < dataPoints.size();
	}

	public final void reset()
	{
		index = -1;
	}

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
		// Does not advance; only hasNext moves the position.
		return current();
	}
}
