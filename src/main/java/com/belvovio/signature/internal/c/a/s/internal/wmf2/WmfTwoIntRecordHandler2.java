/*
 * Reads an unsigned 16-bit minimum and maximum into a RangeRecord built from record[0], and
 * returns true.
 */
package com.belvovio.signature.internal.c.a.s.internal.wmf2;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.readers.RecordReader;
import com.belvovio.signature.internal.core.api.slides.internal.records.RangeRecord;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;

public class WmfTwoIntRecordHandler2 extends RecordReader {
    @Override
    public boolean readRecord(RecordBase[] record, Stream2 recordStream) {
        RangeRecord intRecord = new RangeRecord(record[0]);
        BinaryReader recordReader = new BinaryReader(recordStream);
        // Both values are unsigned, and their order is not checked, so a minimum above the maximum
        // is stored as read.
        intRecord.setMinimum(recordReader.readUInt16());
        intRecord.setMaximum(recordReader.readUInt16());
        record[0] = intRecord;
        return true;
    }
}
