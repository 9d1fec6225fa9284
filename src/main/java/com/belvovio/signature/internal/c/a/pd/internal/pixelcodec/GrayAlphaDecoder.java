/*
 * Turns two-byte gray-plus-alpha samples into packed ARGB ints, one per pair, so the PixelDecoder
 * base class can hand them to its pixel sink.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pixelcodec;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.PixelSink;
import com.belvovio.signature.internal.c.a.pd.internal.png2.PngImageInfo;

public class GrayAlphaDecoder extends PixelDecoder {
    public GrayAlphaDecoder(PixelSink pixelSink, PngImageInfo options) {
        super(pixelSink, options);
    }

    @Override
    protected int[] toInts(byte[] data) {
        int[] pixels = new int[data.length / 2];
        int count = 0;
        for (int i = 0; i < data.length; i += 2) {
            // Gray fills red, green and blue, and the second byte becomes alpha; bytes 0x80,0x40
            // give 0x40808080.
            pixels[count] = (data[i + 1] & 0xff) << 24 | (data[i] & 0xff) << 16 | (data[i] & 0xff) << 8 | data[i] & 0xff;
            count++;
        }
        return pixels;
    }

}
