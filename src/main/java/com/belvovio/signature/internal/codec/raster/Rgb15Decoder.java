package com.belvovio.signature.internal.codec.raster;

import com.belvovio.signature.internal.imaging.color.ColorConverter;
import com.belvovio.signature.internal.imaging.draw.RasterBitmap;
import com.belvovio.signature.internal.c.a.a.g.raster.BitmapLockInfo;

/**
 * Short16Decoder variant whose colour conversion is ColorConverter.toRgb15.
 */
public class Rgb15Decoder extends Short16Decoder {
    public Rgb15Decoder(RasterBitmap image, BitmapLockInfo lok) {
        super(image, lok);
    }

    @Override
    protected int convertRgb(int rgb) {
        return ColorConverter.toRgb15(rgb);
    }
}
