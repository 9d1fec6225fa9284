/*
 * Writes a background fill record: the header, then its background mode masked to the low 32 bits
 * and written unsigned; other record types throw ClassCastException after the header.
 */
package com.belvovio.signature.internal.c.a.s.internal.writers2;

import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.c.a.s.internal.metafile.BackgroundFill;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.records2.RecordHandler;

public class SingleValueRecordWriter extends RecordHandler {
    @Override
    public boolean write(RecordHeader record, BinaryWriter writer) {
        writeHeader(record, writer);
        writer.writeUInt32(((BackgroundFill) record).getBackgroundMode() & 0xffFFffFFL);
        return true;
    }
}
