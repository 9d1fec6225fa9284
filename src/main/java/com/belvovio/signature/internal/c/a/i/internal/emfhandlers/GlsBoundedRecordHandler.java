/*
 * Reads a bounded record into an EmfGlsBoundedRecord: a rectangle, a data length cbData and that
 * many raw bytes. No write method is defined here.
 */
package com.belvovio.signature.internal.c.a.i.internal.emfhandlers;

import com.belvovio.signature.internal.common.graphics.imaging.fileformats.emf.emf.records.EmfGlsBoundedRecord;
import com.belvovio.signature.internal.common.graphics.imaging.fileformats.emf.emf.records.EmfRecord;
import com.belvovio.signature.internal.common.graphics.imaging.internal.binaryio.BinaryReader;
import com.belvovio.signature.internal.common.graphics.imaging.internal.emfcontext.EmfReadContext;
import com.belvovio.signature.internal.common.graphics.imaging.internal.emfhandling.RecordHandler;
import com.belvovio.signature.internal.wmf.io.RectangleIo;

/**
 * Reads {@link EmfGlsBoundedRecord} records.
 */
public class GlsBoundedRecordHandler extends RecordHandler {
    @Override
    public boolean readRecord(EmfRecord[] record, BinaryReader reader, EmfReadContext context) {
        EmfRecord defaultRecord = record[0];
        EmfGlsBoundedRecord garphicLineRecord = new EmfGlsBoundedRecord(defaultRecord);
        garphicLineRecord.setBounds(RectangleIo.readRectangle(reader));
        int cbData = reader.readInt32();
        // type, size, bounds and cbData take the first 28 bytes of the record
        if (cbData > garphicLineRecord.getSize() - 28)
            throw new IllegalArgumentException("Data size exceeds the record size.");
        garphicLineRecord.setCbData(cbData);
        // When cbData is zero, no data array is read or set.
        if (cbData > 0)
            garphicLineRecord.setData(reader.readBytes(cbData));
        record[0] = garphicLineRecord;
        return true;
    }
}
