/*
 * Writes a fixed object record of kind 7 whose 60-byte body is a version dword followed by
 * fourteen constant dword and float values.
 */
package com.belvovio.signature.internal.emfplus.records2;

import java.io.IOException;

import com.belvovio.signature.internal.c.a.c.a.emf.EmfDataOutputStream;

public class MatrixObjectRecord extends ObjectRecordBase {
    public MatrixObjectRecord(int matrixId) {
        super(matrixId);
    }

    @Override
    public int getType() {
        return 7;
    }

    @Override
    public int bodySize() {
        // The 60 bytes are the fifteen 4-byte values that writeTo emits. Adding or removing one
        // requires changing this value.
        return 60;
    }

    @Override
    public int writeTo(EmfDataOutputStream out) throws IOException {
        int size = writeHeader(out);
        out.writeDWord(-608169982);
        out.writeDWord(0b100110000000100);

        out.writeDWord(0);
        out.writeDWord(0);
        out.writeDWord(0);
        out.writeDWord(1);
        out.writeDWord(0);
        out.writeFloat(0);
        out.writeDWord(0);
        out.writeFloat(0);
        out.writeFloat(0);
        out.writeFloat(1);
        out.writeDWord(0);
        out.writeDWord(0);
        out.writeDWord(0);

        // Returns the header's total, 12 + 60 = 72.
        return size;
    }
}
