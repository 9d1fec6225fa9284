/*
 * Reads one unsigned 16-bit value into an IntRecord built from record[0], and returns true without
 * validation.
 */
package com.belvovio.signature.internal.c.a.s.internal.wmf2;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.readers.RecordReader;
import com.belvovio.signature.internal.core.api.slides.internal.records.IntRecord;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;

public class WmfSetWordRecordHandler2 extends RecordReader {
    @Override
    public boolean readRecord(RecordBase[] record, Stream2 recordStream) {
        IntRecord intRecord = new IntRecord(record[0]);
        BinaryReader recordReader = new BinaryReader(recordStream);
        // Read unsigned, so any value from 0 to 65535 is stored without a sign.
        intRecord.setValue(recordReader.readUInt16());
        record[0] = intRecord;
        return true;
    }
}
