/*
 * Converts a rectangle of four-byte CMYK pixels into three-byte pixels written blue, green, red.
 * The inherited convert method clips the rectangle and works out the source offset and the
 * destination row stride. It then calls convertRow once for all rows.
 */
package com.belvovio.signature.internal.c.a.a.g.colorconv;

import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.imaging.ColorModel2;
import com.belvovio.signature.internal.c.a.a.g.imaging.ColorModel3;

public class CmykToBgr24Converter extends ColorConverter {
    public CmykToBgr24Converter(int width, int height, int lineSize, ColorModel2 sourceModel, ColorModel3 bounds, ColorModel2 destinationModel, int destinationLineSize) {
        super(width, height, lineSize, sourceModel, bounds.copy(), destinationModel, destinationLineSize);
    }

    @Override
    protected void convertRow(byte[] srcData, int endY, int startY, int rectWidth, int rectHeight, byte[] destination, int startDestIndex, int latestSrcDataIndex) {
        // srcIndex starts at the source byte offset that convert computed and moves by lineSize
        // per row, so any padding at the end of a source row is skipped.
        int srcIndex = endY;
        for (int y = 0; y < rectHeight; y++) {
            int destIndex = y * latestSrcDataIndex + startDestIndex;
            int index = srcIndex;
            for (int x = 0; x < rectWidth; x++) {
                // Stored bytes are inverted, so a byte of 255 means no ink and gives c of 0.
                double c = 1.0 - (srcData[index++] & 0xFF) / 255.0;
                double m = 1.0 - (srcData[index++] & 0xFF) / 255.0;
                double ye = 1.0 - (srcData[index++] & 0xFF) / 255.0;
                double k = 1.0 - (srcData[index++] & 0xFF) / 255.0;
                // Each channel is 255 times both non-ink fractions, clamped to 0..255; yellow
                // feeds blue, so a yellow byte of 128 and a key byte of 255 give 128.
                destination[destIndex++] = (byte) MathHelper.max(0, MathHelper.min(255, 255 * (1 - ye) * (1 - k)));
                destination[destIndex++] = (byte) MathHelper.max(0, MathHelper.min(255, 255 * (1 - m) * (1 - k)));
                destination[destIndex++] = (byte) MathHelper.max(0, MathHelper.min(255, 255 * (1 - c) * (1 - k)));
            }
            srcIndex += this.lineSize;
        }
    }
}
