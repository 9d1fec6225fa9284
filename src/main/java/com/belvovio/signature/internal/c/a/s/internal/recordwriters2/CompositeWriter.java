/*
 * Writes a Pen record as its flags masked to 16 bits, then its width through PenWidthWriter, then
 * its colour through PointSerializer, in that order.
 */
package com.belvovio.signature.internal.c.a.s.internal.recordwriters2;

import com.belvovio.signature.internal.c.a.s.internal.records.MetafileRecord;
import com.belvovio.signature.internal.c.a.s.internal.recordtypes.Pen;
import com.belvovio.signature.internal.c.a.s.internal.streams.RecordStreamWriter;

public class CompositeWriter extends RecordWriter {

    public void write(RecordStreamWriter writer, MetafileRecord entry) {
        Pen pen = (Pen) entry;
        writer.write(pen.getFlags() & 0xFFFF);
        (new PenWidthWriter()).write(writer, pen.getPenWidth());
        (new PointSerializer()).write(writer, pen.getColor());
    }
}
