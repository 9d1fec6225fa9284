/*
 * Transfers chart series between a ChartExContainer's plot area and an IChartData model.
 * writeSeries adds one data series per plot-area series, in order, and loads categories once.
 * writeSeriesBindings then writes each group's series data back into the plot area's data section.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.markup2.ChartSeries5;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ChartExContainer;
import com.belvovio.signature.internal.c.a.s.internal.markup2.PlotAreaContainer;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

class ChartSerializer {
    public static void writeSeries(IChartData ddata, ChartExContainer container, ChartSeriesHolder seriesHolder) {
        // Kept across iterations so that later series can join the group opened by an earlier one.
        ChartSeriesGroup group = null;
        final PlotAreaContainer plotArea = container.getChart().getPlotArea().getContainer();
        for (int num = 0; num < plotArea.getSeries().length; num++) {
            ChartSeries5 ser = plotArea.getSeries()[num];
            IChartSeries s = null;
            int type = ChartFormatApplier.seriesTypeToCode(container.getChart().getPlotArea(), ser);
            boolean isBox = (type == 77);
            // Code 77 is the only one with isBox true; it always opens a new group, which becomes
            // the remembered one. For example, codes 5, 5, 77, 5 give groups G1, G1, G2, G2.
            if (group != null && type != 77)
                s = ((ChartSeriesCollection) ddata.getSeries()).addSeries(type, group, isBox);
            else {
                s = ((ChartSeriesCollection) ddata.getSeries()).addSeries(type, isBox);
                group = (ChartSeriesGroup) s.getParentSeriesGroup();
            }
            // The loop position is stored as an unsigned long, so each series keeps its plot-area
            // order.
            TypeHelper.as(s, ChartSeries.class).getIndexHolder().setValue(num & 0xFFFFFFFFL);
            // This runs only while no categories exist, normally on the first series; if a load
            // leaves the collection empty, the next series retries.
            if (ddata.getCategories().size() == 0) {
                ChartCategoryLoader.loadCategories((ChartCategoryCollection) ddata.getCategories(), ser, container);
            }
            ChartSeriesWriter.writeChartSeries(s, ser, container, seriesHolder);
        }
    }

    public static void writeSeriesBindings(IChart chart, ChartExContainer container, IdAllocator idAllocator) {
        Iterator groups = chart.getChartData().getSeriesGroups().iterator();
        try {
            while (groups.hasNext()) {
                Iterator seriesIterator = ((ChartSeriesGroup) groups.next()).getSeries().iterator();
                try {
                    while (seriesIterator.hasNext()) {
                        ChartSeriesWriter.writeSeriesData((IChartSeries) seriesIterator.next(), container.getChart().getPlotArea().getContainer().getData(), container, idAllocator);
                    }
                } finally {
                    // Disposal runs in finally, even after a throw, and only when the iterator is
                    // IDisposable.
                    if (TypeHelper.is(seriesIterator, IDisposable.class)) {
                        ((IDisposable) seriesIterator).dispose();
                    }
                }
            }
        } finally {
            if (TypeHelper.is(groups, IDisposable.class)) {
                ((IDisposable) groups).dispose();
            }
        }
    }
}
