/*
 * Writes a RectRecord as the common header followed by left, top, right and bottom, in that order,
 * each as an unsigned 32-bit value.
 */
package com.belvovio.signature.internal.c.a.s.internal.writers2;

import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RectRecord;
import com.belvovio.signature.internal.c.a.s.internal.records2.RecordHandler;

public class QuadUInt32RecordWriter extends RecordHandler {

    @Override
    public boolean write(RecordHeader record, BinaryWriter writer) {
        this.writeHeader(record, writer);

        RectRecord rectRecord = (RectRecord) record;
        // Coordinates are masked, so a negative left of -10 is written as 4294967286.
        writer.writeUInt32(rectRecord.getLeft() & 0xffffffffL);
        writer.writeUInt32(rectRecord.getTop() & 0xffffffffL);
        writer.writeUInt32(rectRecord.getRight() & 0xffffffffL);
        writer.writeUInt32(rectRecord.getBottom() & 0xffffffffL);

        return true;
    }
}
