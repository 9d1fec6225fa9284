/*
 * Converts an EMF poly-polyline record with 32-bit integer points between its binary form and an
 * EmfPolyPolyline object that holds one point array per polyline. The layout is bounds, the
 * polyline count, a total point count, the per-polyline counts, then all points. parse reads but
 * discards the total and uses the counts to divide the points. serialize derives the group count,
 * the total and the counts from the stored groups before writing the points.
 */
package com.belvovio.signature.internal.c.a.i.internal.emfhandlers;

import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.emf.records.EmfPolyPolyline;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.emf.records.EmfRecord;
import com.belvovio.signature.internal.c.a.i.internal.recordhandling.RecordHandler;
import com.belvovio.signature.internal.c.a.i.internal.emfcontext.EmfReadContext;
import com.belvovio.signature.internal.c.a.i.internal.emfcontext.EmfWriteContext;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.binaryio.BinaryReader;
import com.belvovio.signature.internal.c.a.i.internal.binaryio.BinaryWriter;
import com.belvovio.signature.internal.wmf.io.DataArrayCodec;
import com.belvovio.signature.internal.wmf.io.IntPointIo;
import com.belvovio.signature.internal.wmf.io.RectangleIo;

/// Reads or writes the EMF record EmrPolyPolyLine.
public class PolyPolylineCodec extends RecordHandler {
    @Override
    public boolean parse(EmfRecord[] records, BinaryReader reader, EmfReadContext context) {
        EmfPolyPolyline record = new EmfPolyPolyline(records[0]);

        record.setBounds(RectangleIo.readRectangle(reader));

        // pntCapacity carries the number of polylines, which serialize writes from points.length,
        // and it sets how many counts are read next.
        int pntCapacity = reader.readInt();
        // total point count, not needed here
        reader.readInt();

        // All counts are read before any point so IntPointIo can split the points into polylines;
        // counts {3, 3} produce two three-point lines.
        int[] counts = DataArrayCodec.readCounts(pntCapacity, reader);
        Point[][] points = IntPointIo.readPointGroups(counts, reader);

        record.setAPoints(points);

        records[0] = record;
        return true;
    }

    @Override
    public void serialize(EmfRecord record, BinaryWriter writer, EmfWriteContext context) {
        EmfPolyPolyline emrRecord = TypeHelper.cast(record, EmfPolyPolyline.class);
        RectangleIo.writeRectangle(writer, emrRecord.getBounds());

        Point[][] points = emrRecord.getAPoints();

        // Written first so parse can size its counts array; two polylines write 2.
        writer.writeInt(points.length);
        writer.writeInt(DataArrayCodec.totalPointCount(emrRecord.getAPoints()));

        // The counts come before the points, matching the order in which parse reads them.
        DataArrayCodec.writeCounts(writer, emrRecord.getAPoints());
        IntPointIo.writePointGroups(writer, points);
    }
}
