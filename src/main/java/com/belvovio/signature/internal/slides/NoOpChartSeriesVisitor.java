/*
 * Series writer whose two overrides have empty bodies, so series data and series settings passed
 * through it produce no output.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.markup2.ChartDataLayout;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ChartSeries5;

class NoOpChartSeriesVisitor extends SeriesWriter {
    @Override
    void writeSeries(ChartSeries source, ChartDataLayout target) {
    }

    @Override
    void writeSeriesSettings(ChartSeries source, ChartSeries5 target) {
    }
}
