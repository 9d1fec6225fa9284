/*
 * Reads one value with readUInt32 into the time field of a TimeRecord copied from the incoming
 * header record, puts that record in records[0] and returns true on every call, with no
 * validation.
 */
package com.belvovio.signature.internal.c.a.s.internal.wmf2;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.readers.RecordReader;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;
import com.belvovio.signature.internal.core.api.slides.internal.records.TimeRecord;

public class WmfSetTextColorHandler extends RecordReader {
    public WmfSetTextColorHandler() {
    }

    @Override
    public boolean readRecord(RecordBase[] records, Stream2 stream) {
        TimeRecord record = new TimeRecord(records[0]);
        BinaryReader reader = new BinaryReader(stream);
        record.setTime(reader.readUInt32());
        records[0] = record;
        return true;
    }
}
