/*
 * Reads six floats into a 2×3 matrix in row order, M11 through M32. Twenty-four bytes in all.
 */
package com.belvovio.signature.internal.c.a.s.internal.reader;

import com.belvovio.signature.internal.emfplus.Matrix2x3;
import com.belvovio.signature.internal.emfplus.SizedObject;
import com.belvovio.signature.internal.io4.BinaryReader;

public class ShortSequenceReader extends RecordReader
{
    public SizedObject read(final BinaryReader binaryReader) {
        final Matrix2x3 matrix2x3 = new Matrix2x3();
        matrix2x3.setM11(binaryReader.readSingle());
        matrix2x3.setM12(binaryReader.readSingle());
        matrix2x3.setM21(binaryReader.readSingle());
        matrix2x3.setM22(binaryReader.readSingle());
        matrix2x3.setM31(binaryReader.readSingle());
        matrix2x3.setM32(binaryReader.readSingle());
        return matrix2x3;
    }
}
