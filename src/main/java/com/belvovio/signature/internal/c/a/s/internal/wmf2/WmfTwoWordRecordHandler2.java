/*
 * Reads a point as two signed shorts into a PointRecord built from record[0], and always returns
 * true.
 */
package com.belvovio.signature.internal.c.a.s.internal.wmf2;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.readers.RecordReader;
import com.belvovio.signature.internal.core.api.slides.internal.records.PointRecord;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;

public class WmfTwoWordRecordHandler2 extends RecordReader {
    @Override
    public boolean readRecord(RecordBase[] record, Stream2 recordStream) {
        PointRecord pointRecord = new PointRecord(record[0]);
        BinaryReader recordReader = new BinaryReader(recordStream);
        // X is read before Y, unlike the device-text reader, which takes Y first.
        pointRecord.setX(recordReader.readShort());
        pointRecord.setY(recordReader.readShort());
        record[0] = pointRecord;
        return true;
    }
}
