/*
 * Converts a record that carries one point, the viewport origin, between its byte form and a typed
 * record, reading and writing the point with IntPointIo so both directions share one layout.
 */
package com.belvovio.signature.internal.c.a.i.internal.emfhandlers;

import com.belvovio.signature.internal.c.a.i.fileformats.emf.emf.records.EmfRecord;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.emf.records.EmfSetViewportOrgEx;
import com.belvovio.signature.internal.c.a.i.internal.binaryio.BinaryReader;
import com.belvovio.signature.internal.c.a.i.internal.binaryio.BinaryWriter;
import com.belvovio.signature.internal.c.a.i.internal.emfbase.RecordHandler;
import com.belvovio.signature.internal.c.a.i.internal.emfcontext.EmfReadContext;
import com.belvovio.signature.internal.c.a.i.internal.emfcontext.EmfWriteContext;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.wmf.io.IntPointIo;

public class SetViewportOrgHandler extends RecordHandler {


    @Override
    public boolean parseRecord(EmfRecord[] record, BinaryReader reader, EmfReadContext context) {

        // The typed record is stored back only after the origin is read, so if reading the point
        // throws, record[0] still holds the generic record.
        EmfSetViewportOrgEx rec = new EmfSetViewportOrgEx(record[0]);
        rec.setOrigin(IntPointIo.readPoint(reader));
        record[0] = rec;
        return true;

    } 

    @Override
    public void writeRecord(EmfRecord record, BinaryWriter writer, EmfWriteContext context) {

        EmfSetViewportOrgEx typedRecord = TypeHelper.castTo(record, EmfSetViewportOrgEx.class);
        // Writes exactly one point with IntPointIo.writePoint, the counterpart of the readPoint
        // call in parseRecord.
        IntPointIo.writePoint(writer, typedRecord.getOrigin());

    } 

}
