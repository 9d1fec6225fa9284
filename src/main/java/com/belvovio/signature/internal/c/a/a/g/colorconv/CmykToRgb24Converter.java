/*
 * Turns four-byte inverted CMYK pixels into three-byte red, green, blue pixels for the rectangle
 * that ColorConverter.convert has clipped. convert supplies the source offset of the first pixel,
 * the first destination index and the destination row stride. convertRow then converts every pixel
 * of every row in one call.
 */
package com.belvovio.signature.internal.c.a.a.g.colorconv;

import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.imaging.ColorModel2;
import com.belvovio.signature.internal.c.a.a.g.imaging.ColorModel3;

/**
 * Converts CMYK to RGB24.
 * <p/>
 */
public class CmykToRgb24Converter extends ColorConverter {
    public CmykToRgb24Converter(int width, int height, int lineSize, ColorModel2 sourceModel, ColorModel3 bounds,
                                ColorModel2 destinationModel, int destinationLineSize) {
        super(width, height, lineSize, sourceModel, bounds.copy(), destinationModel, destinationLineSize);
    }

    @Override
    protected void convertRow(byte[] srcData, int endY, int startY, int rectWidth, int rectHeight, byte[] destination,
                              int startDestIndex, int latestSrcDataIndex) {
        this.sourceModel.getChannelCount();

        for (int y = 0; y < rectHeight; y++) {
            // Row starts are computed from y rather than accumulated, so each row's offset depends
            // only on y, lineSize and the stride passed in.
            int srcIndex = endY + y * this.lineSize;
            int destIndex = y * latestSrcDataIndex + startDestIndex;

            int index = srcIndex;
            for (int x = 0; x < rectWidth; x++) {
                // A stored byte is the fraction of light kept, so c is its complement; a cyan byte
                // of 0 gives c of 1 and red of 0.
                double c = 1.0 - (srcData[index++] & 0xFF) / 255.0;
                double m = 1.0 - (srcData[index++] & 0xFF) / 255.0;
                double ye = 1.0 - (srcData[index++] & 0xFF) / 255.0;
                double k = 1.0 - (srcData[index++] & 0xFF) / 255.0;

                // Red, green and blue are written in that order. Each equals its source byte times
                // the key byte over 255, clamped to 0..255; for example, cyan 200 with key 255
                // gives 200.
                destination[destIndex++] = (byte) MathHelper.max(0, MathHelper.min(255, 255 * (1 - c) * (1 - k)));
                destination[destIndex++] = (byte) MathHelper.max(0, MathHelper.min(255, 255 * (1 - m) * (1 - k)));
                destination[destIndex++] = (byte) MathHelper.max(0, MathHelper.min(255, 255 * (1 - ye) * (1 - k)));
            }
        }
    }
}
