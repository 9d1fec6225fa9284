/*
 * Replaces record[0] with a VisibilityRecord whose level is the single int read at the stream's
 * current position. No other part of the record body is consumed, and the method returns true
 * after the swap.
 */
package com.belvovio.signature.internal.emf.plus.records;

import com.belvovio.signature.internal.io2.ColorSpace2;
import com.belvovio.signature.internal.emf.plus.reader.RecordHandler;
import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.engine.drawing.metafile.emf.records.Record;
import com.belvovio.signature.internal.engine.drawing.metafile.emf.records.VisibilityRecord;

public class CountFilter extends RecordHandler {
    @Override
    public boolean handle(Record[] record, ColorSpace2 stream) {
        VisibilityRecord rec = new VisibilityRecord(record[0]);
        DataReader reader = new DataReader(stream);
        rec.setLevel(reader.readInt());
        record[0] = rec;
        return true;
    }
}
