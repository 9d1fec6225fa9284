/*
 * Rebuilds result[0] as a ColorRecord2, reading red, green, blue and alpha in that order as signed
 * 16-bit values; it always returns true.
 */
package com.belvovio.signature.internal.c.a.s.internal.wmf2;

import com.belvovio.signature.internal.core.api.slides.internal.records.ColorRecord2;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.readers.RecordReader;

public class QuadWordRecordReader extends RecordReader {
    @Override
    public boolean readRecord(RecordBase[] result, Stream2 stream) {
        ColorRecord2 r = new ColorRecord2(result[0]);
        BinaryReader reader = new BinaryReader(stream);
        // Each channel takes a full signed 16-bit word, so values are not limited to 0..255.
        r.setRed(reader.readInt16());
        r.setGreen(reader.readInt16());
        r.setBlue(reader.readInt16());
        r.setAlpha(reader.readInt16());
        result[0] = r;
        return true;
    }
}
