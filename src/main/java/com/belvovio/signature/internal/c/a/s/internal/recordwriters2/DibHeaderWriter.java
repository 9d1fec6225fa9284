/*
 * Writes a BitmapInfoHeader field by field in a fixed order. Unsigned 32-bit fields are masked
 * into a long with 0xFFFFFFFFL, 16-bit fields are masked with 0xFFFF, and the signed width, height
 * and resolutions go through writeInt.
 */
package com.belvovio.signature.internal.c.a.s.internal.recordwriters2;

import com.belvovio.signature.internal.c.a.s.internal.records.MetafileRecord;
import com.belvovio.signature.internal.c.a.s.internal.recordtypes.BitmapInfoHeader;
import com.belvovio.signature.internal.c.a.s.internal.streams.RecordStreamWriter;

public class DibHeaderWriter extends RecordWriter {

    public void write(RecordStreamWriter writer, MetafileRecord entry) {
        BitmapInfoHeader header = (BitmapInfoHeader) entry;
        // Masking into a long turns a negative int into its unsigned value, so -1 is written as
        // 4294967295.
        writer.write(header.getHeaderSize() & 0xFFFFFFFFL);
        writer.writeInt(header.getWidth());
        // Height is not masked, so a negative height keeps its sign.
        writer.writeInt(header.getHeight());
        writer.write(header.getPlanes() & 0xFFFF);
        writer.write(header.getBitCount() & 0xFFFF);
        writer.write(header.getCompression() & 0xFFFFFFFFL);
        writer.write(header.getImageSize() & 0xFFFFFFFFL);
        writer.writeInt(header.getXPelsPerMeter());
        writer.writeInt(header.getYPelsPerMeter());
        writer.write(header.getColorsUsed() & 0xFFFFFFFFL);
        writer.write(header.getColorsImportant() & 0xFFFFFFFFL);
    }
}
