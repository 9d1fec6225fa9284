/*
 * Read-only collection of chart series backed by a list, whose package-level add and remove also
 * set or clear each series' link to the owning series group.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.IGenericEnumerator;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.slides.ms.System.SystemArray;

class ChartSeriesCollection3 implements IChartSeriesReadonlyCollection
{
    private List<IChartSeries> seriesList = new List<IChartSeries>();
    /**
     * Group handed to each series on add; it is set once, at construction.
     */
    private ChartSeriesGroup parentGroup;

    @Override
    public final IChartSeries get_Item(int index)
    {
        return seriesList.get_Item(index);
    }

    @Override
    public final int size()
    {
        return seriesList.size();
    }

    @Override
    public final void copyTo(SystemArray array, int index)
    {
        seriesList.copyTo(array, index);
    }

    @Override
    public final boolean isSynchronized()
    {
        return false;
    }

    /**
     * The collection does no synchronizing of its own, so any locking has to use the collection
     * itself.
     */
    @Override
    public final Object getSyncRoot()
    {
        return this;
    }

    @Override
    public final IGenericEnumerator<IChartSeries> iterator()
    {
        return seriesList.iterator();
    }

    @Override
    public final IGenericEnumerator<IChartSeries> iteratorJava() {
        return seriesList.iteratorJava();
    }

    ChartSeriesCollection3(ChartSeriesGroup group) {
        parentGroup = group;
    }

    /**
     * The parent link is set before appending; there is no duplicate check, so adding twice lists
     * the series twice.
     */
    final void add(ChartSeries series) {
        series.setParentSeriesGroup(parentGroup);
        seriesList.addItem(series);
    }

    /**
     * The parent link is cleared even when the series is not in the list.
     */
    final void remove(ChartSeries series) {
        series.setParentSeriesGroup((ChartSeriesGroup)null);
        seriesList.removeItem(series);
    }

    public final int indexOfSeries(IChartSeries iChartSeries) {
        return seriesList.indexOf(iChartSeries);
    }
}
