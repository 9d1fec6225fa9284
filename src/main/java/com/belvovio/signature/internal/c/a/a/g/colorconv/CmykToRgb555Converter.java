/*
 * Converts four-byte inverted CMYK pixels into 16-bit pixels that hold red, green and blue in five
 * bits each. Each pixel is first turned into 8-bit red, green and blue as the other CMYK
 * converters do. Each channel is then scaled to five bits and packed, and the 16-bit value is
 * written low byte first.
 */
package com.belvovio.signature.internal.c.a.a.g.colorconv;

import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.imaging.ColorModel2;
import com.belvovio.signature.internal.c.a.a.g.imaging.ColorModel3;

public class CmykToRgb555Converter extends ColorConverter {
    public CmykToRgb555Converter(int width, int height, int lineSize, ColorModel2 sourceModel, ColorModel3 bounds, ColorModel2 destinationModel, int destinationLineSize) {
        super(width, height, lineSize, sourceModel, bounds.copy(), destinationModel, destinationLineSize);
    }

    @Override
    protected void convertRow(byte[] srcData, int endY, int startY, int rectWidth, int rectHeight, byte[] destination, int startDestIndex, int latestSrcDataIndex) {
        for (int y = 0; y < rectHeight; y++) {
            int srcIndex = endY + y * this.lineSize;
            int destIndex = y * latestSrcDataIndex + startDestIndex;
            for (int x = 0; x < rectWidth; x++) {
                // The pixel's first byte is found from x at four source bytes per pixel, instead
                // of carrying index across pixels.
                int index = srcIndex + x * 4;
                double c = 1.0 - (srcData[index++] & 0xFF) / 255.0;
                double m = 1.0 - (srcData[index++] & 0xFF) / 255.0;
                double ye = 1.0 - (srcData[index++] & 0xFF) / 255.0;
                double k = 1.0 - (srcData[index] & 0xFF) / 255.0;
                byte r = (byte) MathHelper.max(0, MathHelper.min(255, 255 * (1 - c) * (1 - k)));
                byte g = (byte) MathHelper.max(0, MathHelper.min(255, 255 * (1 - m) * (1 - k)));
                byte b = (byte) MathHelper.max(0, MathHelper.min(255, 255 * (1 - ye) * (1 - k)));
                int value = 0;
                // Dividing by 8.2258... and adding 0.5 rounds an 8-bit channel into 0..31: 255
                // gives 31.5, kept as 31, and 128 gives about 16.06, kept as 16. Blue fills bits
                // 0-4, green bits 5-9 and red bits 10-14, and bit 15 stays 0.
                value |= 0x1F & ((int) ((b & 0xFF) / 8.225806451612904 + 0.5));
                value |= (0x1F & ((int) ((g & 0xFF) / 8.225806451612904 + 0.5))) << 5;
                value |= (0x1F & ((int) ((r & 0xFF) / 8.225806451612904 + 0.5))) << 10;
                // The value is stored little-endian, so pure red, 0x7C00, is written as 0x00 then
                // 0x7C.
                destination[destIndex++] = (byte) (value & 0xFF);
                destination[destIndex++] = (byte) ((value & 0xFF00) >> 8);
            }
        }
    }
}
