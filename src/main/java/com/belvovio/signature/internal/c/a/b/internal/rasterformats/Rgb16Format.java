/*
 * Supplies the Color16Format conversion: writeIntPixels passes each packed int pixel through
 * PixelConversions.toArgb1555 and then writes the low 16 bits of the result.
 */
package com.belvovio.signature.internal.c.a.b.internal.rasterformats;

import com.belvovio.signature.internal.codec.core.imaging.internal.locking.BitmapLockInfo;
import com.belvovio.signature.internal.drawing4.RasterImage2;
import com.belvovio.signature.internal.thirdparty.imaging.engine.internal.pixels.PixelConversions;

/// <summary>
/// 16-bit format whose pixels are converted with toArgb1555.
/// </summary>
@Deprecated
public class Rgb16Format extends Color16Format {

    public Rgb16Format(RasterImage2 image, BitmapLockInfo locker) {
        super(image, locker);
    }

    @Override
    protected int convertPixel(int pixel) {
        // Only writeIntPixels uses this; buffer reads bypass it.
        return PixelConversions.toArgb1555(pixel);
    }
}
