/*
 * Expands each gray byte into a fully opaque ARGB int with the same value in red, green and blue.
 */
package com.belvovio.signature.internal.shaded.imaging.engine.internal.pixels;

import com.belvovio.signature.internal.callbacks.IntPixelProcessor;
import com.belvovio.signature.internal.c.a.b.internal.png3.PngImageInfo;

public class GrayscaleDecoder extends PixelDecoderBase {
    public GrayscaleDecoder(IntPixelProcessor target, PngImageInfo options) {
        super(target, options);
    }

    @Override
    protected int[] decodePixels(byte[] pixels) {
        int[] ints = new int[pixels.length];
        for (int i = 0; i < pixels.length; i++) {
            // The & 0xff keeps bytes above 127 unsigned, so byte 0x80 yields 0xFF808080 instead of
            // sign-extending into the upper channels.
            ints[i] = 0xff << 24 | (pixels[i] & 0xff) << 16 | (pixels[i] & 0xff) << 8 | (pixels[i] & 0xff);
        }
        return ints;
    }
}
