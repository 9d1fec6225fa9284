/*
 * Supplies a 16-bit sample decoder whose conversion hook always throws, so only the unscaled
 * buffer copy inherited from SixteenBitRasterBase can finish. decodeImage takes that path when the
 * source and target formats match; any other decode throws UnsupportedOperationException at the
 * first pixel.
 */
package com.belvovio.signature.internal.indexed;

import com.belvovio.signature.internal.c.a.i.internal.metafile2.BitmapLock;
import com.belvovio.signature.internal.imaging.engine.core.internal.conversion.PixelFormat2;
import com.belvovio.signature.internal.graphics.Bitmap2;

/**
 * Decodes 16-bit grayscale samples; conversion to RGB is not supported.
 */
@Deprecated
public class GrayscaleUnsupportedRaster extends SixteenBitRasterBase {
    protected GrayscaleUnsupportedRaster(Bitmap2 sourceImage, PixelFormat2 rasterImage, BitmapLock imageData) {
        super(sourceImage, rasterImage, imageData);
    }

    @Override
    protected int toRgb(int value) {
        throw new UnsupportedOperationException("Operation converting Grayscale to RGB is not supported");
    }
}
