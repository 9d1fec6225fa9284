/*
 * Turns rows of packed ARGB ints into two bytes per pixel, a weighted gray level followed by
 * alpha. RowEncoder.writePixels then forwards these bytes to its MaskReader.
 */
package com.belvovio.signature.internal.thirdparty.imaging.core.drawing.rowencoders;

import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.codec.MaskReader;

/**
 * Writes 2-channel grayscale-with-alpha scan lines to a MaskReader.
 */
public class GrayAlphaRowEncoder extends RowEncoder {
    public GrayAlphaRowEncoder(MaskReader writer) {
        super(writer);
    }

    @Override
    protected byte[] toBytes(int[] row) {
        byte[] bytes = new byte[row.length * 2];
        int ofs = 0;
        for (int i = 0; i < row.length; i++, ofs += 2) {
            int pixel = row[i];

            int a = (pixel >> 24) & 0xFF;
            int r = (pixel >> 16) & 0xFF;
            int g = (pixel >> 8) & 0xFF;
            int b = pixel & 0xFF;
            // The weights sum to 0.99, so white (255, 255, 255) gives 252.45, which is clamped to
            // 0–255 and truncated to 252.
            double value = 0.21D * r + 0.71D * g + 0.07D * b;
            int pixelValue = (int) MathHelper.max(0.0D, MathHelper.min(255.0D, value));
            byte y = (byte) pixelValue;
            bytes[ofs] = y;
            bytes[ofs + 1] = (byte) a;
        }
        return bytes;
    }
}
