/*
 * Reads a point as two signed 32-bit integers, X then Y. Eight bytes in all.
 */
package com.belvovio.signature.internal.c.a.s.internal.reader;

import com.belvovio.signature.internal.emfplus.PointInt;
import com.belvovio.signature.internal.emfplus.SizedObject;
import com.belvovio.signature.internal.io4.BinaryReader;

public class IntPairReader extends RecordReader
{
    public SizedObject read(final BinaryReader binaryReader) {
        final PointInt pointInt = new PointInt();
        pointInt.setX(binaryReader.readInt32());
        pointInt.setY(binaryReader.readInt32());
        return pointInt;
    }
}
