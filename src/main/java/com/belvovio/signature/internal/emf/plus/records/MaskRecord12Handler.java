/*
 * Wraps the record in slot zero as a MaskRecord12, stores it back in the same slot and returns
 * true, so later stages receive the specialised type in place of the generic record.
 */
package com.belvovio.signature.internal.emf.plus.records;

import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.emf.plus.reader.RecordHandler;
import com.belvovio.signature.internal.engine.drawing.metafile.emf.records.MaskRecord12;
import com.belvovio.signature.internal.engine.drawing.metafile.emf.records.Record;
import com.belvovio.signature.internal.io2.ColorSpace2;

public class MaskRecord12Handler extends RecordHandler {

    @Override
    public boolean handle(Record[] resultRecord, ColorSpace2 data) {
        MaskRecord12 record = new MaskRecord12(resultRecord[0]);
        new DataReader(data);
        resultRecord[0] = record;
        return true;
    }
}
