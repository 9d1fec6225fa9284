/*
 * Reads and writes a 3-by-3 matrix of ints as nine consecutive values, in row order. The first row
 * read is stored in the holder's third slot and the last row in its first slot. writeMatrix emits
 * the third slot first and the first slot last, so a write after a read puts the nine ints back in
 * their original order.
 */
package com.belvovio.signature.internal.binary.records;

import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.c.a.a.g.records6.Point3;
import com.belvovio.signature.internal.c.a.a.g.records6.PointHolder;

/**
 * Low-level helper routines for reading and writing matrix data.
 */
public final class MatrixIo {

    /**
     * Reads a matrix.
     *
     * @param reader The reader.
     * @return The matrix.
     */
    public static PointHolder readMatrix(DataReader reader) {
        Point3 line1 = new Point3();
        line1.setX(reader.readInt());
        line1.setY(reader.readInt());
        line1.setZ(reader.readInt());
        Point3 line2 = new Point3();
        line2.setX(reader.readInt());
        line2.setY(reader.readInt());
        line2.setZ(reader.readInt());
        Point3 line3 = new Point3();
        line3.setX(reader.readInt());
        line3.setY(reader.readInt());
        line3.setZ(reader.readInt());
        PointHolder matrix = new PointHolder();
        // The reversal here is matched by writeMatrix, so changing one without the other breaks
        // round trips.
        matrix.copyThirdTo(line1.copy());
        matrix.copySecondTo(line2.copy());
        matrix.copyFirstTo(line3.copy());
        return matrix;
    }

    /**
     * Writes a matrix.
     *
     * @param writer The writer.
     * @param matrix The matrix.
     */
    public static void writeMatrix(BinaryWriter writer, PointHolder matrix) {
        int val;
        val = matrix.getThird().getX();
        writer.writeInt(val);
        val = matrix.getThird().getY();
        writer.writeInt(val);
        val = matrix.getThird().getZ();
        writer.writeInt(val);
        val = matrix.getSecond().getX();
        writer.writeInt(val);
        val = matrix.getSecond().getY();
        writer.writeInt(val);
        val = matrix.getSecond().getZ();
        writer.writeInt(val);
        val = matrix.getFirst().getX();
        writer.writeInt(val);
        val = matrix.getFirst().getY();
        writer.writeInt(val);
        val = matrix.getFirst().getZ();
        writer.writeInt(val);
    }
}
