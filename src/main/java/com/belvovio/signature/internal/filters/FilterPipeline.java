/*
 * Decodes a Segment from four 32-bit ints (columns, rows, count, depth), a table of depth shorts,
 * a run of points and an optional float rectangle. Bits of rows act as flags that decide whether a
 * label is derived and how many points follow. A count of exactly 1 adds the trailing rectangle.
 */
package com.belvovio.signature.internal.filters;

import com.belvovio.signature.internal.c.a.b.internal.emfplusparsers.PointReader2;
import com.belvovio.signature.internal.c.a.b.internal.emfplusparsers.RectangleFReader;
import com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream;
import com.belvovio.signature.internal.bundled.graphics.imaging.internal.io.BinaryReader;
import com.belvovio.signature.internal.c.a.b.internal.metafile4.RecordTypeHandler;
import com.belvovio.signature.internal.c.a.b.internal.records.Register;
import com.belvovio.signature.internal.bundled.graphics.imaging.internal.records.Segment;
import com.belvovio.signature.internal.bundled.graphics.imaging.internal.text.UnicodeText;

public class FilterPipeline extends RecordTypeHandler {
    public FilterPipeline() {
    }

    @Override
    public boolean readRecords(Register[] registry, AsyncStream source) {
        Segment segment = new Segment(registry[0]);
        BinaryReader reader = new BinaryReader(source);
        segment.setColumns(reader.readInt32());
        segment.setRows(reader.readInt32());
        segment.setCount(reader.readInt32());
        segment.setDepth(reader.readInt32());
        segment.setTable(UnicodeText.readShorts(segment.getDepth(), reader));
        // Bit 0 of rows turns the short table into a label string; the table itself is kept either
        // way.
        if ((segment.getRows() & 1) == 1) {
            segment.setLabel(UnicodeText.toUnicodeString(segment.getTable()));
        }

        // With flag 4 set only a single point is stored
        int pointCount = (segment.getRows() & 4) == 4 ? 1 : segment.getDepth();
        // Example: with depth 5, rows 4 reads one point, while rows 1 reads five points and also
        // sets the label.
        segment.setChannels(PointReader2.readPoints(pointCount, reader));
        // Any count other than 1 reads no rectangle, so bytes after the points stay unread here.
        if (segment.getCount() == 1) {
            segment.setBuffer(RectangleFReader.readRectangleF(reader));
        }

        registry[0] = segment;
        return true;
    }
}
