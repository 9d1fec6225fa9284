/*
 * A series writer whose two overrides, for series data and series settings, do nothing, so
 * choosing it writes no content for a chart's series.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.markup2.ChartDataLayout;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ChartSeries5;

class EmptyChartSeriesFormatter extends SeriesWriter
{
	@Override
	void writeSeries(ChartSeries series, ChartDataLayout dataLayout)
	{
		//nothing
	}

	@Override
	void writeSeriesSettings(ChartSeries series, ChartSeries5 seriesElement)
	{
		//nothing
	}
}
