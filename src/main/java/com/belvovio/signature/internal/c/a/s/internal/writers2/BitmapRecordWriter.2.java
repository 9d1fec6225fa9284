/*
 * Writes a BitmapRecord after the common header as four unsigned 32-bit fields (left, top, width,
 * height) followed by the raw data bytes.
 */
package com.belvovio.signature.internal.c.a.s.internal.writers2;

import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.c.a.s.internal.metafile.BitmapRecord;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.records2.RecordHandler;

public class BitmapRecordWriter extends RecordHandler {
    @Override
    public boolean write(RecordHeader record1, BinaryWriter writer) {
        writeHeader(record1, writer);
        BitmapRecord record = (BitmapRecord) record1;
        // Each mask with 4294967295L keeps the low 32 bits, so a left value of -1 goes out as
        // 4294967295.
        writer.writeUInt(record.getLeft() & 4294967295L);
        writer.writeUInt(record.getTop() & 4294967295L);
        writer.writeUInt(record.getWidth() & 4294967295L);
        writer.writeUInt(record.getHeight() & 4294967295L);
        writer.writeBytes(record.getData());
        return true;
    }
}
