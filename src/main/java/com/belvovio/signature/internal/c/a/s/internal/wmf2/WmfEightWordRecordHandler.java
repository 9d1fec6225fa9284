/*
 * Reads eight signed shorts into a FlagsRecord built from record[0], then returns true
 * unconditionally. No field is validated, so a short stream fails only inside BinaryReader.
 */
package com.belvovio.signature.internal.c.a.s.internal.wmf2;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.readers.RecordReader;
import com.belvovio.signature.internal.core.api.slides.internal.records.FlagsRecord;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;

public class WmfEightWordRecordHandler extends RecordReader {
    @Override
    public boolean readRecord(RecordBase[] record, Stream2 recordStream) {
        FlagsRecord eightShortRecord = new FlagsRecord(record[0]);
        BinaryReader recordReader = new BinaryReader(recordStream);
        // The fields come in stream order: end point Y then X, start point Y then X, and then
        // bottom, right, top and left, so reordering these calls misassigns every value.
        eightShortRecord.setEndY(recordReader.readShort());
        eightShortRecord.setEndX(recordReader.readShort());
        eightShortRecord.setStartY(recordReader.readShort());
        eightShortRecord.setStartX(recordReader.readShort());
        eightShortRecord.setBottom(recordReader.readShort());
        eightShortRecord.setRight(recordReader.readShort());
        eightShortRecord.setTop(recordReader.readShort());
        eightShortRecord.setLeft(recordReader.readShort());
        record[0] = eightShortRecord;
        return true;
    }
}
