/*
 * Packs each three-byte red, green, blue triple into an opaque ARGB int.
 */
package com.belvovio.signature.internal.shaded.imaging.engine.internal.pixels;

import com.belvovio.signature.internal.callbacks.IntPixelProcessor;
import com.belvovio.signature.internal.c.a.b.internal.png3.PngImageInfo;

public class Rgb24Decoder extends PixelDecoderBase {
    public Rgb24Decoder(IntPixelProcessor target, PngImageInfo options) {
        super(target, options);
    }

    @Override
    protected int[] decodePixels(byte[] pixels) {
        int[] ints = new int[pixels.length / 3];
        int ptr = 0;
        // Length should be a multiple of three; 0x12,0x34,0x56 becomes 0xFF123456, and a trailing
        // partial triple makes pixels[i + 1] or pixels[i + 2] index past the end.
        for (int i = 0; i < pixels.length; i += 3) {

            ints[ptr] = 0xff << 24
                    | (pixels[i] & 0xff) << 16
                    | (pixels[i + 1] & 0xff) << 8
                    | (pixels[i + 2] & 0xff);
            ptr++;
        }

        return ints;
    }
}
