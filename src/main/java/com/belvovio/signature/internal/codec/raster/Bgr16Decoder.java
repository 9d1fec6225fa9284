/*
 * Short16Decoder variant whose colour conversion gives the 16-bit BGR form computed by
 * ColorConverter.toBgr16.
 */
package com.belvovio.signature.internal.codec.raster;

import com.belvovio.signature.internal.imaging.color.ColorConverter;
import com.belvovio.signature.internal.imaging.draw.RasterBitmap;
import com.belvovio.signature.internal.c.a.a.g.raster.BitmapLockInfo;

public class Bgr16Decoder extends Short16Decoder {
    public Bgr16Decoder(RasterBitmap image, BitmapLockInfo lok) {
        super(image, lok);
    }

    @Override
    protected int convertRgb(int rgb) {
        return ColorConverter.toBgr16(rgb);
    }
}
