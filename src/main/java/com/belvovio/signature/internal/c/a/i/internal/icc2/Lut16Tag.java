/*
 * Reuses the Lut8Tag parse sequence but overrides its hooks: each table's entry count is read from
 * the stream as a 16-bit value instead of being fixed at 256, entries are 16-bit values scaled by
 * 1/65535, and ensureClut is given 2 bytes per value.
 */
package com.belvovio.signature.internal.c.a.i.internal.icc2;

import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

class Lut16Tag extends Lut8Tag {
    @Override
    protected int readCount(ProfileReader reader) {
        return reader.readUInt16();
    }

    @Override
    protected float[] readValues(ProfileReader reader, int count)
    {
        return reader.readUInt16Array(TypeHelper.castToInt(Integer.valueOf(count), 8));
    }

    @Override
    protected byte getBytesPerValue() {
        return 2;
    }

    @Override
    public boolean isMatrixOnly()
    {
        return true;
    }

    @Override
    protected void validateSignature()
    {
        if (super.signature != 1835430962) {
            throw new ProfileException2();
        }
    }
}
