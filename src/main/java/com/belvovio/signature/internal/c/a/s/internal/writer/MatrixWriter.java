/*
 * Writes a state-wrapper record as the four ints of its state, from first to fourth. The record
 * must be a StateWrapper, or the cast throws a ClassCastException.
 */
package com.belvovio.signature.internal.c.a.s.internal.writer;

import com.belvovio.signature.internal.c.a.s.internal.records3.RecordBase;
import com.belvovio.signature.internal.c.a.s.internal.records3.StateWrapper;
import com.belvovio.signature.internal.io4.BinaryWriter;

public class MatrixWriter {
    public static void writeMatrix(RecordBase record, BinaryWriter writer) {
        StateWrapper matrixRecord = (StateWrapper)record;
        writer.writeInt(matrixRecord.getState().getFirst());
        writer.writeInt(matrixRecord.getState().getSecond());
        writer.writeInt(matrixRecord.getState().getThird());
        writer.writeInt(matrixRecord.getState().getFourth());
    }
}
