/*
 * Writes a LayoutModeElement as the common header followed by its layout mode as one unsigned
 * 32-bit value.
 */
package com.belvovio.signature.internal.c.a.s.internal.writers2;

import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.c.a.s.internal.metafile.LayoutModeElement;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.records2.RecordHandler;

public class UInt32ValueRecordWriter extends RecordHandler {

    @Override
    public boolean write(RecordHeader record, BinaryWriter writer) {
        this.writeHeader(record, writer);

        LayoutModeElement layoutRecord = (LayoutModeElement) record;
        // The mask widens the int to an unsigned long, so -2 is written as 4294967294.
        writer.writeUInt32(layoutRecord.getLayoutMode() & 0xffffffffL);

        return true;
    }
}
