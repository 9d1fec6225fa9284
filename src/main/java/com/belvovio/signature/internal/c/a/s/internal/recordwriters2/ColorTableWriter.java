/*
 * Writes a Scanline as three values masked to 16 bits, then each span through PointWriter, then
 * the span count last.
 */
package com.belvovio.signature.internal.c.a.s.internal.recordwriters2;

import com.belvovio.signature.internal.c.a.s.internal.recordtypes.Scanline;
import com.belvovio.signature.internal.c.a.s.internal.records.MetafileRecord;
import com.belvovio.signature.internal.c.a.s.internal.streams.RecordStreamWriter;

public class ColorTableWriter extends RecordWriter {

    public void write(RecordStreamWriter writer, MetafileRecord entry) {
        Scanline run = (Scanline) entry;
        // Masking keeps the low 16 bits, so -1 is written as 65535.
        writer.write(run.getRunIndex() & 0xFFFF);
        writer.write(run.getStartRow() & 0xFFFF);
        writer.write(run.getEndRow() & 0xFFFF);
        // The number of spans written comes from the array length. The count written after the
        // spans comes from getSpanCount.
        for (int span = 0; span < run.getSpans().length; span++) (new PointWriter()).write(writer, run.getSpans()[span]);
        writer.write(run.getSpanCount() & 0xFFFF);
    }
}
