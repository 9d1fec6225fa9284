/*
 * Writes a record holding one value: the header, then the value masked to its low 32 bits and
 * written unsigned, so -1 is stored as 4294967295.
 */
package com.belvovio.signature.internal.c.a.s.internal.writers2;

import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.c.a.s.internal.metafile.LongValueRecord;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.records2.RecordHandler;

public class LongValueRecordWriter extends RecordHandler {
    @Override
    public boolean write(RecordHeader record, BinaryWriter writer) {
        writeHeader(record, writer);
        writer.writeUInt32(((LongValueRecord) record).getValue() & 0xffFFffFFL);
        return true;
    }
}
