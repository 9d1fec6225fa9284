/*
 * Writes a point record as the common header followed by signed 32-bit X and Y values.
 */
package com.belvovio.signature.internal.c.a.s.internal.writers2;

import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.c.a.s.internal.metafile.PointRecord;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.records2.RecordHandler;

public class PointRecordWriter extends RecordHandler {

    @Override
    public boolean write(RecordHeader record, BinaryWriter writer) {
        writeHeader(record, writer);
        // No cast is done here; X and Y are read from a PointRecord constructed from the incoming
        // header.
        PointRecord element = new PointRecord(record);
        writer.writeInt(element.getX());
        writer.writeInt(element.getY());
        return true;
    }
}
