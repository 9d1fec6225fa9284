/*
 * Turns gray-plus-alpha byte pairs into packed ARGB ints before PixelDecoderBase forwards them,
 * copying the first byte of each pair into red, green and blue and the second byte into alpha.
 */
package com.belvovio.signature.internal.shaded.imaging.engine.internal.pixels;

import com.belvovio.signature.internal.callbacks.IntPixelProcessor;
import com.belvovio.signature.internal.c.a.b.internal.png3.PngImageInfo;

public class GrayAlpha16Decoder extends PixelDecoderBase {
    public GrayAlpha16Decoder(IntPixelProcessor target, PngImageInfo options) {
        super(target, options);
    }

    @Override
    protected int[] decodePixels(byte[] pixels) {
        int[] ints = new int[pixels.length / 2];
        int ptr = 0;
        // Input is read two bytes at a time, so an even length is expected; bytes 0x80,0xC0 become
        // 0xC0808080.
        for (int i = 0; i < pixels.length; i += 2) {
            ints[ptr] = (pixels[i + 1] & 0xff) << 24
                    | (pixels[i] & 0xff) << 16
                    | (pixels[i] & 0xff) << 8
                    | (pixels[i] & 0xff);
            ptr++;
        }

        return ints;
    }
}
