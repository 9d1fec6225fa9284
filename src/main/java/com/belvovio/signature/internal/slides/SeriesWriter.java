/*
 * Base for series writers: subclasses write a series against a data layout and write its settings
 * into a ChartSeries5 node.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.markup2.ChartDataLayout;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ChartSeries5;

abstract class SeriesWriter {
    abstract void writeSeries(ChartSeries series, ChartDataLayout paragraphDataLayout);
    abstract void writeSeriesSettings(ChartSeries series, ChartSeries5 chartSerie);
}
