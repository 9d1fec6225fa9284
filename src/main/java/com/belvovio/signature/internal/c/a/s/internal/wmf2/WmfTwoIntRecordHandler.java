/*
 * Reads two signed shorts into a PairShortRecord built from record[0], and always returns true.
 */
package com.belvovio.signature.internal.c.a.s.internal.wmf2;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.readers.RecordReader;
import com.belvovio.signature.internal.core.api.slides.internal.records.PairShortRecord;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;

public class WmfTwoIntRecordHandler extends RecordReader {
    @Override
    public boolean readRecord(RecordBase[] record, Stream2 recordStream) {
        PairShortRecord intIntRecord = new PairShortRecord(record[0]);
        BinaryReader recordReader = new BinaryReader(recordStream);
        // Signed reads keep negative values, so 0xFFFF becomes -1.
        intIntRecord.setFirst(recordReader.readShort());
        intIntRecord.setSecond(recordReader.readShort());
        record[0] = intIntRecord;
        return true;
    }
}
