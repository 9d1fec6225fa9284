/*
 * Builds or draws the marker for one chart data point. The constructor sets up the marker from the
 * point's own marker and its series info. For series whose type is not a line type, renderLabels
 * adds an ellipse (bubble series) or a rectangle over the marker bounds to the given path and
 * stores that path on the point. For line-type series it renders the marker with the point's line
 * format instead. markLayoutValid reports one of three marker states.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2;

class ChartSeriesLineRenderer
	extends MarkerAwareChartElement
{
	private DataPoint2 chartData;

	public ChartSeriesLineRenderer(DataPoint2 chartData)
	{
		this.chartData = chartData;

		initMarker(this.chartData.getPoint().getMarker(), this.chartData.getSeriesInfo());
	}

	@Override
	public int markLayoutValid()
	{
		// A hidden marker returns 0 before fill is checked, so a hidden filled marker still gives
		// 0; a visible filled marker gives 2, any other visible marker 1.
		if (isMarkerHidden(chartData.getSeriesInfo()))
		{
			return 0;
		}
		else if (isFilledMarker())
			return 2;
		else
			return 1;
	}

	@Override
	protected LineFormat getSortedDescendants()
	{
		return chartData.getLineFormat();
	}

	@Override
	protected boolean isEffectivelyVisible()
	{
		return ChartTypeCharacterizer.isLineType(chartData.getSeriesInfo().getSeries()
			.getType());
	}

	@Override
	protected void renderLabels(GraphicsPath2 path)
	{
		if (!isEffectivelyVisible())
		{
			// Bubble series get an ellipse, every other non-line series a rectangle; both are
			// built from a copy of the marker bounds.
			if (ChartTypeCharacterizer.isChartTypeBubble(chartData.getSeriesInfo().getSeries().getType()))
			{
				path.addEllipse(getMarkerBounds().copy());
			}
			else
			{
				path.addRectangle(getMarkerBounds().copy());
			}

			// Both setters run with notifications disabled, and the same path object becomes both
			// label path and marker path; afterwards the flag is set to true, not restored to its
			// earlier value.
			chartData.setNotificationsEnabled(false);
			chartData.setLabelPath(path);
			chartData.setMarkerPath(path);
			chartData.setNotificationsEnabled(true);
		}
		else
		{
			chartData.setNotificationsEnabled(false);
			renderMarker(chartData.getLineFormat(), chartData.getSeriesInfo().getMarkerInfo(),
				ColorValue.EMPTY.copy(), getMarkerStyle());
			chartData.setNotificationsEnabled(true);
		}
	}
}
