/*
 * Reads and writes a 2D affine matrix as six 32-bit floats, 24 bytes, in the order M11, M12, M21,
 * M22, M31, M32.
 */
package com.belvovio.signature.internal.emfplus.codec;

import com.belvovio.signature.internal.c.a.i.Matrix;
import com.belvovio.signature.internal.c.a.i.internal.binary.BinaryReader;
import com.belvovio.signature.internal.c.a.i.internal.binary.BinaryWriter;

public final class MatrixCodec {
    public static Matrix readMatrix(BinaryReader reader) {
        // Java evaluates arguments left to right, so the six reads fill the constructor in stream
        // order.
        return new Matrix(reader.readSingle(), reader.readSingle(), reader.readSingle(), reader.readSingle(), reader.readSingle(), reader.readSingle());
    }

    public static void writeMatrix(Matrix matrix, BinaryWriter writer) {
        writer.writeSingle(matrix.getM11());
        writer.writeSingle(matrix.getM12());
        writer.writeSingle(matrix.getM21());
        writer.writeSingle(matrix.getM22());
        writer.writeSingle(matrix.getM31());
        writer.writeSingle(matrix.getM32());
    }

    private MatrixCodec() {
    }
}
