/*
 * Wraps the record in slot zero as a SizeRecord2 and reads two single-precision values from the
 * data, width first and then height. Both come from the same stream in order, so swapping the two
 * reads would swap the dimensions.
 */
package com.belvovio.signature.internal.emf.plus.records;

import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.emf.plus.reader.RecordHandler;
import com.belvovio.signature.internal.engine.drawing.metafile.emf.records.Record;
import com.belvovio.signature.internal.engine.drawing.metafile.emf.records.SizeRecord2;
import com.belvovio.signature.internal.io2.ColorSpace2;

public class SizeRecord2Handler extends RecordHandler {

    @Override
    public boolean handle(Record[] resultRecord, ColorSpace2 data) {
        SizeRecord2 record = new SizeRecord2(resultRecord[0]);
        DataReader reader = new DataReader(data);
        record.setWidth(reader.readSingle());
        record.setHeight(reader.readSingle());
        resultRecord[0] = record;
        return true;
    }
}
