/*
 * Writes a PointsElement record: the header, its label through QuadWriter, an unsigned 32-bit
 * count, then the points.
 */
package com.belvovio.signature.internal.c.a.s.internal.writers2;

import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.c.a.s.internal.metafile.PointsElement;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.recordwriters2.QuadWriter;
import com.belvovio.signature.internal.c.a.s.internal.records2.RecordHandler;
import com.belvovio.signature.internal.serialization5.ObjectArrayWriter;

public class DataHeaderWriter extends RecordHandler {
    @Override
    public boolean write(RecordHeader record, BinaryWriter writer) {
        writeHeader(record, writer);

        PointsElement points = (PointsElement) record;
        new QuadWriter().write(writer, points.getLabel());
        // The count comes from getCount, not from the array's length.
        writer.writeUnsigned(points.getCount() & 4294967295L);

        // The count is compared after masking, so only a count of exactly 0 skips the points. A
        // count of -1 reads as 4294967295, and the points are still written.
        if ((points.getCount() & 4294967295L) > 0) {
            ObjectArrayWriter.writeRecords(writer, points.getPoints());
        }
        return true;
    }
}
