/*
 * Turns record[0] into a BoundedRecord and sets its value from the next int in the stream. That
 * int is the whole body handled here, so the stream is left just past it.
 */
package com.belvovio.signature.internal.emf.plus.records;

import com.belvovio.signature.internal.io2.ColorSpace2;
import com.belvovio.signature.internal.emf.plus.reader.RecordHandler;
import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.graphics.formats.metafiles.emfplus.records.BoundedRecord;
import com.belvovio.signature.internal.engine.drawing.metafile.emf.records.Record;

public class SingleValueFilter extends RecordHandler {
    @Override
    public boolean handle(Record[] record, ColorSpace2 stream) {
        BoundedRecord rec = new BoundedRecord(record[0]);
        DataReader reader = new DataReader(stream);
        rec.setValue(reader.readInt());
        record[0] = rec;
        return true;
    }
}
