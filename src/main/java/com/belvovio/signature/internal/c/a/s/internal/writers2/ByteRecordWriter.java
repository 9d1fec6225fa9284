/*
 * Writes a TextAlignmentRecord as the common header followed by its alignment mode as one unsigned
 * 32-bit value.
 */
package com.belvovio.signature.internal.c.a.s.internal.writers2;

import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.metafile.TextAlignmentRecord;
import com.belvovio.signature.internal.c.a.s.internal.records2.RecordHandler;

public class ByteRecordWriter extends RecordHandler {

    @Override
    public boolean write(RecordHeader record, BinaryWriter writer) {
        this.writeHeader(record, writer);

        TextAlignmentRecord textAlignRecord = (TextAlignmentRecord) record;
        // A negative mode is not rejected; it is written as its unsigned 32-bit equivalent, e.g.
        // -1 as 4294967295.
        writer.writeUInt32(textAlignRecord.getTextAlignmentMode() & 0xffffffffL);

        return true;
    }
}
