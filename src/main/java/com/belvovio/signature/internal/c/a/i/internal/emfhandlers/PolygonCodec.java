/*
 * Converts an EMF polygon record with 32-bit integer points between its binary form and an
 * EmfPolygon object. The stream holds the bounds, a point count and the integer points, in that
 * order. parse fills the typed record and puts it into records[0]. serialize writes the same
 * fields and derives the count from the stored point array.
 */
package com.belvovio.signature.internal.c.a.i.internal.emfhandlers;

import com.belvovio.signature.internal.c.a.i.fileformats.emf.emf.records.EmfPolygon;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.emf.records.EmfRecord;
import com.belvovio.signature.internal.c.a.i.internal.recordhandling.RecordHandler;
import com.belvovio.signature.internal.c.a.i.internal.emfcontext.EmfReadContext;
import com.belvovio.signature.internal.c.a.i.internal.emfcontext.EmfWriteContext;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.binaryio.BinaryReader;
import com.belvovio.signature.internal.c.a.i.internal.binaryio.BinaryWriter;
import com.belvovio.signature.internal.wmf.io.IntPointIo;
import com.belvovio.signature.internal.wmf.io.RectangleIo;

/// Reads or writes the EMF record EmrPolygon.
public class PolygonCodec extends RecordHandler {
    @Override
    public boolean parse(EmfRecord[] records, BinaryReader reader, EmfReadContext context) {
        // Seeded from the generic record in records[0], which it replaces before parse returns
        // true.
        EmfPolygon record = new EmfPolygon(records[0]);

        record.setBounds(RectangleIo.readRectangle(reader));

        // Tells IntPointIo how many points to read: a count of 6 reads six integer points.
        int count = reader.readInt();

        record.setAPoints(IntPointIo.readPoints(count, reader));

        records[0] = record;
        return true;
    }

    @Override
    public void serialize(EmfRecord record, BinaryWriter writer, EmfWriteContext context) {
        EmfPolygon emrRecord = TypeHelper.cast(record, EmfPolygon.class);

        RectangleIo.writeRectangle(writer, emrRecord.getBounds());
        // Written ahead of the points since parse reads it first to size the point array.
        writer.writeInt(emrRecord.getAPoints().length);
        IntPointIo.writePoints(writer, emrRecord.getAPoints());
    }
}
