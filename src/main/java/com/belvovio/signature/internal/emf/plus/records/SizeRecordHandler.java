/*
 * Wraps the record in slot zero as a SizeRecord and reads two signed 32-bit integers from the
 * data, width first and then height. Both come from one sequential stream, so the order of the
 * setter calls fixes which value lands in which dimension.
 */
package com.belvovio.signature.internal.emf.plus.records;

import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.emf.plus.reader.RecordHandler;
import com.belvovio.signature.internal.engine.drawing.metafile.emf.records.Record;
import com.belvovio.signature.internal.engine.drawing.metafile.emf.records.SizeRecord;
import com.belvovio.signature.internal.io2.ColorSpace2;

public class SizeRecordHandler extends RecordHandler {

    @Override
    public boolean handle(Record[] resultRecord, ColorSpace2 data) {
        SizeRecord record = new SizeRecord(resultRecord[0]);
        DataReader reader = new DataReader(data);
        record.setWidth(reader.readInt32());
        record.setHeight(reader.readInt32());
        resultRecord[0] = record;
        return true;
    }
}
