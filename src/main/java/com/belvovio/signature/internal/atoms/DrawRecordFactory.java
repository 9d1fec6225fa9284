/*
 * Reads a comment payload of a short, a discarded short and three ints into a ScalarRecord, then
 * skips trailing data whose length is the third int.
 */
package com.belvovio.signature.internal.atoms;

import com.belvovio.signature.internal.c.a.a.g.records3.BaseRecord;
import com.belvovio.signature.internal.c.a.a.g.records3.ScalarRecord;
import com.belvovio.signature.internal.io.DataReader;

public final class DrawRecordFactory {
    public static ScalarRecord createDrawRecord(BaseRecord data, DataReader reader, int size,
                                                         long value) {
        ScalarRecord contained = new ScalarRecord(data);
        contained.setIdentifier(size);
        contained.setCommentId(value);
        contained.setShortValue(reader.readShort());
        // This short is read only to advance the stream by two bytes.
        reader.readShort();
        contained.setX(reader.readInt());
        contained.setZero(reader.readInt());
        contained.setY(reader.readInt());
        // Skips forward by the Y value; for example, 24 moves 24 bytes past the last int.
        reader.getStream().seek(contained.getY(), 1);
        return contained;
    }
}
