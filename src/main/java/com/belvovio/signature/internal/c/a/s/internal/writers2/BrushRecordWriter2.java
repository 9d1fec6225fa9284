/*
 * Writes an OffsetRecord as the common header, one unsigned 32-bit value from getOffset4, then the
 * palette through PaletteWriter.
 */
package com.belvovio.signature.internal.c.a.s.internal.writers2;

import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.c.a.s.internal.metafile.OffsetRecord;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.serialization.internal.writers.PaletteWriter;
import com.belvovio.signature.internal.c.a.s.internal.records2.RecordHandler;

public class BrushRecordWriter2 extends RecordHandler {
    @Override
    public boolean write(RecordHeader record, BinaryWriter writer) {
        this.writeHeader(record, writer);

        OffsetRecord offsetRecord = (OffsetRecord) record;

        // The mask turns the int into its unsigned value, e.g. -2 becomes 4294967294, so
        // writeUInt32 always receives a non-negative long.
        writer.writeUInt32(offsetRecord.getOffset4() & 0xffffffffL);

        PaletteWriter paletteWriter = new PaletteWriter();
        paletteWriter.write(writer, offsetRecord.getPalette());

        return true;
    }
}
