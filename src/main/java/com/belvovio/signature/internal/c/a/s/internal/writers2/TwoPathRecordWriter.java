/*
 * Writes a record holding a box and two further values: the header, the box through QuadWriter,
 * then the first and second values, each through its own SizeWriter, in that order.
 */
package com.belvovio.signature.internal.c.a.s.internal.writers2;

import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.metafile.TwoPathRecord;
import com.belvovio.signature.internal.c.a.s.internal.records2.RecordHandler;
import com.belvovio.signature.internal.c.a.s.internal.recordwriters2.QuadWriter;
import com.belvovio.signature.internal.c.a.s.internal.recordwriters2.SizeWriter;

public class TwoPathRecordWriter extends RecordHandler {
    @Override
    public boolean write(RecordHeader record, BinaryWriter writer) {
        writeHeader(record, writer);

        final TwoPathRecord ellipse = (TwoPathRecord) record;
        new QuadWriter().write(writer, ellipse.getBox());
        // First and second use the same serializer, so only their order tells them apart in the
        // output.
        new SizeWriter().write(writer, ellipse.getFirst());
        new SizeWriter().write(writer, ellipse.getSecond());
        return true;
    }
}
