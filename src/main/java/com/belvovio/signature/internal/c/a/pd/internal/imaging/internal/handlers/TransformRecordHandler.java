/*
 * Reads and writes a transform record whose payload is a single rectangle, kept as the matrix of a
 * TransformRecord. read builds the record from the incoming header and puts it into atoms[0].
 * write emits the matrix through RectangleIo, so both directions share one rectangle layout.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlers;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.records.AtomHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.ReadContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.WriteContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.types.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.BlockHeader;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.TransformRecord;
import com.belvovio.signature.internal.imaging.internal.structio.RectangleIo;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataWriter;

public class TransformRecordHandler extends AtomHandler {
    @Override
    public boolean read(BlockHeader[] atoms, DataReader reader, ReadContext context) {
        final TransformRecord transformRecord = new TransformRecord(atoms[0]);
        transformRecord.setMatrix(RectangleIo.readRectangle(reader));
        atoms[0] = transformRecord;
        return true;
    }

    @Override
    public void write(BlockHeader atom, DataWriter writer, WriteContext context) {
        // The cast expects the TransformRecord that read produces, and its matrix is the only data
        // written.
        RectangleIo.writeRectangle(writer, TypeHelper.<TransformRecord>cast(atom, TransformRecord.class).getMatrix());
    }
}
