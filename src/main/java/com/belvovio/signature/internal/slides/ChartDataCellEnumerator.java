/*
 * Walks a list of chart data cells with a cursor that starts at -1. hasNext moves the cursor and
 * next or getCurrent read the cell under it, so each read must follow a hasNext; reset puts the
 * cursor back before the first cell.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.IGenericEnumerator;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.IndexOutOfRangeException;
import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;

class ChartDataCellEnumerator implements IGenericEnumerator
{
	private int position = -1;
	private List<ChartDataCell> cells;

	ChartDataCellEnumerator(List<ChartDataCell> cells)
	{
		this.cells = cells;
	}

	public final IChartDataCell getCurrent()
	{
		try
		{
			return cells.get_Item(position);
		}
		catch (IndexOutOfRangeException ex)
		{
			// An IndexOutOfRangeException from the list is rethrown as InvalidOperationException,
			// keeping its message and cause.
			throw new InvalidOperationException(ex.getMessage(), ex);
		}
	}

	@Override
	public final boolean hasNext()
	{
		// The cursor advances on every call, so calling hasNext twice without reading skips a
		// cell.
		position++;

		return (position < cells.size());
	}

	@Override
	public final void reset()
	{
		position = -1;
	}

	@Override
	public final void dispose()
	{
	}

  	@Override
	public void remove() {
		throw new UnsupportedOperationException();		
	}

	@Override
	public Object next() {
		return getCurrent();
	}
}
