/*
 * Decoder on ShortDecoderBase whose mapColor always throws UnsupportedOperationException. Any path
 * that maps a value through this converter therefore fails instead of returning a colour, and
 * everything else is inherited.
 */
package com.belvovio.signature.internal.c.a.b.internal.pixelconvert;

import com.belvovio.signature.internal.codec.core.imaging.internal.locking.BitmapLockInfo;
import com.belvovio.signature.internal.drawing4.RasterImage2;
import com.belvovio.signature.internal.metafile.ppt.RasterTarget;

public class GrayscaleToRgbConverter extends ShortDecoderBase {
    public GrayscaleToRgbConverter(RasterImage2 image, BitmapLockInfo info, RasterTarget target) {
        super(image, info, target);
    }

    @Override
    protected int mapColor(int index) {
        throw new UnsupportedOperationException("Operation converting Grayscale to RGB is not supported");
    }

}
