/*
 * Exposes a chart's legend entries as an indexed, counted view that is recomputed from the chart
 * data on every call. In one mode entries follow the data points of the first series; in the other
 * they are each series' entry in order, followed by every trendline's entry. get_Item chooses the
 * mode with LegendLayout2.usesPointColors, while getCount uses
 * ChartLayoutHelper.isColorVariedSingleSeries. Both also treat a single pie or doughnut series as
 * point mode, so a change to one mode test must be mirrored in the other to keep index and count
 * aligned.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.slides.ms.System.IDisposable;

import java.util.Iterator;

public class LegendEntryCollection implements ILegendEntryCollection
{
    private Chart chart;
    
    LegendEntryCollection(Chart simpleChart)
    {
        this.chart = simpleChart;
    }
    
    @Override
    public final ILegendEntryProperties get_Item(int index)
    {
        // The size check comes before usesPointColors, and the single-series test guards
        // get_Item(0), so a chart with no series falls to the series branch.
        if ((this.chart.getChartData().getSeries().size() > 0 && LegendLayout2.usesPointColors(this.chart.getChartData()
                .getSeries())) ||
                (this.chart.getChartData().getSeries().size() == 1 && (ChartTypeCharacterizer.isChartTypePie(this.chart.getChartData()
                        .getSeries().get_Item(0).getType()) || ChartTypeCharacterizer.isChartTypeDoughnut(this.chart.getChartData()
                        .getSeries().get_Item(0).getType()))))
        {
            // In point mode the index selects a data point of the first series, and its related
            // legend entry is returned.
            return ((ChartDataPoint)this.chart.getChartData().getSeries().get_Item(0).getDataPoints().get_Item(index))
                    .getRelatedLegendEntry();
        }
        else
        {
            // Trendline entries are gathered apart and appended after all series entries. For
            // example, series A with one trendline, B with none and C with two give [A, B, C,
            // A.t1, C.t1, C.t2], so index 3 is A.t1.
            List<ILegendEntryProperties> store = new List<ILegendEntryProperties>();
            List<ILegendEntryProperties> storeInput = new List<ILegendEntryProperties>();
            
            Iterator it = this.chart.getChartData().getSeries().iterator();
            try {
                for (ChartSeries chartSeries; it.hasNext();) {
                    chartSeries = (ChartSeries)it.next();
                    
                    store.addItem(chartSeries.getRelatedLegendEntry());
                    // Series whose trendline collection is null add no trendline entries.
                    if (chartSeries.getTrendLines() != null) {
                        Iterator it1 = chartSeries.getTrendLines().iterator();
                        try {
                            for (Trendline trendline; it1.hasNext();) {
                                trendline = (Trendline)it1.next();
                                
                                storeInput.addItem(trendline.getRelatedLegendEntry());
                            }
                        } finally {
                            if (com.belvovio.signature.internal.util2.TypeHelper.isInstance(it1, IDisposable.class)) {
                                ((IDisposable)it1).dispose();
                            }
                        }
                        
                    }
                }
            } finally {
                if (com.belvovio.signature.internal.util2.TypeHelper.isInstance(it, IDisposable.class)) {
                    ((IDisposable)it).dispose();
                }
            }
            
            store.addRange(storeInput);
            // The index counts series entries first, then trendline entries.
            return store.get_Item(index);
        }
    }
    
    @Override
    public final int getCount()
    {
        // This is the series-mode test: neither color-varied nor a single pie or doughnut series.
        if ((!ChartLayoutHelper.isColorVariedSingleSeries(this.chart) &&
                (this.chart.getChartData().getSeries().size() != 1 || (!ChartTypeCharacterizer.isChartTypePie(this.chart.getChartData()
                        .getSeries().get_Item(0).getType()) && !ChartTypeCharacterizer.isChartTypeDoughnut(this.chart.getChartData()
                        .getSeries().get_Item(0).getType())))))
        {
            // The count starts at the number of series and adds each trendline. The example above
            // gives 3 + 1 + 0 + 2 = 6.
            int resultCount = this.chart.getChartData().getSeries().size();
            
            Iterator it = this.chart.getChartData().getSeries().iterator();
            try {
                for (ChartSeries chartSeries; it.hasNext();) {
                    chartSeries = (ChartSeries)it.next();
                    if (chartSeries.getTrendLines() != null) {
                        resultCount += chartSeries.getTrendLines().getCount();
                    }
                }
            } finally {
                if (com.belvovio.signature.internal.util2.TypeHelper.isInstance(it, IDisposable.class)) {
                    ((IDisposable)it).dispose();
                }
            }

            return resultCount;
        }
        else
        {
            // In point mode the count is the number of data points in the first series.
            return (this.chart.getChartData().getSeries().get_Item(0).getDataPoints().size());
        }
    }
    
}
