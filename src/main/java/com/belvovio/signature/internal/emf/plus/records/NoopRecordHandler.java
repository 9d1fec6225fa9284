/*
 * Stores a NoopRecord built from the incoming record back into slot zero, consuming none of the
 * data and returning true in every case.
 */
package com.belvovio.signature.internal.emf.plus.records;

import com.belvovio.signature.internal.emf.plus.reader.RecordHandler;
import com.belvovio.signature.internal.engine.drawing.metafile.emf.records.NoopRecord;
import com.belvovio.signature.internal.engine.drawing.metafile.emf.records.Record;
import com.belvovio.signature.internal.io2.ColorSpace2;

public class NoopRecordHandler extends RecordHandler {

    @Override
    public boolean handle(Record[] resultRecord, ColorSpace2 data) {
        resultRecord[0] = new NoopRecord(resultRecord[0]);
        return true;
    }
}
