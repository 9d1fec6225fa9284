/*
 * Repacks ARGB ints into three bytes per pixel, in red, green, blue order, for a 24-bit RGB JPEG,
 * and drops the alpha byte.
 */
package com.belvovio.signature.internal.imaging.jpeg.colorconvert;

import com.belvovio.signature.internal.c.a.i.internal.jpeg2.JpegEncoder;
import com.belvovio.signature.internal.imaging.cache.PixelFormat2;
import com.belvovio.signature.internal.core.api.imaging.internal.sink.ColorSpace2;

public class ArgbToRgbConverter extends JpegEncoder {
    public ArgbToRgbConverter(ColorSpace2 source) {
        this.source = source;
        this.colorType = PixelFormat2.createRgb24Packed();
    }

    @Override
    protected void convertPixels(int[] argbArray, byte[] rgbArray) {
        int index = 0;

        for (int i = 0; i < argbArray.length; i++) {
            int pixel = argbArray[i];
            byte red = (byte)(pixel >> 16 & 255);
            byte green = (byte)(pixel >> 8 & 255);
            byte blue = (byte)(pixel & 255);

            // rgbArray needs three bytes per pixel. A shorter array throws
            // ArrayIndexOutOfBoundsException partway through, after the earlier pixels are already
            // written.
            rgbArray[index++] = red;
            rgbArray[index++] = green;
            rgbArray[index++] = blue;
        }
    }
}
