/*
 * Reads an escape record into an EmfDrawEscape: an escape code, a data length cjIn and that many
 * raw bytes. No write method is defined here.
 */
package com.belvovio.signature.internal.c.a.i.internal.emfhandlers;

import com.belvovio.signature.internal.common.graphics.imaging.fileformats.emf.emf.records.EmfDrawEscape;
import com.belvovio.signature.internal.common.graphics.imaging.fileformats.emf.emf.records.EmfRecord;
import com.belvovio.signature.internal.common.graphics.imaging.internal.binaryio.BinaryReader;
import com.belvovio.signature.internal.common.graphics.imaging.internal.emfcontext.EmfReadContext;
import com.belvovio.signature.internal.common.graphics.imaging.internal.emfhandling.RecordHandler;

/**
 * Reads {@link EmfDrawEscape} records.
 */
public class EscapeRecordHandler extends RecordHandler {
    @Override
    public boolean readRecord(EmfRecord[] record, BinaryReader reader, EmfReadContext context) {
        EmfRecord defaultRecord = record[0];
        EmfDrawEscape escapeRecord = new EmfDrawEscape(defaultRecord);
        escapeRecord.setIEscape(reader.readInt32());
        int cjIn = reader.readInt32();
        // type, size, iEscape and cjIn take the first 16 bytes of the record
        if (cjIn < 0 || cjIn > escapeRecord.getSize() - 16)
            throw new IllegalArgumentException("Escape data size exceeds the record size.");
        escapeRecord.setCjIn(cjIn);
        escapeRecord.setData(reader.readBytes(escapeRecord.getCjIn()));
        record[0] = escapeRecord;
        return true;
    }
}
