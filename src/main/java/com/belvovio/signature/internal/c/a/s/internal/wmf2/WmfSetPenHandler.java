/*
 * Reads one unsigned 16-bit value into the serial field of a SerialRecord copied from the incoming
 * header record, stores that record in records[0] and returns true, with no range check on the
 * value.
 */
package com.belvovio.signature.internal.c.a.s.internal.wmf2;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.readers.RecordReader;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;
import com.belvovio.signature.internal.core.api.slides.internal.records.SerialRecord;

public class WmfSetPenHandler extends RecordReader {
    public WmfSetPenHandler() {
    }

    @Override
    public boolean readRecord(RecordBase[] records, Stream2 stream) {
        SerialRecord record = new SerialRecord(records[0]);
        BinaryReader reader = new BinaryReader(stream);
        record.setSerial(reader.readUInt16());
        records[0] = record;
        return true;
    }
}
