/*
 * Writes a Matrix3 as nine ints, row by row from first to third, with X, Y and Z in that order
 * within each row. Both extended header writers use it.
 */
package com.belvovio.signature.internal.c.a.s.internal.recordwriters2;

import com.belvovio.signature.internal.c.a.s.internal.records.MetafileRecord;
import com.belvovio.signature.internal.c.a.s.internal.recordtypes.Matrix3;
import com.belvovio.signature.internal.c.a.s.internal.streams.RecordStreamWriter;

public class MatrixWriter extends RecordWriter {

    public void write(RecordStreamWriter writer, MetafileRecord entry) {
        Matrix3 encoding = (Matrix3) entry;
        // A reader must expect the values in this row-major order.
        writer.writeInt(encoding.getFirst().getX());
        writer.writeInt(encoding.getFirst().getY());
        writer.writeInt(encoding.getFirst().getZ());
        writer.writeInt(encoding.getSecond().getX());
        writer.writeInt(encoding.getSecond().getY());
        writer.writeInt(encoding.getSecond().getZ());
        writer.writeInt(encoding.getThird().getX());
        writer.writeInt(encoding.getThird().getY());
        writer.writeInt(encoding.getThird().getZ());
    }
}
