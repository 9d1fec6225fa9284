/*
 * Base for converters that widen a single byte color sample to a two-byte little-endian value.
 */
package com.belvovio.signature.internal.c.a.b.internal.rasterformats;

import com.belvovio.signature.internal.codec.core.imaging.internal.locking.BitmapLockInfo;
import com.belvovio.signature.internal.thirdparty.imaging.engine.internal.ms.core.System.Drawing.Imaging.JavaImageHelper;
import com.belvovio.signature.internal.drawing4.RasterImage2;

public abstract class ByteSampleFormat extends PixelConverter {
    protected ByteSampleFormat(RasterImage2 image, BitmapLockInfo locker) {
        super(image, locker);
    }

    /**
     * Widens the sample with JavaImageHelper.as64BitColorComponent. A result above 255 is split
     * into its low byte and then its high byte, and bits above 16 are dropped. Any other result
     * keeps its low byte and gets a zero high byte.
     */
    protected byte[] toTwoBytes(byte component) {
        byte[] bytes = new byte[2];
        int colorComponent = JavaImageHelper.as64BitColorComponent(component);
        if (colorComponent > 255) {
            bytes[0] = (byte) (colorComponent & 0xff);
            bytes[1] = (byte) ((colorComponent >> 8) & 0xff);
        } else {
            bytes[0] = (byte) (colorComponent & 0xff);
            bytes[1] = 0;
        }
        return bytes;
    }
}
