/*
 * Parses one tag: reads and verifies the type signature, stores the reserved word, then reads nine
 * fixed-point numbers into matrix, replacing the zero-filled array set at construction.
 */
package com.belvovio.signature.internal.compat.vendor.graphics.internal.icc;

import com.belvovio.signature.internal.c.a.s.internal.codecerrors.CorruptDataException;
import com.belvovio.signature.internal.c.a.s.internal.icc2.IccBinaryReader;

public class ChromaticAdaptationType extends TagType {
    private float[] matrix = new float[9];

    @Override
    public void read(IccBinaryReader reader) {
        this.signature = (int) reader.readUInt32();
        checkSignature();
        this.reserved = reader.readUInt32();
        this.matrix = reader.readFixed16s(9);
    }

    @Override
    protected void checkSignature() {
        // A mismatch aborts before any further bytes are consumed.
        if (this.signature != 1936077618) {
            throw new CorruptDataException();
        }
    }
}
