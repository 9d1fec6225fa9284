/*
 * Reads three signed 32-bit integers into X, Y and Z in that order. Twelve bytes in all.
 */
package com.belvovio.signature.internal.c.a.s.internal.reader;

import com.belvovio.signature.internal.emfplus.IntVector3;
import com.belvovio.signature.internal.emfplus.SizedObject;
import com.belvovio.signature.internal.io4.BinaryReader;

public class IntTripleReader extends RecordReader
{
    public SizedObject read(final BinaryReader binaryReader) {
        final IntVector3 intVector3 = new IntVector3();
        intVector3.setX(binaryReader.readInt32());
        intVector3.setY(binaryReader.readInt32());
        intVector3.setZ(binaryReader.readInt32());
        return intVector3;
    }
}
