/*
 * Reads six signed 16-bit values, in a fixed order, into the first through sixth fields of a
 * SixShortRecord copied from the incoming header record. The record replaces records[0] and true
 * is always returned; nothing is validated, so the six reads alone decide how far the stream
 * advances.
 */
package com.belvovio.signature.internal.c.a.s.internal.wmf2;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.readers.RecordReader;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;
import com.belvovio.signature.internal.core.api.slides.internal.records.SixShortRecord;

public class WmfSetRelAbsHandler extends RecordReader {
    public WmfSetRelAbsHandler() {
    }

    @Override
    public boolean readRecord(RecordBase[] records, Stream2 stream) {
        SixShortRecord record = new SixShortRecord(records[0]);
        BinaryReader reader = new BinaryReader(stream);
        record.setFirst(reader.readInt16());
        record.setSecond(reader.readInt16());
        record.setThird(reader.readInt16());
        record.setFourth(reader.readInt16());
        record.setFifth(reader.readInt16());
        record.setSixth(reader.readInt16());
        records[0] = record;
        return true;
    }
}
