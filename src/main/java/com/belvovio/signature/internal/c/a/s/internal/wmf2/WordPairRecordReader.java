/*
 * Rebuilds result[0] as a ShortPairRecord, reading first and second as two consecutive signed
 * 16-bit values; it always returns true.
 */
package com.belvovio.signature.internal.c.a.s.internal.wmf2;

import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;
import com.belvovio.signature.internal.core.api.slides.internal.records.ShortPairRecord;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.readers.RecordReader;

public class WordPairRecordReader extends RecordReader {
    @Override
    public boolean readRecord(RecordBase[] result, Stream2 stream) {
        ShortPairRecord r = new ShortPairRecord(result[0]);
        BinaryReader reader = new BinaryReader(stream);
        // Consumes four bytes; the new record is built from whatever result[0] held before.
        r.setFirst(reader.readInt16());
        r.setSecond(reader.readInt16());
        result[0] = r;
        return true;
    }
}
