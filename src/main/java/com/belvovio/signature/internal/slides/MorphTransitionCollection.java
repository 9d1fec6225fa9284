/*
 * Sets up a chart render context on the given axes, with one series laid out from the first chart
 * model; an empty array throws.
 */
package com.belvovio.signature.internal.slides;

class MorphTransitionCollection extends ChartRenderContext {
	MorphTransitionCollection(ChartModel[] chartModels, AxisBase xAxis, AxisBase yAxis) {
		super(xAxis, yAxis);
		SeriesPointLayout linePointLayout = new SeriesPointLayout(this, chartModels[0]);
		series.addItem(linePointLayout);
		onLayout(linePointLayout);
	}
}
