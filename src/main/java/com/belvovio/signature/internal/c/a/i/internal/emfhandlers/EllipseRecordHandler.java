/*
 * Decodes and encodes the body of an ellipse record, which is a single bounding box rectangle.
 * readRecord takes the generic record the caller placed in record[0], wraps it as an EmfEllipse,
 * fills the box and puts the typed record back in the same slot; writeRecord writes only that
 * rectangle.
 */
package com.belvovio.signature.internal.c.a.i.internal.emfhandlers;

import com.belvovio.signature.internal.common.graphics.imaging.fileformats.emf.emf.records.EmfEllipse;
import com.belvovio.signature.internal.common.graphics.imaging.fileformats.emf.emf.records.EmfRecord;
import com.belvovio.signature.internal.common.graphics.imaging.internal.binaryio.BinaryReader;
import com.belvovio.signature.internal.common.graphics.imaging.internal.binaryio.BinaryWriter;
import com.belvovio.signature.internal.common.graphics.imaging.internal.emfcontext.EmfReadContext;
import com.belvovio.signature.internal.common.graphics.imaging.internal.emfcontext.EmfWriteContext;
import com.belvovio.signature.internal.common.graphics.imaging.internal.emfhandling.RecordHandler;
import com.belvovio.signature.internal.wmf.io.RectangleIo;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

/**
 * Reads and writes {@link EmfEllipse} records.
 */
public class EllipseRecordHandler extends RecordHandler {
    @Override
    public boolean readRecord(EmfRecord[] record, BinaryReader reader, EmfReadContext context) {
        // The one-element array works as an in/out parameter: on entry it holds the already-parsed
        // header record, and on return it holds the typed replacement that the caller reads back.
        EmfRecord defaultRecord = record[0];
        EmfEllipse ellipseRecord = new EmfEllipse(defaultRecord);
        ellipseRecord.setBox(RectangleIo.readRectangle(reader));
        record[0] = ellipseRecord;
        return true;
    }

    @Override
    public void writeRecord(EmfRecord record, BinaryWriter writer, EmfWriteContext context) {
        EmfEllipse rec = TypeHelper.castTo(record, EmfEllipse.class);
        RectangleIo.writeRectangle(writer, rec.getBox());
    }
}
