/*
 * Builds a chart layout: each input series is wrapped in a DataPointLayout, added and passed to
 * onLayout in array order, then getSortedDescendants and createElements run.
 */
package com.belvovio.signature.internal.slides;

class ShapeCollectionLayout extends ChartSeriesContainer
{
    ShapeCollectionLayout(ChartSeriesWrapper[] seriesCollection, AxisBase categoryAxis, AxisBase seriesAxis)
    {
        super(categoryAxis, seriesAxis);
        for (ChartSeriesWrapper nativeSeries : seriesCollection)
        {
            DataPointLayout series = new DataPointLayout(this, nativeSeries);
            this.series.addItem(series);
            onLayout(series);
        }

        getSortedDescendants();
        // An empty seriesCollection fails here with ArrayIndexOutOfBoundsException.
        createElements(seriesCollection[0].getSeries());
    }
}
