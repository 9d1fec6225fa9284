/*
 * Writes an OffsetDataElement: the header, the size, the offset and then the raw data bytes.
 */
package com.belvovio.signature.internal.c.a.s.internal.writers2;

import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.c.a.s.internal.metafile.OffsetDataElement;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.records2.RecordHandler;

public class OffsetDataRecordWriter extends RecordHandler {

    @Override
    public boolean write(RecordHeader record, BinaryWriter writer) {
        this.writeHeader(record, writer);
        OffsetDataElement element = (OffsetDataElement) record;
        // Only the low 16 bits of the size survive, yet they fill a 32-bit unsigned field; a size
        // of 70000 is written as 4464.
        writer.writeUInt((long) (element.getSize() & 0xffff));
        writer.writeUInt(element.getOffset13() & 4294967295L);
        writer.writeBytes(element.getData());
        return true;
    }
}
