/*
 * Reads this chart's axes and bubble settings from numbered chart properties. It also caches the
 * largest non-NaN value found across the points of every series.
 */
package com.belvovio.signature.internal.layout5;

class ChartPlotBase extends ChartBase implements AxisPair
{

	/**
	 * NaN means the maximum has not been computed yet; getMaxValue fills it on the first call and
	 * after that returns the cached value.
	 */
	private float maxValue = Float.NaN;

	@Override
	final int getChartType()
	{
		return 15;
	}

	private int getAxisGroupIndex()
	{
		return (Integer) getChartProperties().getProperty(0);
	}

	private int getAxisIndex()
	{
		return (Integer) getChartProperties().getProperty(1);
	}

	@Override
	public final ChartAxis getPrimaryAxis()
	{
		// The primary axis is looked up by both the axis index and the group index, while the
		// secondary axis uses the axis index alone.
		return getOwner().getAxis(getAxisIndex(), getAxisGroupIndex());
	}

	@Override
	public final ChartAxis getSecondaryAxis()
	{
		return getOwner().getAxisByIndex(getAxisIndex());
	}

	final boolean getBubble3D()
	{
		return (Boolean) getChartProperties().getProperty(18);
	}

	final int getBubbleScale()
	{
		return (Integer) getChartProperties().getProperty(19);
	}

	final int getSizeRepresents()
	{
		return (Integer) getChartProperties().getProperty(21);
	}

	private void computeMaxValue()
	{
		// Because the search starts at zero, empty or all-negative data gives 0, not a negative
		// maximum.
		this.maxValue = 0f;

		for (ChartSeries series : getSeriesCollection())
		{
			for (int i = 0; i < series.getCount(); i++)
			{
				NumericValue3 point = series.getValues().getPoint(i);
				if (!NumericValue3.isNaNValue(point))
					this.maxValue = Math.max(this.maxValue, (float) point.getValue());
			}
		}
	}

	final float getMaxValue()
	{
		if (Float.isNaN(maxValue))
			computeMaxValue();

		return maxValue;
	}
}
