/*
 * Chart render context holding one bar series layout built from the first chart only; charts must
 * be non-empty.
 */
package com.belvovio.signature.internal.slides;

class SliceItemList extends ChartRenderContext {
    SliceItemList(ChartModel[] charts, AxisBase xAxis, AxisBase yAxis) {
        super(xAxis, yAxis);
        BarSeriesLayout barSeries = new BarSeriesLayout(this, charts[0]);
        series.addItem(barSeries);
        createElements(barSeries);
    }
}
