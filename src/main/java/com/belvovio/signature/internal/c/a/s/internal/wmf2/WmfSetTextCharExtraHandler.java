/*
 * Reads one unsigned 16-bit value into the value field of an IntValue copied from the incoming
 * header record, stores that record in records[0] and returns true; the value is not checked.
 */
package com.belvovio.signature.internal.c.a.s.internal.wmf2;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.readers.RecordReader;
import com.belvovio.signature.internal.core.api.slides.internal.records.IntValue;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;

public class WmfSetTextCharExtraHandler extends RecordReader {
    public WmfSetTextCharExtraHandler() {
    }

    @Override
    public boolean readRecord(RecordBase[] records, Stream2 stream) {
        IntValue record = new IntValue(records[0]);
        BinaryReader reader = new BinaryReader(stream);
        record.setValue(reader.readUInt16());
        records[0] = record;
        return true;
    }
}
