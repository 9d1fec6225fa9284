/*
 * Writes a DeleteObjectRecord as the common header followed by its object index.
 */
package com.belvovio.signature.internal.c.a.s.internal.writers2;

import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.c.a.s.internal.metafile.DeleteObjectRecord;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.records2.RecordHandler;

/**
 * This record writer writes <b>UInt32</b> property value.
 */
public class UInt32RecordWriter extends RecordHandler {

    @Override
    public boolean write(RecordHeader record, BinaryWriter writer) {
        this.writeHeader(record, writer);

        DeleteObjectRecord deleteObjectRecord = (DeleteObjectRecord) record;
        // Masking maps a negative index to its unsigned form, e.g. -1 becomes 4294967295.
        writer.writeUInt32(deleteObjectRecord.getIhObject() & 0xffffffffL);

        return true;
    }
}
