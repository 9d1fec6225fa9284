/*
 * Decoder on ShortDecoderBase that changes only mapColor. mapColor passes each value to
 * PixelConverter.rgb565ToArgb8888 and returns its result, and everything else is inherited
 * unchanged.
 */
package com.belvovio.signature.internal.c.a.b.internal.pixelconvert;

import com.belvovio.signature.internal.drawing.geometry2.PixelConverter;
import com.belvovio.signature.internal.codec.core.imaging.internal.locking.BitmapLockInfo;
import com.belvovio.signature.internal.drawing4.RasterImage2;
import com.belvovio.signature.internal.metafile.ppt.RasterTarget;

public class SampleShiftConverter extends ShortDecoderBase {

    public SampleShiftConverter(RasterImage2 image, BitmapLockInfo info, RasterTarget target) {
        super(image, info, target);
    }

    @Override
    protected int mapColor(int index) {
        return PixelConverter.rgb565ToArgb8888(index);
    }

}
