package com.belvovio.signature.internal.layout5;

import java.util.ArrayList;

final class ChartSeriesRenderer extends ChartSeriesRenderer2 {
	private ChartAxisProps chartModel;

	public ChartSeriesRenderer(ChartBase chart) 	{
    super(chart);

		// The constructor throws ClassCastException unless the chart is also a ChartAxisProps.
		this.chartModel = (ChartAxisProps) chart;
	}

	@Override
	protected final void renderContent(GraphicsContext state, RenderContext4 context) throws Exception {
		for (ChartSeries series : this.chartModel.getSeriesCollection()) {
			// A series with no points, or whose first point has no values, gets no rendering,
			// calculation or data labels.
			if (series.getPoints().isEmpty() || !series.getPoints().getFirst().hasValues()) {
				continue;
			}
			this.getHelper().renderSeries(state, context);

			long[] seriesIndices = state.getSeriesIndices(series);
			ArrayList seriesPoints = ChartCalculator.computeSeries(seriesIndices,
					state.getSeriesOrder(series));
			// This overload consumes the list built by the previous call, so that call must come
			// first.
			ChartCalculator.computeSeries(seriesPoints, context, series, false, this.chartModel.isSecondaryKind(),
					this.chartModel.isVisible());

			this.addElement(DataLabelLayout.createAll(this.getContext(), series, seriesIndices));
		}

		// Trendlines are written once, after all series, not once per series.
		TrendlineWriter.writeTrendlines(this.chartModel, state, context);
	}

	/**
	 Construct a label for a specific data point.

	 @param seriesIndex
	 The index of the chart series.
	 @param point
	 An object that represents a data point.
	 @param layout
	 Layout that supplies the text width and font size.
	 @param context
	 The rendering context.
	 @return An object that represents a label for the specified data point.
	 */
	@Override
	protected final ShapeResizer createPointLabel(int seriesIndex, ChartDataPoint point, LegendLayout layout,
			RenderContext4 context) throws Exception {
		return TableUtil.createShape(true, this.chartModel.isSecondaryKind(), seriesIndex, point, layout.getMaxTextWidth(),
				layout.getCurrentEntryFontSize(), context);
	}
}
