/*
 * Converts an EMF polyline record with 16-bit points between its binary form and an EmfPolyline16
 * object. parse reads the bounds, a point count and that many short points, then stores the typed
 * record in records[0]. serialize writes the same three fields in that order, with the count taken
 * from the length of the point array.
 */
package com.belvovio.signature.internal.c.a.i.internal.emfhandlers;

import com.belvovio.signature.internal.c.a.i.fileformats.emf.emf.records.EmfPolyline16;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.emf.records.EmfRecord;
import com.belvovio.signature.internal.c.a.i.internal.recordhandling.RecordHandler;
import com.belvovio.signature.internal.c.a.i.internal.emfcontext.EmfReadContext;
import com.belvovio.signature.internal.c.a.i.internal.emfcontext.EmfWriteContext;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.binaryio.BinaryReader;
import com.belvovio.signature.internal.c.a.i.internal.binaryio.BinaryWriter;
import com.belvovio.signature.internal.wmf.io.RectangleIo;
import com.belvovio.signature.internal.wmf.io.ShortPointIo;

/// Reads or writes the EMF record EmrPolyLine16.
public class Polyline16Codec extends RecordHandler {
    @Override
    public boolean parse(EmfRecord[] records, BinaryReader reader, EmfReadContext context) {
        // The generic record in records[0] seeds the typed record, which takes its place in that
        // slot; parse always returns true.
        EmfPolyline16 record = new EmfPolyline16(records[0]);

        record.setBounds(RectangleIo.readRectangle(reader));

        // Sizes the point read: a count of 3 makes ShortPointIo read three short points.
        int count = reader.readInt();

        record.setAPoints(ShortPointIo.readShortPoints(count, reader));

        records[0] = record;
        return true;
    }

    @Override
    public void serialize(EmfRecord record, BinaryWriter writer, EmfWriteContext context) {
        EmfPolyline16 emrRecord = TypeHelper.cast(record, EmfPolyline16.class);

        RectangleIo.writeRectangle(writer, emrRecord.getBounds());
        // The count precedes the points because parse needs it first to know how many points
        // follow.
        writer.writeInt(emrRecord.getAPoints().length);
        ShortPointIo.writeShortPoints(writer, emrRecord.getAPoints());
    }
}
