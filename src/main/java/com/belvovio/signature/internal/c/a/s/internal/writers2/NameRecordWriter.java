/*
 * Writes a CreateBrushRecord: the header, the brush index as an unsigned 32-bit value, then the
 * brush description through SizedWriter.
 */
package com.belvovio.signature.internal.c.a.s.internal.writers2;

import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.c.a.s.internal.metafile.CreateBrushRecord;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.records2.RecordHandler;
import com.belvovio.signature.internal.serialization.internal.writers.SizedWriter;

public class NameRecordWriter extends RecordHandler {
    @Override
    public boolean write(RecordHeader record, BinaryWriter writer) {
        writeHeader(record, writer);

        // A record of another type fails here with ClassCastException after its header has been
        // written.
        CreateBrushRecord brush = (CreateBrushRecord) record;
        writer.writeUnsigned(brush.getIhBrush() & 4294967295L);
        new SizedWriter().write(writer, brush.getLogBrush());
        return true;
    }
}
