/*
 * Reads a tag holding one XYZ triple: after the signature check and reserved word, three 32-bit
 * words become floats stored in the CieXyz that getXyz returns.
 */
package com.belvovio.signature.internal.compat.vendor.graphics.internal.icc;

import com.belvovio.signature.internal.c.a.s.internal.codecerrors.CorruptDataException;
import com.belvovio.signature.internal.c.a.s.internal.icc2.CieXyz;
import com.belvovio.signature.internal.c.a.s.internal.icc2.IccBinaryReader;

public class XyzType extends LutTagBase {
    private CieXyz matrix;

    /**
     * Allocating here means getXyz never returns null, even before read.
     */
    public XyzType() {
        this.matrix = new CieXyz();
    }

    @Override
    public void read(IccBinaryReader reader) {
        this.signature = (int) reader.readUInt32();
        checkSignature();
        this.reserved = reader.readUInt32();
        // components are stored as signed 16.16 fixed-point values
        this.matrix.x = ((int) reader.readUInt32()) / 65536.0f;
        // Example: raw 0xFFFF8000 casts to -32768 and divides to -0.5.
        this.matrix.y = ((int) reader.readUInt32()) / 65536.0f;
        this.matrix.z = ((int) reader.readUInt32()) / 65536.0f;
    }

    @Override
    protected void checkSignature() {
        if (this.signature != 1482250784) {
            throw new CorruptDataException();
        }
    }

    public final CieXyz getXyz() {
        return this.matrix;
    }
}
