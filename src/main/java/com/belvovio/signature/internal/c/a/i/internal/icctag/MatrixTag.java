/*
 * Reads a header followed by nine fixed-point numbers into a flat matrix, rejecting any type
 * signature other than the one checkSignature accepts; before read, getMatrix returns nine zeros.
 */
package com.belvovio.signature.internal.c.a.i.internal.icctag;

import com.belvovio.signature.internal.c.a.i.internal.icc.IccException;
import com.belvovio.signature.internal.icc2.BigEndianReader;

public class MatrixTag extends BaseTag {
    private float[] matrix = new float[9];

    @Override
    public void read(BigEndianReader reader) {
        typeSignature = (int) reader.readUInt32();
        checkSignature();
        reserved = reader.readUInt32();
        matrix = reader.readFixed32s(9);
    }

    @Override
    protected void checkSignature() {
        if (typeSignature != 1936077618) {
            throw new IccException();
        }
    }

    /**
     * Returns the stored array itself.
     */
    public float[] getMatrix() {
        return matrix;
    }
}
