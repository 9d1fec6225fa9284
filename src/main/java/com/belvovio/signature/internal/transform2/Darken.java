/*
 * Randomly picks, pixel by pixel, between the backdrop and a full-opacity normal composite of the
 * source; blend itself composites the source channel over the backdrop.
 */
package com.belvovio.signature.internal.transform2;

import com.belvovio.signature.internal.c.a.i.internal.pixels.ArrayUtils;
import com.belvovio.signature.internal.ported.runtime.imaging.internal.random.RandomSource;

public class Darken extends BlendMode2 {
    private final RandomSource randomSource = RandomSource.create();

    public Darken() {
        super(1684632435);
    }

    @Override
    public byte blend(byte backdrop, byte luminance, byte src, byte dst, byte dstAlpha) {
        return this.blendChannel(backdrop & 255, luminance & 255, dst & 255, dstAlpha & 255, src & 255);
    }

    // Each pixel is taken from the source with a probability given by the opacity.
    @Override
    public int blendPixel(int backdropPixel, int sourcePixel, byte opacity) {
        // A zero source or zero opacity keeps the backdrop without drawing; otherwise a draw above
        // the opacity keeps it and the rest composite at opacity 255 (byte −1), e.g. opacity 128
        // keeps the backdrop on any draw above 128.
        if (sourcePixel != 0 && (opacity & 255) != 0) {
            int value = ArrayUtils.nextRandomInt(0, 256, this.randomSource);
            return value > (opacity & 255) ? backdropPixel : super.blendPixel(backdropPixel, sourcePixel, (byte)-1);
        } else {
            return backdropPixel;
        }
    }
}
