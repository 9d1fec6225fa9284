/*
 * Writes an IcmModeRecord as the common header followed by its mode as one unsigned 32-bit value.
 */
package com.belvovio.signature.internal.c.a.s.internal.writers2;

import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.c.a.s.internal.metafile.IcmModeRecord;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.records2.RecordHandler;

public class Int32RecordWriter extends RecordHandler {

    @Override
    public boolean write(RecordHeader record, BinaryWriter writer) {
        this.writeHeader(record, writer);

        IcmModeRecord stretchBltModeRecord = (IcmModeRecord) record;
        // The mask keeps all 32 bits and only removes sign extension, e.g. -1 becomes 4294967295.
        writer.writeUInt32(stretchBltModeRecord.getMode() & 0xffffffffL);

        return true;
    }
}
