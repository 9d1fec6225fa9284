/*
 * Reads two signed shorts into a ShortsRecord built from record[0], and always returns true.
 */
package com.belvovio.signature.internal.c.a.s.internal.wmf2;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.readers.RecordReader;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;
import com.belvovio.signature.internal.c.a.s.internal.records.ShortsRecord;

public class WmfTwoWordRecordHandler extends RecordReader {
    @Override
    public boolean readRecord(RecordBase[] record, Stream2 recordStream) {
        ShortsRecord shortRecord = new ShortsRecord(record[0]);
        BinaryReader recordReader = new BinaryReader(recordStream);
        // The first short in the stream goes to first, so swapping these calls swaps the stored
        // values.
        shortRecord.setFirst(recordReader.readShort());
        shortRecord.setSecond(recordReader.readShort());
        record[0] = shortRecord;
        return true;
    }
}
