/*
 * Writes a transform record: the header, the origin through SizeWriter, and an unsigned count.
 * Then come the x and y scales, each converted by TypeHelper.toFixedPoint with 13 as its second
 * argument and written as a signed 32-bit int.
 */
package com.belvovio.signature.internal.c.a.s.internal.writers2;

import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.metafile.TransformRecord;
import com.belvovio.signature.internal.c.a.s.internal.records2.RecordHandler;
import com.belvovio.signature.internal.c.a.s.internal.recordwriters2.SizeWriter;
import com.belvovio.signature.internal.util2.TypeHelper;

public class TransformRecordWriter extends RecordHandler {
    @Override
    public boolean write(RecordHeader record, BinaryWriter writer) {
        writeHeader(record, writer);

        TransformRecord transform = (TransformRecord) record;

        new SizeWriter().write(writer, transform.getOrigin());
        // The count sits between the origin and the scales, and x is written before y.
        writer.writeUInt32(transform.getCount() & 0xffFFffFFL);
        writer.writeInt32(TypeHelper.toFixedPoint(transform.getScaleX(), 13));
        writer.writeInt32(TypeHelper.toFixedPoint(transform.getScaleY(), 13));
        return true;
    }
}
