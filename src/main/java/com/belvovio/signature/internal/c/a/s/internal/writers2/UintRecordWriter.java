/*
 * Writes an offset element as the header plus one unsigned 32-bit value: the offset masked to its
 * low 32 bits, so -1 becomes 4294967295.
 */
package com.belvovio.signature.internal.c.a.s.internal.writers2;

import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.c.a.s.internal.metafile.OffsetElement;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.records2.RecordHandler;

public class UintRecordWriter extends RecordHandler {
    @Override
    public boolean write(RecordHeader record, BinaryWriter writer) {
        writeHeader(record, writer);
        writer.writeUInt32(((OffsetElement) record).getOffset() & 0xffFFffFFL);
        return true;
    }
}
