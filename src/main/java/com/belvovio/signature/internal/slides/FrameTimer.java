/*
 * Counts how many whole steps of size elapsed (fixed at the constructor's period) fit in the
 * carried remainder plus new time, and keeps the leftover for the next call.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;

class FrameTimer
{

	private double frameRatePeriod;

	private double elapsed;

	public FrameTimer(final double frameRatePeriod)
	{
		if (frameRatePeriod <= 0)
		{
			throw new ArgumentOutOfRangeException("frameRatePeriod");
		}
		this.setElapsed(frameRatePeriod);
		this.frameRatePeriod = frameRatePeriod;
	}

	public final double getElapsed()
	{
		return this.elapsed;
	}

	private void setElapsed(double value)
	{
		this.elapsed = value;
	}

	/**
	 * e.g. elapsed 10, remainder 10 and atx 25: next runs 35, 25, 15, 5, so it returns 3 and keeps
	 * 5; a negative atx returns 0 and changes nothing.
	 */
	public final int advance(double atx)
	{
		int result = 0;
		if (atx < 0)
		{
			return 0;
		}
		double next;
		while (getElapsed() < (next = ((frameRatePeriod + atx) - (getElapsed() * (double) result))))
		{
			result++;
		}
		frameRatePeriod = next;
		return result;
	}
}
