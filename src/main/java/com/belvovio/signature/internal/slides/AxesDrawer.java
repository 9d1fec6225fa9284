/*
 * Draws a chart's visible axes from one chart context, in order: the primary category axis, then
 * the primary value axis, then the secondary series axis. Bar charts send the first two to the bar
 * renderer and other charts to the general renderer.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.internal.drawing.RectangleF;

/**
 Render the axes
 
*/
class AxesDrawer {
	/**
	 Draws all axes.
	 
	 @param context The chart context.
	*/
	static void drawAxes(ChartContext context) {
		RectangleF bounds = context.plotArea.bounds.copy();
		
		boolean isBar = ChartTypeCharacterizer.isChartTypeBar(context.getChart().getType());
		// This is the largest point count across all series, and the category and depth axes are
		// laid out for this many points.
		int seriesLength = ChartContext.getMaxPointCount(context.getAllSeries());
		
		if (context.getPrimaryCategoryAxis().getOptions() != null && context.getPrimaryCategoryAxis().getOptions().isVisible()) {
			if (isBar)
				Bar3DAxisRenderer.drawValueAxis(context.getPrimaryCategoryAxis());
			else {
				ChartAxisRenderer.drawValueAxis(context.getPrimaryCategoryAxis(), context);
			}
		}
		
		// The value axis is also skipped when the chart shows a data table.
		if (context.getPrimaryValueAxis().getOptions() != null && context.getPrimaryValueAxis().getOptions().isVisible() && !context.getChart().hasDataTable()) {
			if (isBar)
				Bar3DAxisRenderer.drawCategoryAxis(seriesLength, context.getPrimaryValueAxis(), context);
			else {
				ChartAxisRenderer.drawCategoryAxis(seriesLength, bounds.copy(), isBar, context.getPrimaryValueAxis(), context);
			}
		}
		
		if (context.getSeriesAxis2().getOptions() != null && context.getSeriesAxis2().getOptions().isVisible()) {
			ChartAxisRenderer.drawDepthAxis(context.getSeriesAxis2(), context, seriesLength);
		}
	}
}
