/*
 * Packs each ARGB int into two bytes, a weighted gray level then alpha, so the PixelEncoder base
 * class can forward them to its byte sink.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pixelcodec;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.ByteSink2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;

public class GrayAlphaEncoder extends PixelEncoder {
    public GrayAlphaEncoder(ByteSink2 byteSink) {
        super(byteSink);
    }

    @Override
    protected byte[] toBytes(int[] pixels){
        byte[] bytes = new byte[2 * pixels.length];
        int count = 0;
        for (int i = 0; i < pixels.length; i++) {
            int r = (pixels[i] >> 16) & 0xff;
            int g = (pixels[i] >> 8) & 0xff;
            int b = pixels[i] & 0xff;
            int a = (pixels[i] >> 24) & 0xff;

            // The weights 0.21, 0.71 and 0.07 blend the channels, the result is clamped to 0..255
            // and the cast truncates it; pure red 255 gives 53.55, stored as 53.
            bytes[count] = (byte) MathHelper.max(0.0, (MathHelper.min(255.0, (0.21 * r + 0.71 * g + 0.07 * b))));
            bytes[count + 1] = (byte) a;
            count += 2;
        }
        return bytes;
    }
}
