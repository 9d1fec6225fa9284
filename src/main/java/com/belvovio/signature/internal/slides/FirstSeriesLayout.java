/*
 * Builds a series container with an element for the first wrapped series only; seriesArray must
 * hold at least one item.
 */
package com.belvovio.signature.internal.slides;

class FirstSeriesLayout extends ChartSeriesContainer {

    FirstSeriesLayout(ChartSeriesWrapper[] seriesArray, AxisBase categoryAxisDescription, AxisBase valueAxisDescription) {
        super(categoryAxisDescription, valueAxisDescription);
        SeriesElement first = new SeriesElement(this, seriesArray[0]);
        series.addItem(first);
        createElements(first);
    }
}
