/*
 * Writes a BrushEntry as its kind masked to 16 bits, then its brush through PointSerializer, then
 * its index masked to 16 bits.
 */
package com.belvovio.signature.internal.c.a.s.internal.recordwriters2;

import com.belvovio.signature.internal.c.a.s.internal.records.MetafileRecord;
import com.belvovio.signature.internal.c.a.s.internal.recordtypes.BrushEntry;
import com.belvovio.signature.internal.c.a.s.internal.streams.RecordStreamWriter;

public class EntryWriter extends RecordWriter {

    public void write(RecordStreamWriter writer, MetafileRecord entry) {
        BrushEntry font = (BrushEntry) entry;
        writer.write(font.getKind() & 0xFFFF);
        (new PointSerializer()).write(writer, font.getBrush());
        writer.write(font.getIndex() & 0xFFFF);
    }
}
