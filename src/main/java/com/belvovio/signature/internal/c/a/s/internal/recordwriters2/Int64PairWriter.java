/*
 * Writes an Extent's width and height, each masked to an unsigned 32-bit value written through the
 * long overload.
 */
package com.belvovio.signature.internal.c.a.s.internal.recordwriters2;

import com.belvovio.signature.internal.c.a.s.internal.recordtypes.Extent;
import com.belvovio.signature.internal.c.a.s.internal.records.MetafileRecord;
import com.belvovio.signature.internal.c.a.s.internal.streams.RecordStreamWriter;

public class Int64PairWriter extends RecordWriter {

    public void write(RecordStreamWriter writer, MetafileRecord entry) {
        Extent pair = (Extent) entry;
        // A width of -2 is written as 4294967294.
        writer.write(pair.getWidth() & 0xFFFFFFFFL);
        writer.write(pair.getHeight() & 0xFFFFFFFFL);
    }
}
