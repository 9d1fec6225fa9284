/*
 * Turns rows of packed pixels into one gray byte per pixel and ignores the top 8 bits.
 * RowEncoder.writePixels forwards the result.
 */
package com.belvovio.signature.internal.thirdparty.imaging.core.drawing.rowencoders;

import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.codec.MaskReader;

/**
 * Writes 1-channel grayscale scan lines to a MaskReader.
 */
public class GrayRowEncoder extends RowEncoder {
    public GrayRowEncoder(MaskReader writer) {
        super(writer);
    }

    @Override
    protected byte[] toBytes(int[] row) {
        byte[] bytes = new byte[row.length];
        for (int i = 0; i < row.length; i++) {
            int pixel = row[i];

            int r = (pixel >> 16) & 0xFF;
            int g = (pixel >> 8) & 0xFF;
            int b = pixel & 0xFF;
            // For example, pure green 255 gives 181.05, which is clamped to 0–255 and then
            // truncated by the cast to 181.
            double value = 0.21D * r + 0.71D * g + 0.07D * b;
            int pixelValue = (int) MathHelper.max(0.0D, MathHelper.min(255.0D, value));
            bytes[i] = (byte) pixelValue;
        }
        return bytes;
    }
}
