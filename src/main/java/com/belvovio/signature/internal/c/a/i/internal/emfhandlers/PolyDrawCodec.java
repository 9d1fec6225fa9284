/*
 * Converts an EMF poly-draw record with 32-bit integer points between its binary form and an
 * EmfPolyDraw object. The field order is bounds, count, points, then one type byte per point, and
 * it is the same for parse and serialize. It differs from PolyDraw16Codec only in the point reader
 * and writer, and it borrows that class's readAbTypes for the type bytes.
 */
package com.belvovio.signature.internal.c.a.i.internal.emfhandlers;

import com.belvovio.signature.internal.c.a.i.fileformats.emf.emf.records.EmfPolyDraw;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.emf.records.EmfRecord;
import com.belvovio.signature.internal.c.a.i.internal.recordhandling.RecordHandler;
import com.belvovio.signature.internal.c.a.i.internal.emfcontext.EmfReadContext;
import com.belvovio.signature.internal.c.a.i.internal.emfcontext.EmfWriteContext;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.binaryio.BinaryReader;
import com.belvovio.signature.internal.c.a.i.internal.binaryio.BinaryWriter;
import com.belvovio.signature.internal.wmf.io.IntPointIo;
import com.belvovio.signature.internal.wmf.io.RectangleIo;

/// Reads or writes the EMF record EmrPolyDraw.
public class PolyDrawCodec extends RecordHandler {
    @Override
    public boolean parse(EmfRecord[] records, BinaryReader reader, EmfReadContext context) {
        // Built from the generic record in records[0]; the finished typed record is stored back
        // into that slot before parse returns true.
        EmfPolyDraw record = new EmfPolyDraw(records[0]);

        record.setBounds(RectangleIo.readRectangle(reader));

        // Shared by both arrays: a count of 5 reads five integer points and then five type bytes.
        int count = reader.readInt();

        record.setAPoints(IntPointIo.readPoints(count, reader));
        record.setAbTypes(PolyDraw16Codec.readAbTypes(count, reader));

        records[0] = record;
        return true;
    }

    @Override
    public void serialize(EmfRecord record, BinaryWriter writer, EmfWriteContext context) {
        EmfPolyDraw emrRecord = TypeHelper.cast(record, EmfPolyDraw.class);
        RectangleIo.writeRectangle(writer, emrRecord.getBounds());
        // Written from the point array alone, so getAbTypes must hold exactly as many bytes as
        // there are points for the record to read back with the same shape.
        writer.writeInt(emrRecord.getAPoints().length);
        IntPointIo.writePoints(writer, emrRecord.getAPoints());
        writer.writeBytes(emrRecord.getAbTypes());
    }
}
