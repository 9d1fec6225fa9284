/*
 * Decodes little-endian 16-bit pixels through ShortDecoderBase and, when the formats differ,
 * expands each one with PixelConverter.argb1555ToArgb8888 before it is stored through the
 * ColorModel.
 */
package com.belvovio.signature.internal.c.a.b.internal.pixelconvert;

import com.belvovio.signature.internal.drawing.geometry2.PixelConverter;
import com.belvovio.signature.internal.drawing4.RasterImage2;
import com.belvovio.signature.internal.codec.core.imaging.internal.locking.BitmapLockInfo;
import com.belvovio.signature.internal.metafile.ppt.RasterTarget;

public class ShortDecoder extends ShortDecoderBase {
    public ShortDecoder(RasterImage2 source, BitmapLockInfo lockInfo, RasterTarget pixelData) {
        super(source, lockInfo, pixelData);
    }

    @Override
    protected int mapColor(int pixel) {
        return PixelConverter.argb1555ToArgb8888(pixel);
    }
}
