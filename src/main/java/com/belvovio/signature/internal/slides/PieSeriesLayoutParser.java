/*
 * A SeriesWriter subclass for pie series layouts that changes neither the series nor the series
 * data.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.markup2.ChartDataLayout;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ChartSeries5;
import com.belvovio.signature.internal.c.a.s.internal.markup2.EmptyElement6;
import com.belvovio.signature.internal.util2.TypeHelper;

class PieSeriesLayoutParser extends SeriesWriter {
    @Override
    void writeSeries(ChartSeries series, ChartDataLayout layout) {
        // layout and its aggregation-or-binning wrapper must be non-null; only the wrapped element
        // may be null.
        if (layout.getAggregationOrBinning().getElement() == null)
            return;

        if (TypeHelper.isInstanceOf(layout.getAggregationOrBinning().getElement(), EmptyElement6.class)) {
        }
    }

    @Override
    void writeSeriesSettings(ChartSeries series, ChartSeries5 seriesData) {
    }
}
