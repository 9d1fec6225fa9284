/*
 * Writes a map-mode record: the header, then the map mode as one unsigned 32-bit value, masked so
 * that -2 becomes 4294967294.
 */
package com.belvovio.signature.internal.c.a.s.internal.writers2;

import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.metafile.SetMapModeRecord;
import com.belvovio.signature.internal.c.a.s.internal.records2.RecordHandler;

public class SetMapModeRecordWriter extends RecordHandler {
    @Override
    public boolean write(RecordHeader record, BinaryWriter writer) {
        writeHeader(record, writer);
        writer.writeUInt32(((SetMapModeRecord) record).getMapMode() & 0xffFFffFFL);
        return true;
    }
}
