/*
 * Writes an OriginRecord as the common header followed by its origin, whose encoding is delegated
 * to SizeWriter.
 */
package com.belvovio.signature.internal.c.a.s.internal.writers2;

import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.c.a.s.internal.metafile.OriginRecord;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.records2.RecordHandler;
import com.belvovio.signature.internal.c.a.s.internal.recordwriters2.SizeWriter;

public class OriginRecordWriter extends RecordHandler {

    @Override
    public boolean write(RecordHeader record, BinaryWriter writer) {
        writeHeader(record, writer);
        // A record that is not an OriginRecord fails this cast after the header bytes have already
        // been written.
        OriginRecord originRecord = (OriginRecord) record;
        (new SizeWriter()).write(writer, originRecord.getOrigin());
        return true;
    }
}
