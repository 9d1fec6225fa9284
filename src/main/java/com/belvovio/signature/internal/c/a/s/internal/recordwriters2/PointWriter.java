/*
 * Writes a Span as its width and height, each masked to 16 bits. ColorTableWriter calls it once
 * per span.
 */
package com.belvovio.signature.internal.c.a.s.internal.recordwriters2;

import com.belvovio.signature.internal.c.a.s.internal.records.MetafileRecord;
import com.belvovio.signature.internal.c.a.s.internal.recordtypes.Span;
import com.belvovio.signature.internal.c.a.s.internal.streams.RecordStreamWriter;

public class PointWriter extends RecordWriter {

    public void write(RecordStreamWriter writer, MetafileRecord entry) {
        Span span = (Span) entry;
        writer.write(span.getWidth() & 0xFFFF);
        writer.write(span.getHeight() & 0xFFFF);
    }
}
