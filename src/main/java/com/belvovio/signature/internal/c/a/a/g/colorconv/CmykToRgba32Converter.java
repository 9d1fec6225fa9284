/*
 * Converts inverted CMYK pixels into four-byte red, green, blue, alpha pixels, with alpha set to
 * 255. ColorConverter.convert clips the requested rectangle and supplies the source offset, the
 * destination start and the destination row stride. convertRow fills every row of the clipped area
 * in one call.
 */
package com.belvovio.signature.internal.c.a.a.g.colorconv;

import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.imaging.ColorModel2;
import com.belvovio.signature.internal.c.a.a.g.imaging.ColorModel3;

public class CmykToRgba32Converter extends ColorConverter {
    public CmykToRgba32Converter(int width, int height, int lineSize, ColorModel2 sourceModel, ColorModel3 bounds, ColorModel2 destinationModel, int destinationLineSize) {
        super(width, height, lineSize, sourceModel, bounds.copy(), destinationModel, destinationLineSize);
    }

    @Override
    protected void convertRow(byte[] srcData, int endY, int startY, int rectWidth, int rectHeight, byte[] destination, int startDestIndex, int latestSrcDataIndex) {
        for (int y = 0; y < rectHeight; y++) {
            int srcIndex = endY + y * this.lineSize;
            int destIndex = y * latestSrcDataIndex + startDestIndex;

            for (int x = 0; x < rectWidth; x++) {
                // The pixel start steps by the source model's channel count, and four bytes are
                // then read for c, m, y and k; with four channels, the pixel at x=3 starts 12
                // bytes into the row.
                int index = srcIndex + x * this.sourceModel.getChannelCount();
                double c = 1.0 - (srcData[index++] & 0xFF) / 255.0;
                double m = 1.0 - (srcData[index++] & 0xFF) / 255.0;
                double ye = 1.0 - (srcData[index++] & 0xFF) / 255.0;
                double k = 1.0 - (srcData[index++] & 0xFF) / 255.0;
                // Each output channel is 255 times the source channel fraction times the key
                // fraction, clamped to 0..255, so a key byte of 0 makes all three 0.
                destination[destIndex++] = (byte) MathHelper.max(0, MathHelper.min(255, 255 * (1 - c) * (1 - k)));
                destination[destIndex++] = (byte) MathHelper.max(0, MathHelper.min(255, 255 * (1 - m) * (1 - k)));
                destination[destIndex++] = (byte) MathHelper.max(0, MathHelper.min(255, 255 * (1 - ye) * (1 - k)));
                destination[destIndex++] = (byte) 255;
            }
        }
    }
}
