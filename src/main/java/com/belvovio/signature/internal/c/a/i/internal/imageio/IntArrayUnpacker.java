/*
 * Encoder variant that turns packed int pixels into four bytes each, most significant byte first;
 * ImageEncoder uses it for CMYK and YCCK images.
 */
package com.belvovio.signature.internal.c.a.i.internal.imageio;

import com.belvovio.signature.internal.imaging.cache.PixelFormat2;
import com.belvovio.signature.internal.c.a.i.internal.jpeg2.JpegEncoder;
import com.belvovio.signature.internal.c.a.i.internal.loading.ColorSpace2;

class IntArrayUnpacker extends JpegEncoder {
    public IntArrayUnpacker(ColorSpace2 source, PixelFormat2 colorType) {
        this.source = source;
        this.colorType = colorType;
    }

    /**
     * The buffer must hold at least 4 × data.length bytes; 0x11223344 becomes 0x11, 0x22, 0x33,
     * 0x44, with each channel kept in its packed position.
     */
    @Override
    protected void convertPixels(int[] data, byte[] buffer) {
        int bufferIndex = 0;
        for (int i = 0; i < data.length; i++) {
            int pixel = data[i];
            byte highest = (byte) ((pixel >> 24) & 0xff);
            byte high = (byte) ((pixel >> 16) & 0xff);
            byte low = (byte) ((pixel >> 8) & 0xff);
            byte lowest = (byte) (pixel & 0xff);
            buffer[bufferIndex++] = highest;
            buffer[bufferIndex++] = high;
            buffer[bufferIndex++] = low;
            buffer[bufferIndex++] = lowest;
        }
    }
}
