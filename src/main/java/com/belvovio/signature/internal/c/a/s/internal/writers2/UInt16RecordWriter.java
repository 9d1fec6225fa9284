/*
 * Writes a Rop2ModeRecord as the common header followed by its mode in a 32-bit unsigned field.
 */
package com.belvovio.signature.internal.c.a.s.internal.writers2;

import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.c.a.s.internal.metafile.Rop2ModeRecord;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.records2.RecordHandler;

public class UInt16RecordWriter extends RecordHandler {

    @Override
    public boolean write(RecordHeader record, BinaryWriter writer) {
        this.writeHeader(record, writer);

        Rop2ModeRecord rop2ModeRecord = (Rop2ModeRecord) record;
        // Only the low 16 bits survive the mask, e.g. 0x00010005 is written as 5, but the field is
        // still 32 bits wide.
        writer.writeUInt32(rop2ModeRecord.getRop2Mode() & 0xffff);

        return true;
    }
}
