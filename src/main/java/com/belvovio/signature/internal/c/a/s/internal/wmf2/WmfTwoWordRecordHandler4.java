/*
 * Reads two signed shorts into a ShortPair built from record[0], and returns true with no
 * validation.
 */
package com.belvovio.signature.internal.c.a.s.internal.wmf2;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.readers.RecordReader;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;
import com.belvovio.signature.internal.core.api.slides.internal.records.ShortPair;

public class WmfTwoWordRecordHandler4 extends RecordReader {
    @Override
    public boolean readRecord(RecordBase[] record, Stream2 recordStream) {
        ShortPair shortRecord = new ShortPair(record[0]);
        BinaryReader recordReader = new BinaryReader(recordStream);
        // The stream order is kept, with the first short stored as first and the second as second.
        shortRecord.setFirst(recordReader.readShort());
        shortRecord.setSecond(recordReader.readShort());
        record[0] = shortRecord;
        return true;
    }
}
