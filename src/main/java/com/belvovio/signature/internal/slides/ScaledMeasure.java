/*
 * Wraps another double value handle and exposes its value multiplied by a non-negative integer
 * scale. The scaled length is stored when the scale changes, not recomputed on each read.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;

final class ScaledMeasure extends AbstractPlayerHolder implements DoubleValueHandle
{
	private int scale = 1;

	public ScaledMeasure(DoubleValueHandle valueHandle, int scale)
	{
		super(valueHandle);
		setScale(scale);
	}

	public final int getScale()
	{
		return this.scale;
	}

	public final void setScale(int value)
	{
		if (this.scale == value)
		{
			return;
		}
		if (value < 0)
		{
			throw new ArgumentOutOfRangeException("value");
		}

		this.scale = value;
		setLength(this.player.getValue() * getScale());
	}

	private double length;

	@Override
	public final double getValue()
	{
		return this.length;
	}

	private void setLength(double value)
	{
		this.length = value;
	}

	@Override
	public final void setValue(double value)
	{
		// Writes are reduced modulo the wrapped value and stored back into it, e.g. wrapped 4 and
		// setValue(10) stores 2; the cached length is not updated.
		double size = value % this.player.getValue();
		this.player.setValue(size);
	}

}
