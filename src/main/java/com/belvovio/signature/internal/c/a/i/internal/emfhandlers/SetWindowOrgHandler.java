/*
 * Round-trips a record holding only the window origin point: parseRecord reads it through
 * IntPointIo into a typed record placed in the caller's array, and writeRecord writes the same
 * point back.
 */
package com.belvovio.signature.internal.c.a.i.internal.emfhandlers;

import com.belvovio.signature.internal.c.a.i.fileformats.emf.emf.records.EmfRecord;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.emf.records.EmfSetWindowOrgEx;
import com.belvovio.signature.internal.c.a.i.internal.binaryio.BinaryReader;
import com.belvovio.signature.internal.c.a.i.internal.binaryio.BinaryWriter;
import com.belvovio.signature.internal.c.a.i.internal.emfbase.RecordHandler;
import com.belvovio.signature.internal.c.a.i.internal.emfcontext.EmfReadContext;
import com.belvovio.signature.internal.c.a.i.internal.emfcontext.EmfWriteContext;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.wmf.io.IntPointIo;

public class SetWindowOrgHandler extends RecordHandler {


    @Override
    public boolean parseRecord(EmfRecord[] record, BinaryReader reader, EmfReadContext context) {

        EmfSetWindowOrgEx rec = new EmfSetWindowOrgEx(record[0]);
        rec.setOrigin(IntPointIo.readPoint(reader));
        record[0] = rec;
        return true;

    } 

    @Override
    public void writeRecord(EmfRecord record, BinaryWriter writer, EmfWriteContext context) {

        // TypeHelper.castTo turns the generic record into the typed one, and the origin is then
        // the only value written, matching the single readPoint call on the parse side.
        EmfSetWindowOrgEx typedRecord = TypeHelper.castTo(record, EmfSetWindowOrgEx.class);
        IntPointIo.writePoint(writer, typedRecord.getOrigin());

    } 

}
