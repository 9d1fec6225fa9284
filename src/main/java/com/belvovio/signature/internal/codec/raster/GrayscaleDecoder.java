/*
 * Short16Decoder variant that converts a colour to gray and returns the matching 8-bit palette
 * entry.
 */
package com.belvovio.signature.internal.codec.raster;

import com.belvovio.signature.internal.common.lib.core.system.imaging.Brush2;
import com.belvovio.signature.internal.imaging.draw.RasterBitmap;
import com.belvovio.signature.internal.c.a.a.g.raster.BitmapLockInfo;

public class GrayscaleDecoder extends Short16Decoder {
    public GrayscaleDecoder(RasterBitmap image, BitmapLockInfo lok) {
        super(image, lok);
    }

    @Override
    protected int convertRgb(int rgb) {
        int r = (rgb >> 16 & 255);
        int g = (rgb >> 8 & 255);
        int b = (rgb >> 0 & 255);
        // Rounded mean of the three channels, always within 0..255: (10, 20, 31) gives 20.33,
        // rounded to 20.
        int gray8 = Math.round((r + g + b) / 3f);
        return Brush2.PALETTE_8BPP[gray8];
    }
}
