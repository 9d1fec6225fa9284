/*
 * Reads the 16-bit form of the lookup-table tag through the hooks of Lut8Tag: entry counts come
 * from the stream instead of a fixed 256, tables and table entries are two bytes wide, and the
 * signature must be mft2.
 */
package com.belvovio.signature.internal.icc.profile;

import com.belvovio.signature.internal.util2.TypeHelper;

// 16-bit lookup table tag
class Lut16Tag extends Lut8Tag {
    @Override
    protected int readEntryCount(IccBinaryReader binaryReader) {
        return binaryReader.readUInt16();
    }

    @Override
    protected float[] readTable(IccBinaryReader binaryReader, int count) {
        return binaryReader.readFixed16Array(TypeHelper.castToInt32(Integer.valueOf(count), 8));
    }

    @Override
    protected byte getEntrySize() {
        return 2;
    }

    @Override
    public boolean isWide() {
        return true;
    }

    @Override
    protected void validate() {

        if (type != 0x6d667432) // "mft2"
            throw new TagSignatureException();
    }
}
