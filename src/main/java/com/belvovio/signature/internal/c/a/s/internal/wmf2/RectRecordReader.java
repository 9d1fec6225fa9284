/*
 * Rebuilds result[0] as a ShortQuad filled from four consecutive signed 16-bit reads, first
 * through fourth (8 bytes); it always returns true.
 */
package com.belvovio.signature.internal.c.a.s.internal.wmf2;

import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;
import com.belvovio.signature.internal.core.api.slides.internal.records.ShortQuad;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.readers.RecordReader;

public class RectRecordReader extends RecordReader {
    @Override
    public boolean readRecord(RecordBase[] result, Stream2 stream) {
        ShortQuad r = new ShortQuad(result[0]);
        BinaryReader reader = new BinaryReader(stream);
        // The call order is the stream order; the four values get no further meaning here.
        r.setFirst(reader.readInt16());
        r.setSecond(reader.readInt16());
        r.setThird(reader.readInt16());
        r.setFourth(reader.readInt16());
        result[0] = r;
        return true;
    }
}
