/*
 * Unpacks each int pixel into three bytes with no table lookup: bits 16 to 23 first, then bits 8
 * to 15, then bits 0 to 7.
 */
package com.belvovio.signature.internal.c.a.s.internal.pixelconverters;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;

public class IntRgbPackedConverter implements PixelConverter {
    @Override
    public byte[] convert(BufferedImage img) {
        int[] rawData = ((DataBufferInt) img.getRaster().getDataBuffer()).getData();
        byte[] imageBuffer = new byte[(rawData.length * 3)];
        for (int i = 0; i < rawData.length; i++) {
            // The top byte is dropped, so 0x80112233 becomes 11 22 33.
            int r = rawData[i];
            byte b = (byte) ((r >> 0) & 0xff);
            byte g = (byte) ((r >> 8) & 0xff);
            byte tb = (byte) ((r >> 16) & 0xff);
            imageBuffer[(i * 3) + 0] = tb;
            int i2 = (i * 3) + 1;
            imageBuffer[i2] = g;
            imageBuffer[i2 + 1] = b;
        }
        return imageBuffer;
    }
}
