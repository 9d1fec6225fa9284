/*
 * Variant of Lut8Type that differs only through its hooks: both table lengths are read as 16-bit
 * counts, curve entries are 16-bit normalized values, the CLUT precision passed is 2, a different
 * signature is required and isExtended reports true.
 */
package com.belvovio.signature.internal.compat.vendor.graphics.internal.icc;

import com.belvovio.signature.internal.c.a.s.internal.codecerrors.CorruptDataException;
import com.belvovio.signature.internal.c.a.s.internal.icc2.IccBinaryReader;

public class Lut16Type extends Lut8Type {
    public Lut16Type() {
    }

    @Override
    protected int readCount(IccBinaryReader reader) {
        return reader.readUInt16();
    }

    @Override
    protected float[] readTable(IccBinaryReader reader, int count) {
        return reader.readNormalizedUInt16s(65535 & count);
    }

    @Override
    protected void checkSignature() {
        if (this.signature != 1835430962) {
            throw new CorruptDataException();
        }
    }

    @Override
    protected byte getPrecision() {
        return (byte) 2;
    }

    @Override
    public boolean isExtended() {
        return true;
    }
}
