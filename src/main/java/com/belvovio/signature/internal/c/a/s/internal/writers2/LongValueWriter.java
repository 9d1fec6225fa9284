/*
 * Writes a FlagsRecord as the common header followed by its flags as one unsigned 32-bit value.
 * The mask keeps the low 32 bits, so flags of -1 become 4294967295.
 */
package com.belvovio.signature.internal.c.a.s.internal.writers2;

import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.c.a.s.internal.metafile.FlagsRecord;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.records2.RecordHandler;

public class LongValueWriter extends RecordHandler {

    @Override
    public boolean write(RecordHeader record, BinaryWriter writer) {
        this.writeHeader(record, writer);
        FlagsRecord flagsRecord = (FlagsRecord) record;
        writer.writeUInt(flagsRecord.getFlags() & 4294967295L);
        return true;
    }
}
