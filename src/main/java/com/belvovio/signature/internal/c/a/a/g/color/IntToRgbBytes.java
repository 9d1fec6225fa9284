/*
 * Unpacks each int pixel into three bytes for a delegate whose format is 24-bit RGB: bits 16-23
 * first, then 8-15, then 0-7, with the top byte dropped.
 */
package com.belvovio.signature.internal.c.a.a.g.color;

import com.belvovio.signature.internal.c.a.a.g.imaging2.PixelFormat2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.PixelSink;
import com.belvovio.signature.internal.c.a.a.g.jpeg3.ColorConverter;

public class IntToRgbBytes extends ColorConverter {
    public IntToRgbBytes(PixelSink delegate) {
        this.delegate = delegate;
        colorSpace = PixelFormat2.getRGB24();
    }

    @Override
    protected byte[] toBytes(int[] data) {
        // The output length is always three times the pixel count; an empty array gives an empty
        // result.
        byte[] result = new byte[data.length * 3];
        int index = 0;
        for (int x = 0; x < data.length; x++) {
            int temp = data[x];
            result[index++] = (byte) (temp >> 16 & 0xFF);
            result[index++] = (byte) (temp >> 8 & 0xFF);
            result[index++] = (byte) (temp & 0xFF);
        }

        return result;
    }
}
