/*
 * Reverses the RGBA decoder, writing each ARGB int as red, green, blue, alpha bytes.
 */
package com.belvovio.signature.internal.shaded.imaging.engine.internal.pixels;

import com.belvovio.signature.internal.callbacks.BytePixelCallback;

public class Rgba32Encoder extends PixelEncoderBase {
    public Rgba32Encoder(BytePixelCallback target) {
        super(target);
    }

    @Override
    protected byte[] encodePixels(int[] pixels) {
        byte[] bytes = new byte[pixels.length * 4];
        int i = 0;
        for (int j = 0; j < pixels.length; j++) {
            int argb = pixels[j];
            // Alpha is written to i + 3 first, but the four writes touch separate slots, so their
            // order does not matter; 0x78123456 gives 0x12,0x34,0x56,0x78.
            bytes[i+3] = (byte) ((argb >> 24) & 0xff);
            bytes[i] = (byte) ((argb >> 16) & 0xff);
            bytes[i + 1] = (byte) ((argb >> 8) & 0xff);
            bytes[i + 2] = (byte) (argb & 0xff);
            i += 4;
        }
        return bytes;
    }
}
