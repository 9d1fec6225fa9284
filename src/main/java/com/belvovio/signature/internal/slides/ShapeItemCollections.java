/*
 * Copies entries both ways between a ChartSeriesCollection and an OdfSequence's CellXf children.
 * populate turns each child into a FontTableHeader through FormatCopier.applyFormat. drain sets
 * the sequence count, then appends one child per header through FormatCopier.extractFormat.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.internal.markup2.CellXf;
import com.belvovio.signature.internal.c.a.s.internal.markup2.OdfSequence;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

class ShapeItemCollections {
    public static void populate(ChartSeriesCollection series, OdfSequence sequence) {
        // A null sequence leaves the series unchanged.
        if (sequence == null) {
            return;
        }

        for (CellXf cellXf : sequence.getChildren()) {
            FontTableHeader header = new FontTableHeader();
            FormatCopier.applyFormat(header, cellXf);
            series.addSeries(header);
        }
    }

    public static void drain(ChartSeriesCollection series,OdfSequence sequence) {
        if (series == null) {
            return;
        }

        // The count is written before the children are appended, masked to its unsigned 32-bit
        // value.
        sequence.setCount(series.getCount() & 0xffffffffL);
        Iterator<FontTableHeader> enumerator = series.iterator();
        try {
            while (enumerator.hasNext()) {
                FontTableHeader header =  enumerator.next();
                CellXf cellXf = sequence.addChild();
                FormatCopier.extractFormat(header, cellXf);
            }
        } finally {
            // Runs in finally, so a disposable iterator is released even if extractFormat throws.
            if  (TypeHelper.isInstanceOf(enumerator, IDisposable.class)) {
                ((IDisposable) enumerator).dispose();
            }
        }
    }
}
