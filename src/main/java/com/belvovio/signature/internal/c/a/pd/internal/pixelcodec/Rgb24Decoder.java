/*
 * Reads three bytes per pixel in red, green, blue order into opaque packed ARGB ints for the
 * PixelDecoder chain.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pixelcodec;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.PixelSink;
import com.belvovio.signature.internal.c.a.pd.internal.png2.PngImageInfo;

public class Rgb24Decoder extends PixelDecoder {

    public Rgb24Decoder(PixelSink pixelSink, PngImageInfo options) {
        super(pixelSink, options);
    }
    
    @Override
    protected int[] toInts(byte[] data)
    {
        // The length is taken to be a multiple of three.
        int[] pixels = new int[data.length / 3];
        int count = 0;
        for (int i = 0; i < data.length; i += 3) {
            // Alpha is forced to 0xff; bytes 0x10,0x20,0x30 give 0xff102030.
            pixels[count] = 0xff << 24 | (data[i] & 0xff) << 16 | (data[i + 1] & 0xff) << 8 | data[i + 2] & 0xff;
            count++;
        }
        return pixels;
    }
}
