/*
 * Reads a size as two signed 32-bit integers, width then height. Eight bytes in all.
 */
package com.belvovio.signature.internal.c.a.s.internal.reader;

import com.belvovio.signature.internal.emfplus.SizeInt;
import com.belvovio.signature.internal.emfplus.SizedObject;
import com.belvovio.signature.internal.io4.BinaryReader;

public class IntPairRecordReader extends RecordReader
{
    public SizedObject read(final BinaryReader binaryReader) {
        final SizeInt sizeInt = new SizeInt();
        sizeInt.setWidth(binaryReader.readInt32());
        sizeInt.setHeight(binaryReader.readInt32());
        return sizeInt;
    }
}
