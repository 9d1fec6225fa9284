/*
 * Sixteen-bit form of Lut8Tag. It overrides only the hooks that Lut8Tag.read calls, so the field
 * order and read sequence are inherited. Curve entry counts come from the stream as 16-bit values,
 * curve entries are read as normalized unsigned 16-bit numbers, the grid table uses two-byte
 * entries, and isSixteenBit reports true.
 */
package com.belvovio.signature.internal.imaging.engine.core.graphics.tagtypes;

import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.imaging.engine.core.graphics.profileexceptions.InvalidTagException;
import com.belvovio.signature.internal.icc.ProfileReader2;

public class Lut16Tag extends Lut8Tag
{
    @Override
    protected int readInputCount(final ProfileReader2 reader)
    {
        // Reads one count from the stream per call. Lut8Tag.read calls this twice, for the first
        // and second curve sets in that order.
        return reader.readUInt16();
    }

    @Override
    protected float[] readEntries(final ProfileReader2 reader, final int length)
    {
        return reader.readNormalizedUInt16s(TypeUtils.convert(length, 8));
    }

    @Override
    protected void checkSignature()
    {
        if (this.typeSignature != 1835430962)
        {
            throw new InvalidTagException();
        }
    }

    @Override
    protected byte getEntrySize()
    {
        return 2;
    }

    @Override
    public boolean isSixteenBit()
    {
        return true;
    }
}
