/*
 * Handles a record with no payload of its own: parsing consumes no bytes and only replaces the
 * generic record in the caller's array with a typed one.
 */
package com.belvovio.signature.internal.c.a.i.internal.emfhandlers;

import com.belvovio.signature.internal.c.a.i.fileformats.emf.emf.records.EmfRealizePalette;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.emf.records.EmfRecord;
import com.belvovio.signature.internal.c.a.i.internal.binaryio.BinaryReader;
import com.belvovio.signature.internal.c.a.i.internal.binaryio.BinaryWriter;
import com.belvovio.signature.internal.c.a.i.internal.emfbase.RecordHandler;
import com.belvovio.signature.internal.c.a.i.internal.emfcontext.EmfReadContext;
import com.belvovio.signature.internal.c.a.i.internal.emfcontext.EmfWriteContext;

public class RealizePaletteHandler extends RecordHandler {


    @Override
    public boolean parseRecord(EmfRecord[] record, BinaryReader reader, EmfReadContext context) {

        EmfRealizePalette rec = new EmfRealizePalette(record[0]);
        record[0] = rec;
        return true;

    } 

    /**
     * Writes nothing, which matches parseRecord reading nothing; any bytes written here would have
     * no counterpart when the record is read back.
     */
    @Override
    public void writeRecord(EmfRecord record, BinaryWriter writer, EmfWriteContext context) {

    } 

}
