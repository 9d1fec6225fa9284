/*
 * Expands packed three-byte pixels into four-byte pixels row by row. The three bytes are copied in
 * their own order, and 0xFF is written as the fourth.
 */
package com.belvovio.signature.internal.c.a.a.g.colorconv;

import com.belvovio.signature.internal.c.a.a.g.imaging.ColorModel2;
import com.belvovio.signature.internal.c.a.a.g.imaging.ColorModel3;

public class RgbToRgba extends ColorConverter {
    public RgbToRgba(int width, int height, int components, ColorModel2 sourceModel, ColorModel3 colorModel, ColorModel2 targetModel, int mode) {
        super(width, height, components, sourceModel, colorModel.getSource(), targetModel, mode);
    }

    @Override
    protected void convert(byte[] source, int sourceOffset, int sourceLength, int width, int height, byte[] target, int targetOffset, int targetStride) {
        for (int row = 0; row < height; row++) {
            // Source rows start this.bpp bytes apart, so the inherited bpp acts as the source row
            // stride, and each row must hold at least 3*width bytes.
            int rowStart = (this.bpp * row) + sourceOffset;
            // targetStride must be at least 4*width, or a row's output runs into the next row.
            int targetIndex = (row * targetStride) + targetOffset;
            int sourceIndex = rowStart;
            for (int column = 0; column < width; column++) {
                byte red = source[sourceIndex++];
                byte green = source[sourceIndex++];
                byte blue = source[sourceIndex++];
                target[targetIndex++] = red;
                target[targetIndex++] = green;
                target[targetIndex++] = blue;
                // -1 as a byte is 0xFF, so source bytes 10, 20, 30 become 10, 20, 30, 255.
                target[targetIndex++] = -1;
            }
        }
    }
}
