/*
 * Writes a GradientFill built from the header: the color via QuadWriter, the start offset, two
 * float scales, the duration, then each stop through a BitmapWriter.
 */
package com.belvovio.signature.internal.c.a.s.internal.writers2;

import com.belvovio.signature.internal.c.a.s.internal.emfpen.TextRecord;
import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.c.a.s.internal.metafile.GradientFill;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.serialization.internal.writers.BitmapWriter;
import com.belvovio.signature.internal.c.a.s.internal.records2.RecordHandler;
import com.belvovio.signature.internal.c.a.s.internal.recordwriters2.QuadWriter;

public class SectionRecordWriter extends RecordHandler {

    @Override
    public boolean write(RecordHeader record1, BinaryWriter writer) {
        // Read before the header is written, so it is the record's starting offset, which each
        // stop writer is given.
        long position = writer.getStream().getPosition();
        writeHeader(record1, writer);
        // The GradientFill is constructed from the header instead of cast from it.
        GradientFill element = new GradientFill(record1);
        new QuadWriter().write(writer, element.getColor());
        writer.writeUInt(element.getStartOffset() & 4294967295L);
        writer.writeFloat(element.getScaleX());
        writer.writeFloat(element.getScaleY());
        writer.writeUInt(element.getDuration() & 4294967295L);
        for (TextRecord stop : element.getStops()) {
            // The false flag is the only difference from the stop loop in PositionedListWriter,
            // which passes true.
            BitmapWriter stopWriter = new BitmapWriter(position, false);
            stopWriter.write(writer, stop);
        }
        return true;
    }
}
