/*
 * Writes a BitmapCoreHeader as its 32-bit header size followed by width, height, planes and bit
 * count as 16-bit values. RecordData.writeRecord picks this writer when the header size is 12.
 */
package com.belvovio.signature.internal.c.a.s.internal.recordwriters2;

import com.belvovio.signature.internal.c.a.s.internal.records.MetafileRecord;
import com.belvovio.signature.internal.c.a.s.internal.recordtypes.BitmapCoreHeader;
import com.belvovio.signature.internal.c.a.s.internal.streams.RecordStreamWriter;

public class HeaderWriter extends RecordWriter {

    public void write(RecordStreamWriter writer, MetafileRecord entry) {
        BitmapCoreHeader header = (BitmapCoreHeader) entry;
        writer.write((header.getHeaderSize() & 0xFFFFFFFFL));
        // Width and height are cut to 16 bits, so a width of 70000 is written as 4464.
        writer.write(header.getWidth() & 0xFFFF);
        writer.write(header.getHeight() & 0xFFFF);
        writer.write(header.getPlanes() & 0xFFFF);
        writer.write(header.getBitCount() & 0xFFFF);
    }
}
