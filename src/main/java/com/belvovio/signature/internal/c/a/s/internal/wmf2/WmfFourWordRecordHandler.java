/*
 * Reads a rectangle of four signed shorts into a FourShortsRecord built from record[0], and always
 * returns true.
 */
package com.belvovio.signature.internal.c.a.s.internal.wmf2;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.readers.RecordReader;
import com.belvovio.signature.internal.c.a.s.internal.records.FourShortsRecord;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;

public class WmfFourWordRecordHandler extends RecordReader {
    @Override
    public boolean readRecord(RecordBase[] record, Stream2 recordStream) {
        FourShortsRecord fourShortRecord = new FourShortsRecord(record[0]);
        BinaryReader recordReader = new BinaryReader(recordStream);
        // The order is left, top, right, bottom, unlike the eight-word reader, which reads its
        // rectangle bottom first.
        fourShortRecord.setLeft(recordReader.readShort());
        fourShortRecord.setTop(recordReader.readShort());
        fourShortRecord.setRight(recordReader.readShort());
        fourShortRecord.setBottom(recordReader.readShort());
        record[0] = fourShortRecord;
        return true;
    }
}
