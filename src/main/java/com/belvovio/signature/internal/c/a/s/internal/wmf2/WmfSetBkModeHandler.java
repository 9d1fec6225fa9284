/*
 * Reads one unsigned 16-bit value into an IndexRecord copied from the incoming header record,
 * replaces records[0] with it and always returns true, without checking the value.
 */
package com.belvovio.signature.internal.c.a.s.internal.wmf2;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.readers.RecordReader;
import com.belvovio.signature.internal.core.api.slides.internal.records.IndexRecord;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;

public class WmfSetBkModeHandler extends RecordReader {
    public WmfSetBkModeHandler() {
    }

    @Override
    public boolean readRecord(RecordBase[] records, Stream2 stream) {
        IndexRecord record = new IndexRecord(records[0]);
        BinaryReader reader = new BinaryReader(stream);
        record.setIndex(reader.readUInt16());
        records[0] = record;
        return true;
    }
}
