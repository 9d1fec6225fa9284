/*
 * Writes the common header followed by two values, first then second, each masked to its unsigned
 * 32-bit value so negative ints are not sign-extended.
 */
package com.belvovio.signature.internal.c.a.s.internal.writers2;

import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.c.a.s.internal.metafile.LongPairRecord;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.records2.RecordHandler;

public class WindowRecordWriter extends RecordHandler {

    @Override
    public boolean write(RecordHeader record, BinaryWriter writer) {
        writeHeader(record, writer);
        LongPairRecord _record =  (LongPairRecord ) record;
        {
            writer.write(_record.getFirst() & 4294967295L);
            writer.write(_record.getSecond() & 4294967295L);
        }

        return true;
    }

}
