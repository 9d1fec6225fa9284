/*
 * Handles the fill-path record, whose body is only a bounds rectangle. readRecord wraps the header
 * record in an EmfFillPath, reads the rectangle and swaps the typed record into record[0];
 * writeRecord emits that rectangle and no other fields.
 */
package com.belvovio.signature.internal.c.a.i.internal.emfhandlers;

import com.belvovio.signature.internal.common.graphics.imaging.fileformats.emf.emf.records.EmfFillPath;
import com.belvovio.signature.internal.common.graphics.imaging.fileformats.emf.emf.records.EmfRecord;
import com.belvovio.signature.internal.common.graphics.imaging.internal.binaryio.BinaryReader;
import com.belvovio.signature.internal.common.graphics.imaging.internal.binaryio.BinaryWriter;
import com.belvovio.signature.internal.common.graphics.imaging.internal.emfcontext.EmfReadContext;
import com.belvovio.signature.internal.common.graphics.imaging.internal.emfcontext.EmfWriteContext;
import com.belvovio.signature.internal.common.graphics.imaging.internal.emfhandling.RecordHandler;
import com.belvovio.signature.internal.wmf.io.RectangleIo;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

/**
 * Reads and writes {@link EmfFillPath} records.
 */
public class FillPathRecordHandler extends RecordHandler {
    @Override
    public boolean readRecord(EmfRecord[] record, BinaryReader reader, EmfReadContext context) {
        EmfRecord defaultRecord = record[0];
        EmfFillPath fillPathRecord = new EmfFillPath(defaultRecord);
        // The rectangle is the whole body read here, so nothing else is consumed before the record
        // is handed back.
        fillPathRecord.setBounds(RectangleIo.readRectangle(reader));
        record[0] = fillPathRecord;

        return true;
    }

    @Override
    public void writeRecord(EmfRecord record, BinaryWriter writer, EmfWriteContext context) {
        EmfFillPath rec = TypeHelper.castTo(record, EmfFillPath.class);
        RectangleIo.writeRectangle(writer, rec.getBounds());
    }
}
