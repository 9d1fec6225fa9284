/*
 * A run of consecutive indices that share one width. It accepts a new index only when the width
 * matches within 0.1 and the index lies inside or just next to the run, grows by one index at
 * either end, and writes itself as a start, end, width triple.
 */
package com.belvovio.signature.internal.c.a.pd.internal.font6;

import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObject;
import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.DoubleComparer;
import com.belvovio.signature.internal.c.a.pd.internal.factory.PdfObjectFactory;

class UniformRange extends IndexRange
{
	private double width;

	public UniformRange(int indexStart, int indexEnd, double widthVal)
	{
		super(indexStart, indexEnd);

		width = widthVal;
	}

	@Override
	public double getWidth(int index)
	{
		// Indices outside the range report 0.
		return contains(index) ? width : 0;
	}

	@Override
	public boolean acceptsWidth(int index, double widthValue)
	{
		// Same width, and the index is adjacent to or inside the range
		return DoubleComparer.approxEquals(width, widthValue, 0.1)
				&& (DoubleComparer.approxEquals(getStart() - 1, index, 0.1)
				|| DoubleComparer.approxEquals(getEnd() + 1, index, 0.1) || contains(index));
	}

	@Override
	public PdfObject[] toArray()
	{
		// Three entries: integer start, integer end and real width.
		PdfObject[] result = new PdfObject[3];

		result[0] = PdfObjectFactory.createInteger(getStart());
		result[1] = PdfObjectFactory.createInteger(getEnd());
		result[2] = PdfObjectFactory.createReal(width);
		return result;
	}

	@Override
	protected void extendRange(int index, double widthValue)
	{
		// Only an index one below start or one above end moves a bound; an index inside the range
		// or farther away leaves it unchanged.
		if (getStart() - 1 == index)
		{
			start = index;
		}

		if (getEnd() + 1 == index)
		{
			end = index;
		}
	}
}
