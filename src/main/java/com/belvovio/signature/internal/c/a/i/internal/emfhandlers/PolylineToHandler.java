/*
 * Reads and writes a record made of a bounding rectangle, a 32-bit count and that many points with
 * full 32-bit coordinates, turning raw bytes into a typed record and back. Parsing wraps the
 * generic record from the caller's array and puts the typed one in its place, and writing casts it
 * back and emits the same fields in the same order.
 */
package com.belvovio.signature.internal.c.a.i.internal.emfhandlers;

import com.belvovio.signature.internal.c.a.i.fileformats.emf.emf.records.EmfPolylineTo;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.emf.records.EmfRecord;
import com.belvovio.signature.internal.c.a.i.internal.binaryio.BinaryReader;
import com.belvovio.signature.internal.c.a.i.internal.binaryio.BinaryWriter;
import com.belvovio.signature.internal.c.a.i.internal.emfbase.RecordHandler;
import com.belvovio.signature.internal.c.a.i.internal.emfcontext.EmfReadContext;
import com.belvovio.signature.internal.c.a.i.internal.emfcontext.EmfWriteContext;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.wmf.io.IntPointIo;
import com.belvovio.signature.internal.wmf.io.RectangleIo;

public class PolylineToHandler extends RecordHandler {


    @Override
    public boolean parseRecord(EmfRecord[] record, BinaryReader reader, EmfReadContext context) {

        EmfPolylineTo rec = new EmfPolylineTo(record[0]);
        rec.setBounds(RectangleIo.readRectangle(reader));
        // Argument evaluation reads the count before readPoints runs, so the count comes off the
        // stream ahead of the coordinate pairs.
        rec.setAPoints(IntPointIo.readPoints(reader.readInt32(), reader));
        record[0] = rec;
        return true;

    } 

    @Override
    public void writeRecord(EmfRecord record, BinaryWriter writer, EmfWriteContext context) {

        EmfPolylineTo typedRecord = TypeHelper.castTo(record, EmfPolylineTo.class);
        RectangleIo.writeRectangle(writer, typedRecord.getBounds());
        // Deriving the count from the array length keeps the written count consistent with the
        // points that follow it.
        writer.writeInt32(typedRecord.getAPoints().length);
        IntPointIo.writePoints(writer, typedRecord.getAPoints());

    } 

}
