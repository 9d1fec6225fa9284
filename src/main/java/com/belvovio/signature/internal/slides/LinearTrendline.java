package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;

/**
 * Trendline fitted as y = b * e^(a * x).
 */
class LinearTrendline extends ChartContext
{
	// Initializes a new instance of the LinearTrendline class.
	// <param name="trendline">The trendline.
	// <param name="series">The series.
	LinearTrendline(TrendlineInfo trendline, ChartSeriesBase series)
	{
		super(trendline, series);

		this.initialize();

		for (int a = 0; a < this.getSeries().points.size(); a++)
		{
			AdjustmentState info = new AdjustmentState();

			this.addAdjustment(info);
			this.items.addItem(info);

			// coefficients[0] is a and coefficients[1] is b, with Euler's number as the base.
			// Example: a=0.5, b=2, value=2 gives 2*e^1, about 5.44.
			double yCoord = this.getCoefficients()[1] * MathUtil.pow(2.718281828459045, this.getCoefficients()[0] * this.getSeries().points.get_Item(a).getValue());
			info.setSecondary(yCoord);
			info.setPrimary(this.getSeries().points.get_Item(a).getValue());

			if (this.getSeries().getChartGroup().errorBars.getProperties().isEnabled())
			{
				info.setPrimary(info.markLayoutValid() + 0.5);
			}
		}
	}

	// Computes the Y range.
	// <param name="x">The x values.
	// <param name="y">The y values.
	@Override
	protected void computeYRange(double[] x, double[] y)
	{
		for (int a = 0; a < y.length; a++)
		{
			// Replaces y in place with its log, so the caller's array is changed. A linear fit of
			// log y then yields a and log b.
			y[a] = MathUtil.log(y[a]);
		}

		if (this.isLogarithmic())
		{
			this.setMinValue(MathUtil.log(this.getMinValue()));
		}

		super.computeYRange(x, y);

		if (this.isLogarithmic())
		{
			this.getCoefficients()[1] = this.getRegression().getResult().getIntercept();
		}
		else
		{
			// The regression leaves log b in coefficients[1]; exp recovers b. Example: 0.693 gives
			// about 2.
			this.getCoefficients()[1] = MathUtil.exp(this.getCoefficients()[1]);
		}
	}
}
