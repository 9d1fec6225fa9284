/*
 * Replaces the generic record in slot zero of the array with a BitRecord built from it; no bytes
 * are read from the data, and the call always returns true.
 */
package com.belvovio.signature.internal.emf.plus.records;

import com.belvovio.signature.internal.emf.plus.reader.RecordHandler;
import com.belvovio.signature.internal.engine.drawing.metafile.emf.records.BitRecord;
import com.belvovio.signature.internal.engine.drawing.metafile.emf.records.Record;
import com.belvovio.signature.internal.io2.ColorSpace2;

public class BitRecordHandler extends RecordHandler {

    @Override
    public boolean handle(Record[] resultRecord, ColorSpace2 data) {
        resultRecord[0] = new BitRecord(resultRecord[0]);
        return true;
    }
}
