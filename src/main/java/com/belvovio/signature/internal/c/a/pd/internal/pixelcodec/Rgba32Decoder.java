/*
 * Reads four bytes per pixel, in red, green, blue, alpha order, into packed ARGB ints, moving
 * alpha from the last byte to the top byte.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pixelcodec;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.PixelSink;
import com.belvovio.signature.internal.c.a.pd.internal.png2.PngImageInfo;

public class Rgba32Decoder extends PixelDecoder {
    public Rgba32Decoder(PixelSink pixelSink, PngImageInfo options) {
        super(pixelSink, options);
    }

    @Override
    protected int[] toInts(byte[] data){
        // The length is taken to be a multiple of four.
        int[] pixels = new int[data.length / 4];
        int count = 0;
        for (int i = 0; i < data.length; i += 4) {
            // Bytes 0x10,0x20,0x30,0x40 give 0x40102030.
            pixels[count] = (data[i + 3] & 0xff) << 24 | (data[i] & 0xff) << 16 | (data[i + 1] & 0xff) << 8 | data[i + 2] & 0xff;
            count++;
        }
        return pixels;
    }
}
