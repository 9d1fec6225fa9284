/*
 * Converts a record whose only payload is a bounding rectangle between its byte form and a typed
 * record: parseRecord reads the rectangle and swaps the typed record into the caller's array, and
 * writeRecord writes the same rectangle back.
 */
package com.belvovio.signature.internal.c.a.i.internal.emfhandlers;

import com.belvovio.signature.internal.c.a.i.fileformats.emf.emf.records.EmfRecord;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.emf.records.EmfStrokePath;
import com.belvovio.signature.internal.c.a.i.internal.binaryio.BinaryReader;
import com.belvovio.signature.internal.c.a.i.internal.binaryio.BinaryWriter;
import com.belvovio.signature.internal.c.a.i.internal.emfbase.RecordHandler;
import com.belvovio.signature.internal.c.a.i.internal.emfcontext.EmfReadContext;
import com.belvovio.signature.internal.c.a.i.internal.emfcontext.EmfWriteContext;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.wmf.io.RectangleIo;

public class StrokePathHandler extends RecordHandler {


    @Override
    public boolean parseRecord(EmfRecord[] record, BinaryReader reader, EmfReadContext context) {

        EmfStrokePath rec = new EmfStrokePath(record[0]);
        // RectangleIo handles the rectangle layout, and the same helper writes it in writeRecord,
        // so the two sides stay in step.
        rec.setBounds(RectangleIo.readRectangle(reader));
        record[0] = rec;
        return true;

    } 

    @Override
    public void writeRecord(EmfRecord record, BinaryWriter writer, EmfWriteContext context) {

        EmfStrokePath typedRecord = TypeHelper.castTo(record, EmfStrokePath.class);
        RectangleIo.writeRectangle(writer, typedRecord.getBounds());

    } 

}
