/*
 * Round-trips a record whose whole payload is a single 32-bit ROP2 mode value, wrapping the
 * generic record in a typed one on parse and writing the value back unchanged on write.
 */
package com.belvovio.signature.internal.c.a.i.internal.emfhandlers;

import com.belvovio.signature.internal.c.a.i.fileformats.emf.emf.records.EmfRecord;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.emf.records.EmfSetRop2;
import com.belvovio.signature.internal.c.a.i.internal.binaryio.BinaryReader;
import com.belvovio.signature.internal.c.a.i.internal.binaryio.BinaryWriter;
import com.belvovio.signature.internal.c.a.i.internal.emfbase.RecordHandler;
import com.belvovio.signature.internal.c.a.i.internal.emfcontext.EmfReadContext;
import com.belvovio.signature.internal.c.a.i.internal.emfcontext.EmfWriteContext;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

public class SetRop2Handler extends RecordHandler {


    @Override
    public boolean parseRecord(EmfRecord[] record, BinaryReader reader, EmfReadContext context) {

        EmfSetRop2 rec = new EmfSetRop2(record[0]);
        // The value is stored as read, with no range check, so any 32-bit integer is kept and
        // later written back unchanged by writeRecord.
        rec.setRop2Mode(reader.readInt32());
        record[0] = rec;
        return true;

    } 

    @Override
    public void writeRecord(EmfRecord record, BinaryWriter writer, EmfWriteContext context) {

        EmfSetRop2 typedRecord = TypeHelper.castTo(record, EmfSetRop2.class);
        writer.writeInt32(typedRecord.getRop2Mode());

    } 

}
