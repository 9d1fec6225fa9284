/*
 * Reduces each packed pixel to one weighted gray byte and drops alpha; this is the pixel-to-byte
 * step of the PixelEncoder chain.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pixelcodec;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.ByteSink2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;

public class GrayEncoder extends PixelEncoder {
    public GrayEncoder(ByteSink2 byteSink) {
        super(byteSink);
    }

    @Override
    protected byte[] toBytes(int[] pixels){
        byte[] bytes  = new byte[pixels.length];


        for (int i = 0; i < pixels.length; i++) {
            int r = (pixels[i] >> 16) & 0xff;
            int g = (pixels[i] >> 8) & 0xff;
            int b = pixels[i] & 0xff;
            // Uses the same weights and clamping as the gray-plus-alpha encoder; white 255,255,255
            // sums to 252.45 and is stored as 252.
            bytes[i] = (byte) MathHelper.max(0.0, (MathHelper.min(255.0, (0.21 * r +0.71 * g + 0.07 * b))));
        }

        return bytes;
    }
}
