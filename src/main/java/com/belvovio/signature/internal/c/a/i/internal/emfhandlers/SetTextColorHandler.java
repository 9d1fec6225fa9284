/*
 * Converts a record whose payload is one ARGB color between its byte form and a typed record, with
 * ArgbColorIo handling the byte layout in both directions so that reading and writing stay
 * symmetric.
 */
package com.belvovio.signature.internal.c.a.i.internal.emfhandlers;

import com.belvovio.signature.internal.c.a.i.fileformats.emf.emf.records.EmfRecord;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.emf.records.EmfSetTextColor;
import com.belvovio.signature.internal.c.a.i.internal.binaryio.BinaryReader;
import com.belvovio.signature.internal.c.a.i.internal.binaryio.BinaryWriter;
import com.belvovio.signature.internal.c.a.i.internal.emfbase.RecordHandler;
import com.belvovio.signature.internal.c.a.i.internal.emfcontext.EmfReadContext;
import com.belvovio.signature.internal.c.a.i.internal.emfcontext.EmfWriteContext;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.wmf.io.ArgbColorIo;

public class SetTextColorHandler extends RecordHandler {


    @Override
    public boolean parseRecord(EmfRecord[] record, BinaryReader reader, EmfReadContext context) {

        EmfSetTextColor rec = new EmfSetTextColor(record[0]);
        // ArgbColorIo.readArgb consumes the whole color payload, and nothing else is read from
        // this record.
        rec.setArgb32Color(ArgbColorIo.readArgb(reader));
        record[0] = rec;
        return true;

    } 

    @Override
    public void writeRecord(EmfRecord record, BinaryWriter writer, EmfWriteContext context) {

        EmfSetTextColor typedRecord = TypeHelper.castTo(record, EmfSetTextColor.class);
        // Uses ArgbColorIo.writeArgb, the counterpart of readArgb, so the byte order matches what
        // the next parse expects.
        ArgbColorIo.writeArgb(writer, typedRecord.getArgb32Color());

    } 

}
