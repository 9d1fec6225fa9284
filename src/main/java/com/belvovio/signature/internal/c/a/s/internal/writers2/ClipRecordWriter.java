/*
 * Writes a ClipRecord as the common header followed by its clip, whose encoding is delegated
 * entirely to LargeRecordWriter.
 */
package com.belvovio.signature.internal.c.a.s.internal.writers2;

import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.c.a.s.internal.metafile.ClipRecord;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.serialization.internal.writers.LargeRecordWriter;
import com.belvovio.signature.internal.c.a.s.internal.records2.RecordHandler;

public class ClipRecordWriter extends RecordHandler {

    @Override
    public boolean write(RecordHeader record, BinaryWriter writer) {
        this.writeHeader(record, writer);
        ClipRecord clipRecord = (ClipRecord) record;
        (new LargeRecordWriter()).write(writer, clipRecord.getClip());
        return true;
    }
}
