/*
 * Per pixel, either keeps the destination or blends the source at full opacity, decided by a
 * random draw compared with opacity, so a higher opacity lets more source pixels through.
 */
package com.belvovio.signature.internal.imaging.codec.blending;

import com.belvovio.signature.internal.c.a.a.g.imaging2.ArrayUtils;
import com.belvovio.signature.internal.imaging.codec.cryptography.RandomSource;

public class DissolveBlend extends BlendMode2 {
    private RandomSource random;

    public DissolveBlend() {
        super(1684632435L);
        // There is one random source per instance, so successive calls draw from the same
        // sequence.
        this.random = RandomSource.create();
    }

    @Override
    public byte blendChannel(byte dst, byte src, byte opacity, byte dstAlpha, byte srcAlpha) {
        return this.blendWithAlpha(dst & 255, src & 255, dstAlpha & 255, srcAlpha & 255, opacity & 255);
    }

    @Override
    public int blendPixel(int dst, int src, byte opacity) {
        if (src == 0 || (opacity & 255) == 0 || ArrayUtils.nextRandomInt(0, 256, this.random) > (opacity & 255)) {
            return dst;
        }

        // Opacity was already used by the random test, so the blend itself runs at 255.
        return super.blendPixel(dst, src, (byte) 255);
    }
}
