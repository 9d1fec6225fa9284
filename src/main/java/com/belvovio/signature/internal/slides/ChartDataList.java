package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;

/// <summary>
/// Represents list of chart data entity.
/// </summary>
/// <typeparam name="T">Type of list item.</typeparam>
class ChartDataList < T > extends List<T> {
    private ChartData chartData;

    /**
     * Null is rejected up front. Any other IChartData that is not a ChartData fails the cast with
     * ClassCastException.
     */
    public ChartDataList(IChartData chartData) {
        if (chartData == null) {
            throw new ArgumentNullException("chartData argument can't be null");
        }

        this.chartData = (ChartData) chartData;
    }

    /// <summary>
    /// Add item to list.
    /// </summary>
    /// <param name="item">Target item.</param>
    @Override
    public final void addItem(T item) {
        // These overrides are final, so subclasses cannot change how items are added, removed or
        // inserted. Each one passes straight to List.
        super.addItem(item);
    }

    /// <summary>
    /// Remove item from list.
    /// </summary>
    /// <param name="item">Target item.</param>
    @Override
    public final boolean removeItem(T item) {
        return super.removeItem(item);
    }

    /// <summary>
    /// Insert item in list.
    /// </summary>
    /// <param name="index">The index to insert the target item.</param>
    /// <param name="item">The target item.</param>
    @Override
    public final void insertItem(int index, T item) {
        super.insertItem(index, item);
    }
}
