/*
 * Expands one gray byte per pixel into an opaque packed ARGB int; this is the byte-to-pixel step
 * of the PixelDecoder chain.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pixelcodec;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.PixelSink;
import com.belvovio.signature.internal.c.a.pd.internal.png2.PngImageInfo;

public class GrayDecoder extends PixelDecoder {
    public GrayDecoder(PixelSink pixelSink, PngImageInfo options) {
        super(pixelSink, options);
    }

    @Override
    protected int[] toInts(byte[] data){
        int[] pixels = new int[data.length];
        for (int i = 0; i < data.length; i++) {
            // Alpha is fixed at 0xff; gray 0x7f becomes 0xff7f7f7f.
            pixels[i] = (0xff << 24 ) | (data[i] & 0xff) << 16 | (data[i] & 0xff) << 8 | data[i] & 0xff;
        }

        return pixels;
    }

}
