/*
 * Reads a tag made of a signature, a reserved word and exactly nine s15.16 values, then exposes
 * them through getMatrix as a float array. Only nine values are read, whatever the tag's size.
 */
package com.belvovio.signature.internal.c.a.b.internal.icc2;

import com.belvovio.signature.internal.c.a.b.internal.icc.IccDataReader;
import com.belvovio.signature.internal.tiff.exception.TagException;

/**
 * Class to hold matrix data for use by legacy devices.
 */
public class S15Fixed16ArrayType extends TagData {

    private byte[] data;
    /**
     * Holds nine zeros until read replaces the array.
     */
    private float[] matrix = new float[9];

    @Override
    public void read(IccDataReader reader) {
        type = (int) reader.readUInt32();
        checkType();

        reserved = reader.readUInt32();
        matrix = reader.readS15Fixed16Floats(9);
    }

    @Override
    protected void checkType() {
        if (type != TagTypes.s15Fixed16ArrayType) {
            throw new TagException();
        }
    }

    /**
     * Returns the held array itself, so changes made by the caller show up in this tag.
     */
    public final float[] getMatrix() {
        return matrix;
    }
}
