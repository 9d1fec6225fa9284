/*
 * Rebuilds result[0] as a LowHighRecord, reading low and then high as two signed 16-bit values; it
 * always returns true.
 */
package com.belvovio.signature.internal.c.a.s.internal.wmf2;

import com.belvovio.signature.internal.core.api.slides.internal.records.LowHighRecord;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.readers.RecordReader;

public class ShortPairRecordReader extends RecordReader {
    @Override
    public boolean readRecord(RecordBase[] result, Stream2 stream) {
        LowHighRecord lh = new LowHighRecord(result[0]);
        BinaryReader reader = new BinaryReader(stream);
        // The low value comes before the high one in the stream, so swapping these calls swaps
        // them.
        lh.setLow(reader.readInt16());
        lh.setHigh(reader.readInt16());
        result[0] = lh;
        return true;
    }
}
