/*
 * Splits packed ARGB ints into red, green, blue byte triples, discarding alpha.
 */
package com.belvovio.signature.internal.shaded.imaging.engine.internal.pixels;

import com.belvovio.signature.internal.callbacks.BytePixelCallback;

public class Rgb24Encoder extends PixelEncoderBase {
    public Rgb24Encoder(BytePixelCallback target) {
        super(target);
    }

    @Override
    protected byte[] encodePixels(int[] pixels) {
        byte[] bytes = new byte[pixels.length * 3];
        int i = 0;
        // i advances three bytes per pixel, so 0x80123456 yields 0x12,0x34,0x56 and its alpha 0x80
        // is lost.
        for (int j = 0; j < pixels.length; j++) {
            int argb = pixels[j];
            bytes[i] = (byte) ((argb >> 16) & 0xff);
            bytes[i + 1] = (byte) ((argb >> 8) & 0xff);
            bytes[i + 2] = (byte) (argb & 0xff);
            i += 3;
        }
        return bytes;
    }
}
