/*
 * Mutable tally of a running total and a closed flag. canAdvance decides from both, or from an
 * image when nothing has been added yet, whether to go on.
 */
package com.belvovio.signature.internal.c.a.pd.internal.segments2;

import com.belvovio.signature.internal.c.a.pd.InternalHelper;
import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.DoubleComparer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.Image;

public class SegmentState
{
	private boolean closed;
	private double total;

	public SegmentState()
	{
		reset();
	}

	public void reset()
	{
		closed = false;
		total = 0.0;
	}

	public boolean isClosed()
	{
		return closed;
	}

	public void setClosed(boolean value)
	{
		closed = value;
	}

	public double getTotal()
	{
		return total;
	}

	public void addToTotal(double value)
	{
		total += value;
	}

	public boolean canAdvance(double maxdepth, Image image)
	{
		// With total 2.5, maxdepth 3 and not closed the result is true; a total of 3.5, or a
		// closed state, gives false.
		if (DoubleComparer.areEqual(total, 0.0, Double.MIN_VALUE))
			return !InternalHelper.isComplete(image, (byte) 0xFF);
		else
			return !closed && total <= maxdepth;
	}
}
