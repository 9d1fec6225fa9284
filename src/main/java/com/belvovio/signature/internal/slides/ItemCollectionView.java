/*
 * Builds a chart series container from the given series and axes, wrapping each series in a
 * ChartSeriesItem and creating its elements before the descendants are sorted.
 */
package com.belvovio.signature.internal.slides;

class ItemCollectionView extends ChartSeriesContainer {
    /**
     * Initializes a new instance of the {@link ItemCollectionView} class.
     */
    ItemCollectionView(ChartSeriesWrapper[] series, AxisBase categoryAxis, AxisBase valueAxis) {
        super(categoryAxis, valueAxis);
        // Each series is added to the list first and then gets its elements, so the item is
        // already part of this container when createElements runs.
        for (ChartSeriesWrapper chartSeries : series) {
            ChartSeriesItem item = new ChartSeriesItem(this, chartSeries);
            this.series.addItem(item);
            createElements(item);
        }

        // Runs once, after every series has its elements, so the sort sees the complete set.
        getSortedDescendants();
    }
}
