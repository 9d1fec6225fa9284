/*
 * Writes a PenBrushRecord after the common header: the brush through SizeWriter, the pen through
 * PointSerializer, then the flags as an unsigned 32-bit value. The fully qualified names refer to
 * the same recordwriters2 classes as the imports.
 */
package com.belvovio.signature.internal.c.a.s.internal.writers2;

import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.c.a.s.internal.metafile.PenBrushRecord;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.recordwriters2.PointSerializer;
import com.belvovio.signature.internal.c.a.s.internal.records2.RecordHandler;

public class PairRecordWriter extends RecordHandler {

    @Override
    public boolean write(RecordHeader record, BinaryWriter writer) {
        this.writeHeader(record, writer);
        PenBrushRecord createPenBrushRecord = (PenBrushRecord) record;

        // The brush is written before the pen; swapping these calls changes the byte layout a
        // reader expects.
        com.belvovio.signature.internal.c.a.s.internal.recordwriters2.SizeWriter sizeWriter = new com.belvovio.signature.internal.c.a.s.internal.recordwriters2.SizeWriter();
        sizeWriter.write(writer, createPenBrushRecord.getBrush());

        com.belvovio.signature.internal.c.a.s.internal.recordwriters2.PointSerializer pointSerializer = new PointSerializer();
        pointSerializer.write(writer, createPenBrushRecord.getPen());

        // The flags come last and are masked to unsigned, e.g. -1 is written as 4294967295.
        writer.writeUInt32(createPenBrushRecord.getFlags() & 0xffffffffL);

        return true;
    }
}
