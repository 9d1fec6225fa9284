/*
 * A fixed 10-byte record of type 0x1060 holding five 2-byte values copied from a FontFallbackList:
 * xBasis, yBasis, heightBasis, scale and fontIndex at offsets 0, 2, 4, 6 and 8.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.runtime.system.ByteConverter;

/**
 * PaletteEntry record.
 */
class PaletteEntryRecord extends RecordBase {

    /**
     * Writes into the buffer allocated by the constructor, taking two bytes from each
     * ByteConverter result.
     */
    void setColors(FontFallbackList colors) {
        System.arraycopy(ByteConverter.getBytes(colors.xBasis), 0, data, 0, 2);
        System.arraycopy(ByteConverter.getBytes(colors.yBasis), 0, data, 2, 2);
        System.arraycopy(ByteConverter.getBytes(colors.heightBasis), 0, data, 4, 2);
        System.arraycopy(ByteConverter.getBytes(colors.scale), 0, data, 6, 2);
        System.arraycopy(ByteConverter.getBytes(colors.fontIndex), 0, data, 8, 2);
    }

    PaletteEntryRecord() {
        setRecordType(0x1060);
        setDataLength((short) 0xa);
        data = new byte[0xa];
    }
}
