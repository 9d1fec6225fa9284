/*
 * Wraps the record in slot zero as a ScaleRecord and reads a single-precision scale from the data
 * only when the record's offset is positive.
 */
package com.belvovio.signature.internal.emf.plus.records;

import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.emf.plus.reader.RecordHandler;
import com.belvovio.signature.internal.engine.drawing.metafile.emf.records.Record;
import com.belvovio.signature.internal.engine.drawing.metafile.emf.records.ScaleRecord;
import com.belvovio.signature.internal.io2.ColorSpace2;

public class ScaleRecordHandler extends RecordHandler {

    @Override
    public boolean handle(Record[] resultRecord, ColorSpace2 data) {
        ScaleRecord record = new ScaleRecord(resultRecord[0]);
        DataReader reader = new DataReader(data);
        // With an offset of zero or less nothing is read, and the scale keeps the value it had
        // after construction.
        if (record.getOffset() > 0)
        {
            record.setScale(reader.readSingle());
        }
        resultRecord[0] = record;
        return true;
    }
}
