/*
 * Keeps an in-memory list of named chart series for a chart workbook and exposes it as an
 * enumerable; callers add series with addSeries and read them back through iterator or getCount.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.IGenericEnumerable;
import com.belvovio.signature.internal.slides.Collections.Generic.IGenericEnumerator;
import com.belvovio.signature.internal.slides.Collections.Generic.List;

class ChartSeriesCollection2 implements IGenericEnumerable<NamedValue2> {
    private List<NamedValue2> series = new List<NamedValue2>();
    private ChartDataWorkbook workbook;


    ChartSeriesCollection2(ChartDataWorkbook workbook) {
        this.workbook = workbook;
    }

    public final int getCount() {
        return series.size();
    }

    /**
     * Appends to the end, so iterator yields series in the order they were added, and duplicates
     * are kept.
     */
    final void addSeries(NamedValue2 ns) {
        series.addItem(ns);
    }

    @Override
    public final IGenericEnumerator<NamedValue2> iterator() {
        return series.iterator();
    }

}
