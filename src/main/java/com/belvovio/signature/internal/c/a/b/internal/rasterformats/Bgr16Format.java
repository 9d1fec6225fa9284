/*
 * Supplies the per-pixel conversion for Color16Format: writeIntPixels passes each packed int pixel
 * through PixelConversions.toRgb555 and then writes the low 16 bits.
 */
package com.belvovio.signature.internal.c.a.b.internal.rasterformats;

import com.belvovio.signature.internal.codec.core.imaging.internal.locking.BitmapLockInfo;
import com.belvovio.signature.internal.drawing4.RasterImage2;
import com.belvovio.signature.internal.thirdparty.imaging.engine.internal.pixels.PixelConversions;

/// <summary>
/// 16-bit format whose pixels are converted with toRgb555.
/// </summary>
@Deprecated
public class Bgr16Format extends Color16Format {
    public Bgr16Format(RasterImage2 image, BitmapLockInfo locker) {
        super(image, locker);
    }

    @Override
    protected int convertPixel(int pixel) {
        // Only writeIntPixels calls this; readBufferPixels copies buffer elements without
        // converting them.
        return PixelConversions.toRgb555(pixel);
    }
}
