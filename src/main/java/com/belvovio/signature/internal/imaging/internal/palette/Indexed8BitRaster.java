/*
 * Fills in ImageDecoderBase's convertPixel hook by passing each pixel value through
 * PixelConverter.argb1555ToArgb8888; everything else is inherited.
 */
package com.belvovio.signature.internal.imaging.internal.palette;

import com.belvovio.signature.internal.codec.core.imaging.internal.locking.BitmapLockInfo;
import com.belvovio.signature.internal.drawing.geometry2.PixelConverter;
import com.belvovio.signature.internal.metafile.ppt.RasterTarget;
import com.belvovio.signature.internal.drawing4.RasterImage2;

@Deprecated
public class Indexed8BitRaster extends ImageDecoderBase {
    public Indexed8BitRaster(final RasterImage2 image, final BitmapLockInfo lockData, final RasterTarget target) {
        super(image, lockData, target);
    }

    @Override
    protected int convertPixel(final int pixel) {
        return PixelConverter.argb1555ToArgb8888(pixel);
    }
}
