/*
 * Builds a chart series container from wrapped series data: each entry becomes a ChartSeriesPoints
 * series, is added and gets its elements created, then descendants are sorted once after all
 * series are in.
 */
package com.belvovio.signature.internal.slides;

class ConnectorItemCollection extends ChartSeriesContainer {
    ConnectorItemCollection(ChartSeriesWrapper[] formats, AxisBase category, AxisBase value) {
        super(category, value);
        for (ChartSeriesWrapper data : formats) {
            ChartSeriesPoints series = new ChartSeriesPoints(this, data);
            this.series.addItem(series);
            createElements(series);
        }
        getSortedDescendants();
    }
}
