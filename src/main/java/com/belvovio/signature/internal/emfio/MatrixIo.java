package com.belvovio.signature.internal.emfio;

import com.belvovio.signature.internal.c.a.i.Matrix;
import com.belvovio.signature.internal.c.a.i.internal.binary.BinaryReader;
import com.belvovio.signature.internal.c.a.i.internal.binary.BinaryWriter;

/**
 * Matrix object I/O utility class.
 */
public final class MatrixIo {
    /**
     * Reads a Matrix from a binary reader.
     *
     * @param reader A BinaryReader.
     * @return The matrix read.
     */

    public static Matrix readMatrix(BinaryReader reader) {
        // Java evaluates arguments left to right, so the six floats reach the constructor in
        // stream order. If they are moved into local variables, that order must be kept.
        return new Matrix(reader.readSingle(),
                reader.readSingle(),
                reader.readSingle(),
                reader.readSingle(),
                reader.readSingle(),
                reader.readSingle());
    }

    /**
     * Writes the Emf matrix.
     *
     * @param writer         A BinaryWriter.
     * @param objectToWriteWrite The object to write.
     */
    public static void writeMatrix(BinaryWriter writer, Matrix objectToWriteWrite) {
        // The order must match readMatrix. The width written depends on the overload chosen by
        // each getter's type.
        writer.write(objectToWriteWrite.getM11());
        writer.write(objectToWriteWrite.getM12());
        writer.write(objectToWriteWrite.getM21());
        writer.write(objectToWriteWrite.getM22());
        writer.write(objectToWriteWrite.getM31());
        writer.write(objectToWriteWrite.getM32());
    }

    /**
     * Inhibits instantiation of this class.
     */
    private MatrixIo() {
    }
}
