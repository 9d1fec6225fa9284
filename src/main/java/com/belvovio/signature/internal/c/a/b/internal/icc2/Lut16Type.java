/*
 * Reads the 16-bit variant of the Lut8Type layout by overriding just a few steps. Each curve's
 * entry count comes from its own 16-bit field instead of a fixed 256, entries and CLUT cells are
 * two bytes wide, only the lut16 signature is accepted, and isWide reports true.
 */
package com.belvovio.signature.internal.c.a.b.internal.icc2;

import com.belvovio.signature.internal.c.a.b.internal.icc.IccDataReader;
import com.belvovio.signature.internal.tiff.exception.TagException;

/**
 * Class to hold 16-bit LUT data.
 */
public class Lut16Type extends Lut8Type {

    @Override
    protected int readEntryCount(IccDataReader reader) {
        return reader.readUInt16();
    }

    @Override
    protected float[] readEntries(IccDataReader reader, int count) {
        // The count already fits in 16 bits because it comes from readUInt16, so the mask leaves
        // it unchanged.
        return reader.readUInt16Floats(((count) & 0xffff));
    }

    @Override
    protected void checkType() {
        if (type != TagTypes.lut16Type) {
            throw new TagException();
        }
    }

    @Override
    protected byte getEntrySize() {
        return 2;
    }

    @Override
    public boolean isWide() {
        return true;
    }
}
