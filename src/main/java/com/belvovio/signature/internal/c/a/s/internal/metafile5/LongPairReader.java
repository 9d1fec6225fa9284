/*
 * Reads two readUInt32 values into a LongPair, in order, and returns it.
 */
package com.belvovio.signature.internal.c.a.s.internal.metafile5;

import com.belvovio.signature.internal.c.a.s.internal.emfpen.EmfBrush;
import com.belvovio.signature.internal.c.a.s.internal.emfpen.LongPair;
import com.belvovio.signature.internal.io4.BinaryReader;

public class LongPairReader extends RecordReader {
    public EmfBrush read(BinaryReader reader) {
        LongPair longPair = new LongPair();
        longPair.setFirst(reader.readUInt32());
        longPair.setSecond(reader.readUInt32());
        return longPair;
    }
}
