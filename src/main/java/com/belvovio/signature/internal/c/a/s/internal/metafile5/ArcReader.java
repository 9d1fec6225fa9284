/*
 * Reads three values in order with readUInt32, stores them as the first, second and third parts of
 * a LongTriple, and returns it as an EmfBrush, so callers cast the result back to LongTriple.
 */
package com.belvovio.signature.internal.c.a.s.internal.metafile5;

import com.belvovio.signature.internal.c.a.s.internal.emfpen.EmfBrush;
import com.belvovio.signature.internal.c.a.s.internal.emfpen.LongTriple;
import com.belvovio.signature.internal.io4.BinaryReader;

public class ArcReader extends RecordReader {
    public EmfBrush read(BinaryReader reader) {
        LongTriple triple = new LongTriple();
        triple.setFirst(reader.readUInt32());
        triple.setSecond(reader.readUInt32());
        triple.setThird(reader.readUInt32());
        return triple;
    }
}
