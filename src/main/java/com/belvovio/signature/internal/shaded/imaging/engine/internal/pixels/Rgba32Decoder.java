/*
 * Reads four-byte groups in red, green, blue, alpha order and repacks each into one ARGB int,
 * moving the fourth byte to the top.
 */
package com.belvovio.signature.internal.shaded.imaging.engine.internal.pixels;

import com.belvovio.signature.internal.callbacks.IntPixelProcessor;
import com.belvovio.signature.internal.c.a.b.internal.png3.PngImageInfo;

public class Rgba32Decoder extends PixelDecoderBase {
    public Rgba32Decoder(IntPixelProcessor target, PngImageInfo options) {
        super(target, options);
    }

    @Override
    protected int[] decodePixels(byte[] pixels) {
        int[] ints = new int[pixels.length / 4];
        int ptr = 0;
        // Length should be a multiple of four; 0x12,0x34,0x56,0x78 becomes 0x78123456.
        for (int i = 0; i < pixels.length; i += 4) {

            ints[ptr] = (pixels[i + 3] & 0xff) << 24
                    | (pixels[i] & 0xff) << 16
                    | (pixels[i + 1] & 0xff) << 8
                    | (pixels[i + 2] & 0xff);
            ptr++;
        }

        return ints;
    }
}
