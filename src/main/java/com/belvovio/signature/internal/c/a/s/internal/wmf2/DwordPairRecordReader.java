/*
 * Rebuilds result[0] as an IntPair, filling first and then second from two consecutive 16-bit
 * reads; it always returns true.
 */
package com.belvovio.signature.internal.c.a.s.internal.wmf2;

import com.belvovio.signature.internal.core.api.slides.internal.records.IntPair;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.readers.RecordReader;

public class DwordPairRecordReader extends RecordReader {
    @Override
    public boolean readRecord(RecordBase[] result, Stream2 stream) {
        IntPair r = new IntPair(result[0]);
        BinaryReader reader = new BinaryReader(stream);
        // Each value is read unsigned, so it lies in 0..65535.
        r.setFirst(reader.readUInt16());
        r.setSecond(reader.readUInt16());
        result[0] = r;
        return true;
    }
}
