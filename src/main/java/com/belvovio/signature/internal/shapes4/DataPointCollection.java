/*
 * Keeps the points of one chart series in the inherited InnerList, creates them on request and
 * returns them by position, cast to SeriesPoint.
 */
package com.belvovio.signature.internal.shapes4;

class DataPointCollection extends CollectionBase implements IndexedSource {

    private ChartOptions series;

    private ChartModel chart;


    DataPointCollection(ChartModel chart, ChartOptions series) {
        this.chart = chart;
        this.series = series;
    }

    public ChartOptions getSeries() {
        return this.series;
    }

    @Override
    public IStyleProperties getItem(int index) {
        return (SeriesPoint) InnerList.get(index);
    }

    SeriesPoint getPointAt(int index) {
        return (SeriesPoint) InnerList.get(index);
    }

    /**
     * Creates a point bound to this chart and collection, tags it with seriesIndex, appends it and
     * returns its position; on an empty list this returns 0, and each call grows the list by one.
     */
    @Override
    public int getLength(int seriesIndex) {
        SeriesPoint point;

        point = new SeriesPoint(this.chart, this);
        point.setIndex(seriesIndex);
        com.belvovio.signature.internal.vendor.office.cells.runtime.lang.collections.ListUtil.add(InnerList, point);

        return InnerList.size() - 1;
    }

    /**
     * Refreshes the points in list order; an exception from refresh stops the loop and propagates.
     */
    void updatePoints() throws Exception {
        for (Object item : InnerList) {
            ((SeriesPoint) item).refresh();
        }
    }

    @Override
    public Object get(int index) { return  getItem(index); }
}
