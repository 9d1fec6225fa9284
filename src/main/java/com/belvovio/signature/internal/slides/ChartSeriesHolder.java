/*
 * Groups a chart registry with its series, kept in a sorted list keyed by long, and a plot area,
 * storing each value as given without checks.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.SortedList;
import com.belvovio.signature.internal.c.a.s.internal.markup2.PlotArea2;

class ChartSeriesHolder
{
	private SlideComponentRegistry chart;
	private SortedList<Long, IChartSeries> series;
	private PlotArea2 data;

	public ChartSeriesHolder(SlideComponentRegistry chart)
	{
		this.chart = chart;
		// Series start as an empty list and the plot area stays null until setData is called.
		series = new SortedList<Long, IChartSeries>();
	}

	public SlideComponentRegistry getChart()
	{
		return chart;
	}

	public SortedList<Long, IChartSeries> getSeries()
	{
		return series;
	}
	public void setSeries(SortedList<Long, IChartSeries> value)
	{
		series = value;
	}

	public PlotArea2 getData()
	{
		return data;
	}
	public void setData(PlotArea2 value)
	{
		data = value;
	}
}
