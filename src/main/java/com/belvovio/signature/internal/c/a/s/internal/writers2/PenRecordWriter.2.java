/*
 * Writes a pen record: the header, the pen handle as an unsigned 32-bit value, then the pen
 * description through DescriptorWriter.
 */
package com.belvovio.signature.internal.c.a.s.internal.writers2;

import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.c.a.s.internal.metafile.PenRecord2;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.records2.RecordHandler;
import com.belvovio.signature.internal.serialization.internal.writers.DescriptorWriter;

public class PenRecordWriter extends RecordHandler {
    @Override
    public boolean write(RecordHeader record, BinaryWriter writer) {
        writeHeader(record, writer);

        // A cast failure here leaves the header written but no handle or pen.
        PenRecord2 pen = (PenRecord2) record;
        writer.writeUInt32(pen.getHandle() & 0xffFFffFFL);
        new DescriptorWriter().write(writer, pen.getPen());
        return true;
    }
}
