/*
 * Reads two signed 32-bit integers, first and then length, into a FirstLengthPair; neither value
 * is checked against the stream or against the other.
 */
package com.belvovio.signature.internal.c.a.s.internal.reader;

import com.belvovio.signature.internal.emfplus.FirstLengthPair;
import com.belvovio.signature.internal.emfplus.SizedObject;
import com.belvovio.signature.internal.io4.BinaryReader;

public class ShortPairReader extends RecordReader {
    @Override
    public SizedObject read(BinaryReader reader) {
        FirstLengthPair obj = new FirstLengthPair();
        obj.setFirst(reader.readInt32());
        obj.setLength(reader.readInt32());
        return obj;
    }
}
