/*
 * Rebuilds result[0] as a ShortRect, reading left, top, right and bottom in that order as signed
 * 16-bit values. It always returns true, and values are stored as read, so negative coordinates
 * pass through unchanged.
 */
package com.belvovio.signature.internal.c.a.s.internal.wmf2;

import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;
import com.belvovio.signature.internal.core.api.slides.internal.records.ShortRect;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.readers.RecordReader;

public class FourWordRecordReader extends RecordReader {
    @Override
    public boolean readRecord(RecordBase[] result, Stream2 stream) {
        ShortRect r = new ShortRect(result[0]);
        BinaryReader reader = new BinaryReader(stream);
        r.setLeft(reader.readInt16());
        r.setTop(reader.readInt16());
        r.setRight(reader.readInt16());
        r.setBottom(reader.readInt16());
        result[0] = r;
        return true;
    }
}
