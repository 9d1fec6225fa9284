/*
 * Writes a value record: the shared header, then the single value masked to its low 32 bits and
 * passed to writeUInt32, before returning true.
 */
package com.belvovio.signature.internal.c.a.s.internal.writers2;

import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.metafile.ValueRecord;
import com.belvovio.signature.internal.c.a.s.internal.records2.RecordHandler;

public class ValueRecordWriter extends RecordHandler {
    @Override
    public boolean write(RecordHeader record, BinaryWriter writer) {
        writeHeader(record, writer);
        writer.writeUInt32(((ValueRecord) record).getValue() & 0xffFFffFFL);
        return true;
    }
}
