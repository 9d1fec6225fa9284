/*
 * Writes a GradientBrushRecord: the header, the brush via QuadWriter, the brush handle, width and
 * height as floats, the clip id, then each stop through its own BitmapWriter.
 */
package com.belvovio.signature.internal.c.a.s.internal.writers2;

import com.belvovio.signature.internal.c.a.s.internal.emfpen.TextRecord;
import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.c.a.s.internal.metafile.GradientBrushRecord;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.serialization.internal.writers.BitmapWriter;
import com.belvovio.signature.internal.c.a.s.internal.records2.RecordHandler;
import com.belvovio.signature.internal.c.a.s.internal.recordwriters2.QuadWriter;

public class PositionedListWriter extends RecordHandler {

    @Override
    public boolean write(RecordHeader record1, BinaryWriter writer) {
        // The stream position is read before the header is written, so it marks where this record
        // begins, and every stop writer receives that start offset.
        long position = writer.getStream().getPosition();
        writeHeader(record1, writer);
        GradientBrushRecord record = (GradientBrushRecord) record1;
        new QuadWriter().write(writer, record.getBrush());
        writer.writeUInt(record.getBrushHandle() & 4294967295L);
        writer.writeFloat(record.getWidth());
        writer.writeFloat(record.getHeight());
        writer.writeUInt(record.getClipId() & 4294967295L);
        for (TextRecord stop : record.getStops()) {
            // A new BitmapWriter is made for each stop with the flag true; SectionRecordWriter
            // makes the same call with false.
            BitmapWriter stopWriter = new BitmapWriter(position, true);
            stopWriter.write(writer, stop);
        }
        return true;
    }
}
