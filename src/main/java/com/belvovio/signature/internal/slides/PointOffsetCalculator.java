package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;

/// <summary>
/// Calculates offset for start and end contour for a chart point
/// </summary>
class PointOffsetCalculator
{
		///Start offset.
	
	private double startOffset;

		///End offset.
	
	private double endOffset;

		/// <summary>
		/// Gets start offset.
		/// </summary>
		/// <value>
		/// Start point offset(from base axis).
		/// </value>
	public final double getStartOffset()
	{
		return this.startOffset;
	}

		/// <summary>
		/// Gets end offset.
		/// </summary>
		/// <value>
		/// End point offset(from base axis).
		/// </value>
	public final double getEndOffset()
	{
		return this.endOffset;
	}

		/// <summary>
		/// Initializes a new instance of the <see cref="PointOffsetCalculator"/> class.
		/// </summary>
		/// <param name="chartPoint">Chart point.
	public PointOffsetCalculator(DataPoint2 chartPoint, ChartContext renderContext, double value)
	{
		// Both references are checked before any work, so a half-built instance never exists.
		if (chartPoint == null)
		{
			throw new ArgumentException("chartPoint is null");
		}
		if (renderContext == null)
		{
			throw new ArgumentException("renderContext is null");
		}
		calculate(chartPoint, renderContext, value);
	}

	// Evaluates offsets for the point of the chart.
	// OUT: this.startOffset and this.endOffset - evaluated offsets.
	private void calculate(DataPoint2 chartPoint, ChartContext renderContext, double value)
	{
		double startOffset = 0.0;
		double endOffset = 0.0;

		final ChartSeriesWrapper series = chartPoint.getSeries();
		List<ChartSeriesWrapper> chartSeries = renderContext.getAllSeries();

		// first series.
		ChartSeriesWrapper firstSeries = chartSeries.get_Item(0);

		// axis on which we draw
		double Baseline = 0.0;

		// One level uses the axis start offset and two levels the secondary offset. Any other
		// count leaves the baseline at 0.
		int levelCount = AxisValues.countLevels(chartSeries);

		if (levelCount == 1)
		{
			Baseline = renderContext.getPrimaryValueAxis().getStartOffset();
		}
		else if (levelCount == 2)
		{
			Baseline = renderContext.getPrimaryValueAxis().getSecondaryStartOffset();
		}

		// SumPV accumulates the sum of the positive values, SumNV the sum of the negative values.
		double SumPV = 0;
		double SumNV = 0;

		double[] SumPVOut = new double[] { 0 };
		double[] SumNVOut = new double[] { 0 };
		// Sums come from the point's own chart series, not the render context's list. Every series
		// must have a point at this index.
		this.accumulateSums(series.getChart().getAllSeries(), chartPoint.getPointIndex(), SumPVOut, SumNVOut);
		SumPV = SumPVOut[0];
		SumNV = SumNVOut[0];

		double rOut = 0.0;
		double rIn = 0.0;

		// point.value is zero - so right and left offset = 1
		if (chartPoint.getValue() == 0)
		{
			// Zero values get ratio 1 for both ends.
			rOut = 1.0f;
			rIn = 1.0f;
		}
		// point.value is positive
		else if (chartPoint.getValue() > 0)
		{
			double value1 = chartPoint.getValue();
			if (series == firstSeries)
			{
				value1 -= Baseline;
			}

			double temp1, temp2;
			// A zero sum would divide by zero, so both ratios fall back to 1.
			if (SumPV == 0.0)
			{
				temp1 = 1.0f;
				temp2 = 1.0f;
			}
			else
			{
				// top of the bar
				temp1 = (SumPV - value) / (SumPV - Baseline);
				// bottom of the bar
				temp2 = (SumPV - (value - value1)) / (SumPV - Baseline);
			}

			// Example: SumPV 10, Baseline 0, value 4, first-series point 4: top (10-4)/10 = 0.6,
			// bottom (10-0)/10 = 1.0.
			rIn = temp2;
			rOut = temp1;
		}
		else
		{
			double value1 = chartPoint.getValue();
			if (series == firstSeries)
			{
				value1 -= Baseline;
			}

			double temp1, temp2;
			if (SumNV == 0.0)
			{
				temp1 = 1.0f;
				temp2 = 1.0f;
			}
			else
			{
				// top of the bar
				temp1 = (SumNV - value) / (SumNV - Baseline);
				// bottom of the bar
				temp2 = (SumNV - (value - value1)) / (SumNV - Baseline);
			}

			rIn = temp2;
			rOut = temp1;
		}

		this.startOffset = rIn;
		this.endOffset = rOut;
	}

		/// <summary>
		/// Accumulates the sum of positive and negative values of a point.
		/// </summary>
		/// <param name="allSeries">
		/// Collection of series of current chart.
		/// </param>
		/// <param name="pointIdx">
		/// Index of point.
		/// </param>
		/// <param name="sumPVOut">OUT - Positive part.
		/// <param name="sumNVOut">OUT - Negative part.
	private void accumulateSums(List<ChartSeriesWrapper> allSeries, int pointIdx, double[] sumPVOut, double[] sumNVOut)
	{
		// Outputs are reset first, so whatever the caller put in them is ignored.
		sumPVOut[0] = 0.0;
		sumNVOut[0] = 0.0;

		// perform calculation of positive and negative values
		for (int i = 0; i < allSeries.size(); i++)
		{
			double pointValue = ((DataPoint2) allSeries.get_Item(i).getPoints().get_Item(pointIdx)).getValue();
			// Zero values add to neither sum.
			if (pointValue > 0.0)
			{
				sumPVOut[0] += pointValue;
			}
			if (pointValue < 0.0)
			{
				sumNVOut[0] += pointValue;
			}
		}
	}

}
