/*
 * Keeps an ordered list of FontTableHeader entries with the workbook given at construction. Count,
 * indexed access and iteration all delegate to that list.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.IGenericEnumerable;
import com.belvovio.signature.internal.slides.Collections.Generic.IGenericEnumerator;
import com.belvovio.signature.internal.slides.Collections.Generic.List;

class ChartSeriesCollection implements IGenericEnumerable<FontTableHeader>
{
    public final int getCount()
    {
        return series.size();
    }

    private List<FontTableHeader> series = new List<FontTableHeader>();
    private ChartDataWorkbook workbook;

    ChartSeriesCollection(ChartDataWorkbook model)
    {
        this.workbook = model;
    }

    public final FontTableHeader getSeriesAt(int index)
    {
        return series.get_Item(index);
    }

    final int addSeries(FontTableHeader series)
    {
        this.series.addItem(series);
        // The index comes from indexOf after the add rather than from the list size, so an object
        // added twice reports whatever position indexOf finds.
        return this.series.indexOf(series);
    }

    @Override
    public final IGenericEnumerator<FontTableHeader> iterator()
    {
        return series.iterator();
    }

}
