/*
 * Writes a NamedEscapeRecord after the common header: name length, escape code and data size as
 * 32-bit values, then the encoded name bytes and the raw data bytes, with no padding between them.
 */
package com.belvovio.signature.internal.c.a.s.internal.writers2;

import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.c.a.s.internal.metafile.NamedEscapeRecord;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.records2.RecordHandler;
import com.belvovio.signature.internal.buffer3.Encoding2;

public class BoundsRecordWriter extends RecordHandler {

    @Override
    public boolean write(RecordHeader record, BinaryWriter writer) {
        this.writeHeader(record, writer);

        NamedEscapeRecord truetypeDataEscapeRecord = (NamedEscapeRecord) record;
        // Only the low 16 bits of the name length reach the 32-bit field, so 0x12345 is written as
        // 0x2345.
        writer.writeUInt32(truetypeDataEscapeRecord.getNameLength() & 0xffff);
        writer.writeUInt32(truetypeDataEscapeRecord.getEscapeCode() & 0xffffffffL);
        writer.writeUInt32(truetypeDataEscapeRecord.getDataSize() & 0xffffffffL);
        // The number of name bytes written is whatever the shared Encoding2 instance produces;
        // nothing here compares it with the length written above.
        writer.writeBytes(Encoding2.getInstance().encode(truetypeDataEscapeRecord.getName()));
        writer.writeBytes(truetypeDataEscapeRecord.getData());

        return true;
    }
}
