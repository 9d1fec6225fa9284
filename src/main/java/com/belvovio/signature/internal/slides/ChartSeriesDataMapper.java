/*
 * Copies the geography setting between a chart series' index holder and a ChartDataLayout in both
 * directions. Reading takes it from the layout; writing builds a fresh layout only when the series
 * has a geography.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.markup2.ChartDataLayout;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ChartSeries5;

class ChartSeriesDataMapper extends SeriesWriter{
    @Override
    void writeSeries(ChartSeries series, ChartDataLayout layout)
    {
        if (layout.getGeography() != null)
        {
            series.getIndexHolder().setGeography(layout.getGeography());
        }
    }

    @Override
    void writeSeriesSettings(ChartSeries series, ChartSeries5 settings)
    {
        // With no geography, the settings' layout property is left as it was rather than cleared.
        if (series.getIndexHolder().getGeography() != null)
        {
            ChartDataLayout layout = new ChartDataLayout();
            layout.setGeography(series.getIndexHolder().getGeography());
            settings.setLayoutPr(layout);
        }
    }
}
