/*
 * Writes a string record: the header, then the tag, offset and length as unsigned 32-bit values,
 * then the raw bytes if present.
 */
package com.belvovio.signature.internal.c.a.s.internal.writers2;

import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.metafile.StringRecord;
import com.belvovio.signature.internal.c.a.s.internal.records2.RecordHandler;

public class StringRecordWriter extends RecordHandler {
    @Override
    public boolean write(RecordHeader record, BinaryWriter writer) {
        writeHeader(record, writer);

        final StringRecord d = (StringRecord) record;
        writer.writeUInt32(d.getTag() & 0xffFFffFFL);
        writer.writeUInt32(d.getOffset() & 0xffFFffFFL);
        writer.writeUInt32(d.getLength() & 0xffFFffFFL);
        // Null raw bytes leave only the three fields; the length is taken from its getter, not
        // from the array's size.
        if (d.getRawBytes() != null) {
            writer.writeBytes(d.getRawBytes());
        }
        return true;
    }
}
