/*
 * Writes a palette record as the header, the palette handle as unsigned 32 bits, and then the
 * palette itself through ExtendedHeaderWriter.
 */
package com.belvovio.signature.internal.c.a.s.internal.writers2;

import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.c.a.s.internal.metafile.PaletteRecord;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.records2.RecordHandler;
import com.belvovio.signature.internal.c.a.s.internal.recordwriters2.ExtendedHeaderWriter;

public class PaletteRecordWriter extends RecordHandler {
    @Override
    public boolean write(RecordHeader record, BinaryWriter writer) {
        writeHeader(record, writer);

        final PaletteRecord pal = (PaletteRecord) record;
        // The handle precedes the palette body, and this method writes no length for the palette.
        writer.writeUInt32(pal.getHandle() & 0xffFFffFFL);
        new ExtendedHeaderWriter().write(writer, pal.getPalette());
        return true;
    }
}
