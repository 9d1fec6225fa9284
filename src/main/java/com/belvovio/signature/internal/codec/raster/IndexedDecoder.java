/*
 * Base for KernelRowDecoder subclasses that leave colours unchanged and offer a helper turning a
 * byte into a two-byte little-endian index.
 */
package com.belvovio.signature.internal.codec.raster;

import com.belvovio.signature.internal.imaging.draw.RasterBitmap;
import com.belvovio.signature.internal.c.a.a.g.raster.BitmapLockInfo;
import com.belvovio.signature.internal.imaging.codec2.LookupTables;

public abstract class IndexedDecoder extends KernelRowDecoder {

    protected IndexedDecoder( RasterBitmap image, BitmapLockInfo lok) {
        super(image, lok);
    }

    protected byte[] encodeIndex(byte src){
        byte[] result = new byte[2];
        // The value from LookupTables.convert is split low byte first: 0x1234 gives {0x34, 0x12}.
        // Up to 255 the high byte is 0.
        int index = LookupTables.convert(src);
        if (index > 255) {
            result[0] = (byte) (index & 0xFF);
            result[1] = (byte) (index >> 8 & 0xFF);
        }
        else {
            result[0] = (byte) (index & 0xFF);
            result[1] = 0;
        }
        return result;
    }

    @Override
    protected int convertRgb(int rgb) {
        return rgb;
    }
}
