/*
 * Wraps each mixed series in a DataLabelLayout6, adds it to the series list and creates its
 * elements, then sorts descendants. mixedSeries needs at least one entry, because the elements of
 * the first entry's series are created last.
 */
package com.belvovio.signature.internal.slides;

class ComboItemList extends ChartSeriesContainer {
    ComboItemList(ChartSeriesWrapper[] mixedSeries, AxisBase primaryAxis, AxisBase secondaryAxis) {
        super(primaryAxis, secondaryAxis);
        for (ChartSeriesWrapper mixedSerie : mixedSeries) {
            DataLabelLayout6 wrapped = new DataLabelLayout6(this, mixedSerie);
            series.addItem(wrapped);
            createElements(wrapped);
        }
        getSortedDescendants();
        createElements(mixedSeries[0].getSeries());
    }
}
