/*
 * Variant of Lut8Tag that reuses its read sequence but overrides the hooks. Entry counts are read
 * as 16-bit values from the stream, curve entries are normalized 16-bit values, the table entry
 * size is 2, and a different signature is accepted.
 */
package com.belvovio.signature.internal.c.a.i.internal.icctag;

import com.belvovio.signature.internal.c.a.i.internal.icc.IccException;
import com.belvovio.signature.internal.icc2.BigEndianReader;

public class Lut16Tag extends Lut8Tag {
    @Override
    protected int readEntryCount(BigEndianReader reader) {
        return reader.readUInt16();
    }

    @Override
    protected float[] readValues(BigEndianReader reader, int valueCount) {
        // The mask keeps the count within 0..65535.
        return reader.readNormalizedUInt16s(valueCount & 0xFFFF);
    }

    @Override
    protected void checkSignature() {
        if (typeSignature != 1835430962) {
            throw new IccException();
        }
    }

    @Override
    protected byte getEntrySize() {
        return 2;
    }

    @Override
    public boolean isSixteenBit() {
        return true;
    }
}
