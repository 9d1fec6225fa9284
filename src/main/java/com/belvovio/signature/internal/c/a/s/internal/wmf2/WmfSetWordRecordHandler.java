/*
 * Reads a single unsigned 16-bit value into a ValueRecord built from record[0], and always returns
 * true.
 */
package com.belvovio.signature.internal.c.a.s.internal.wmf2;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.readers.RecordReader;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;
import com.belvovio.signature.internal.core.api.slides.internal.records.ValueRecord;

public class WmfSetWordRecordHandler extends RecordReader {
    @Override
    public boolean readRecord(RecordBase[] record, Stream2 recordStream) {
        ValueRecord shortValueRecord = new ValueRecord(record[0]);
        BinaryReader recordReader = new BinaryReader(recordStream);
        // The value is read unsigned, so 0xFFFF is stored as 65535 rather than -1.
        shortValueRecord.setValue(recordReader.readUInt16());
        record[0] = shortValueRecord;
        return true;
    }
}
