/*
 * Writes a SingleLongRecord as the common header followed by one unsigned 32-bit value.
 */
package com.belvovio.signature.internal.c.a.s.internal.writers2;

import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.metafile.SingleLongRecord;
import com.belvovio.signature.internal.c.a.s.internal.records2.RecordHandler;

public class SingleLongRecordWriter extends RecordHandler {
    @Override
    public boolean write(RecordHeader record, BinaryWriter writer) {
        this.writeHeader(record, writer);
        SingleLongRecord valueRecord = (SingleLongRecord) record;
        // The mask keeps only the low 32 bits, so a value of -2 is written as 4294967294.
        writer.writeUInt(valueRecord.getValue() & 4294967295L);
        return true;
    }
}
