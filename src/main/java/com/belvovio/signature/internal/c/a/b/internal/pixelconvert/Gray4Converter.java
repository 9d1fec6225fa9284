/*
 * Converter on SixteenBitEncoder that changes only mapColor. mapColor hands each value to
 * PixelConverter.toRgb565 and returns the result, and everything else is inherited.
 */
package com.belvovio.signature.internal.c.a.b.internal.pixelconvert;

import com.belvovio.signature.internal.drawing.geometry2.PixelConverter;
import com.belvovio.signature.internal.codec.core.imaging.internal.locking.BitmapLockInfo;
import com.belvovio.signature.internal.drawing4.RasterImage2;

public class Gray4Converter extends SixteenBitEncoder {
    public Gray4Converter(RasterImage2 image, BitmapLockInfo info) {
        super(image, info);
    }

    @Override
    protected int mapColor(int index) {
        return PixelConverter.toRgb565(index);
    }
}
