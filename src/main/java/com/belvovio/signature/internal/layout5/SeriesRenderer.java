/*
 * Draws chart series either as filled area paths or as line segments, chosen by the chart's series
 * index: 0 means area, 1 means line. For each series it takes the index array from the graphics
 * context and appends the first value to close the ring. It then draws the series and adds data
 * labels built from the same closed array. Legend points use the base renderer for area charts and
 * a table helper otherwise.
 */
package com.belvovio.signature.internal.layout5;

import java.util.ArrayList;

final class SeriesRenderer extends ChartSeriesRenderer2
{
	private ChartAxisHolder2 chart;

	public SeriesRenderer(ChartBase chart)
	{
		super(chart);
		this.chart = (ChartAxisHolder2) chart;
	}

	@Override
	protected final void renderContent(GraphicsContext graphics, RenderContext4 context) throws Exception
	{
		for (ChartSeries series : this.chart.getSeriesCollection())
		{
			long[] indices;
			// coords has one more slot than indices. For example, indices [a, b, c] become [a, b,
			// c, a] after the next two lines.
			long[] coords = new long[(indices = graphics.getSeriesIndices(series)).length + 1];
			System.arraycopy(indices, 0, coords, 0, indices.length);
			coords[coords.length - 1] = coords[0];
			if (this.isAreaChartType())
			{
				// The path is added inside the cell that was pushed, and popCell must follow so
				// that later series are not drawn into it.
				context.pushCell(context.getOrCreateCell(2));
				LineChartPainter.addPath(coords, true, context, series, true, series.getSmooth());
				context.popCell();
			}
			else
			{
				this.drawSeriesSegments(graphics, context, series, indices.length, coords);
			}
			this.addElement(DataLabelLayout.createAll(this.getContext(), series, coords, graphics.getHandle()));
		}
	}

	private void drawSeriesSegments(GraphicsContext graphics, RenderContext4 context, ChartSeries series, int count, long[] coords) throws Exception
	{
		int[] seriesOrder;
		// An order array with only one entry draws no segments.
		if ((seriesOrder = graphics.getSeriesOrder(series)).length > 1)
		{
			// Worked example: with count 5 and order [0, 3, 2], the sum of the last two entries is
			// 5 and the first entry is 0. The last entry grows to 3, which takes in the closing
			// coordinate appended to coords.
			int sum = seriesOrder[seriesOrder.length - 2] + seriesOrder[seriesOrder.length - 1];
			int wrap = ( sum == count && seriesOrder[0] == 0 ) ? 1 : 0;
			seriesOrder[seriesOrder.length - 1] += wrap != 0 ? 1 : 0;
			ArrayList segments;
			ChartCalculator.renderSegments(segments = ChartCalculator.computeSegments(coords, seriesOrder), context, series, this.isAreaChartType(), this.isLineChartType(), true);
		}
	}

	@Override
	protected final ShapeResizer createPoint(int index, ChartDataPoint point, LegendLayout legend, RenderContext4 context) throws Exception
	{
		if (this.isAreaChartType())
		{
			return super.createPoint(index, point, legend, context);
		}
		// Index values other than 0 and 1 also reach here, and they pass false for the line flag.
		return TableUtil.createSeriesPoint(true, this.isLineChartType(), index, point, legend.getMaxTextWidth(), legend.getCurrentEntryFontSize(), context);
	}

	private boolean isLineChartType()
	{
		if (this.chart.getSeriesIndex() == 1)
		{
			return true;
		}
		return false;
	}

	private boolean isAreaChartType()
	{
		if (this.chart.getSeriesIndex() == 0)
		{
			return true;
		}
		return false;
	}
}
