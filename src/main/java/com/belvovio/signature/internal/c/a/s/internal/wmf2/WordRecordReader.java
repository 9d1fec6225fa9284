/*
 * Rebuilds result[0] as a ShortValueRecord holding one signed 16-bit value from the stream; it
 * always returns true.
 */
package com.belvovio.signature.internal.c.a.s.internal.wmf2;

import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;
import com.belvovio.signature.internal.core.api.slides.internal.records.ShortValueRecord;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.readers.RecordReader;

public class WordRecordReader extends RecordReader {
    @Override
    public boolean readRecord(RecordBase[] result, Stream2 stream) {
        ShortValueRecord r = new ShortValueRecord(result[0]);
        BinaryReader reader = new BinaryReader(stream);
        // Signed, so the bytes 0xFFFF in the stream are stored as -1.
        r.setValue(reader.readInt16());
        result[0] = r;
        return true;
    }
}
