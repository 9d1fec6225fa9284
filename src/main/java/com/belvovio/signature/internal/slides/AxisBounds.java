/*
 * Keeps an axis's minimum, maximum and upper bound as doubles, with NaN meaning unset. The setters
 * keep minimum ≤ maximum ≤ upper bound. The private getters read an unset bound as
 * ±Double.MAX_VALUE, so range checks pass when nothing is set. For terminator-code chart types,
 * and for types 63 and 17, the maximum is compared with the upper bound by absolute value.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.ms.System.DoubleUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;

class AxisBounds
{
	private final LayoutNode axis;
	
	public final LayoutNode getAxis()
	{
		return axis;
	}
	
	private final int chartType;
	
	public final int getChartType()
	{
		return chartType;
	}
	
	/**
	 * The constructor stores the upper bound and maximum without checking them, and leaves the
	 * minimum unset.
	 */
	public AxisBounds(LayoutNode axis, int chartType, double upperBound, double maximum)
	{
		this.axis = axis;
		this.chartType = chartType;
		this.upperBound = upperBound;
		this.maximum = maximum;
	}
	
	private double minimum = Double.NaN;
	
	public final double getMaximum()
	{
		return maximum;
	}
	
	private double maximum = Double.NaN;
	private double upperBound = Double.NaN;
	
	
	public final void setMinimum(double value)
	{
		// The minimum can only rise, and only inside the open range below the upper bound. For
		// example, with minimum 0, upper bound 10 and maximum 3, setMinimum(5) stores 5 and lifts
		// the maximum to 5, while -1 or 12 are ignored.
		if (getLowerBound() < value && value < getUpperBound())
		{
			minimum = value;
			if (DoubleUtils.isNaN(getMaximum()) || getMaximum() < value)
			{
				setMaximum(value);
			}
		}
	}
	
	/**
	 * The upper bound can only drop. The maximum is then clamped, by magnitude for the chart
	 * types that setMaximum checks by magnitude.
	 */
	public final void setUpperBound(double value)
	{
		if (getLowerBound() < value && value < getUpperBound())
		{
			upperBound = value;
			if (DoubleUtils.isNaN(getMaximum()) || ((GeometryHelper.isTerminatorCode(getChartType()) || getChartType() == 63 || getChartType() == 17) ? MathUtil.abs(getMaximum()) > MathUtil.abs(value) : getMaximum() > value))
			{
				setMaximum(value);
			}
		}
	}
	
	public final void setMaximum(double value)
	{
		if (getLowerBound() <= value)
		{
			if (GeometryHelper.isTerminatorCode(getChartType()) || getChartType() == 63 || getChartType() == 17)
			{
				// By magnitude, a negative value passes when it is no farther from zero than the
				// bound. For example, with upper bound 10, -8 is stored but -12 is not.
				if (MathUtil.abs(value) <= MathUtil.abs(getUpperBound()))
				{
					maximum = value;
				}
			}
			else if (value <= getUpperBound())
			{
				maximum = value;
			}
		}
	}
	
	private double getUpperBound()
	{
		return !DoubleUtils.isNaN(upperBound) ? upperBound : Double.MAX_VALUE;
	}
	
	private double getLowerBound()
	{
		return !DoubleUtils.isNaN(minimum) ? minimum : -Double.MAX_VALUE;
	}
}
