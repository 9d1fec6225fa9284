/*
 * Converts a rectangle of four-byte CMYK pixels into four-byte pixels ordered blue, green, red,
 * alpha, with alpha fixed at 255. ColorConverter.convert clips the request and passes the source
 * byte offset, the first destination index and the destination row stride. convertRow then walks
 * every row and pixel of the clipped area.
 */
package com.belvovio.signature.internal.c.a.a.g.colorconv;

import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.imaging.ColorModel2;
import com.belvovio.signature.internal.c.a.a.g.imaging.ColorModel3;

public class CmykToBgra32Converter extends ColorConverter {
    public CmykToBgra32Converter(int width, int height, int lineSize, ColorModel2 sourceModel, ColorModel3 bounds, ColorModel2 destinationModel, int destinationLineSize) {
        super(width, height, lineSize, sourceModel, bounds.copy(), destinationModel, destinationLineSize);
    }

    @Override
    protected void convertRow(byte[] srcData, int endY, int startY, int rectWidth, int rectHeight, byte[] destination, int startDestIndex, int latestSrcDataIndex) {
        this.sourceModel.getChannelCount();

        for (int y = 0; y < rectHeight; y++) {
            // Each row starts lineSize bytes after the previous one in the source and
            // latestSrcDataIndex bytes after it in the destination; convert sets that stride from
            // computeOutputBytes.
            int srcIndex = endY + y * this.lineSize;
            int destIndex = y * latestSrcDataIndex + startDestIndex;

            int index = srcIndex;
            for (int x = 0; x < rectWidth; x++) {
                double c = 1.0 - (srcData[index++] & 0xFF) / 255.0;
                double m = 1.0 - (srcData[index++] & 0xFF) / 255.0;
                double ye = 1.0 - (srcData[index++] & 0xFF) / 255.0;
                // Source bytes hold inverted ink, so a key byte of 0 gives k of 1, and then every
                // colour channel comes out 0.
                double k = 1.0 - (srcData[index++] & 0xFF) / 255.0;
                destination[destIndex++] = (byte) MathHelper.max(0, MathHelper.min(255, 255 * (1 - ye) * (1 - k)));
                destination[destIndex++] = (byte) MathHelper.max(0, MathHelper.min(255, 255 * (1 - m) * (1 - k)));
                destination[destIndex++] = (byte) MathHelper.max(0, MathHelper.min(255, 255 * (1 - c) * (1 - k)));
                // The four source bytes are all colour, so alpha is written as fully opaque.
                destination[destIndex++] = (byte) 255;
            }
        }
    }
}
