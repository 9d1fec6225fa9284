/*
 * Rebuilds result[0] as an OffsetRecord whose offset comes from one unsigned 16-bit read; it
 * always returns true.
 */
package com.belvovio.signature.internal.c.a.s.internal.wmf2;

import com.belvovio.signature.internal.core.api.slides.internal.records.OffsetRecord;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.readers.RecordReader;

public class SingleWordRecordReader extends RecordReader {
    @Override
    public boolean readRecord(RecordBase[] result, Stream2 stream) {
        OffsetRecord r = new OffsetRecord(result[0]);
        BinaryReader reader = new BinaryReader(stream);
        // The offset lies in 0..65535 and is never negative.
        r.setOffset(reader.readUInt16());
        result[0] = r;
        return true;
    }
}
