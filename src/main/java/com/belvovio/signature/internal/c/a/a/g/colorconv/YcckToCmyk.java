/*
 * Turns four-byte YCCK pixels laid out in rows into four-byte pixels. The first three output bytes
 * are 255 minus red, green and blue computed from the YCbCr part, and the fourth byte is copied
 * unchanged. The inherited colorModel is validated once before the rows are walked. Source rows
 * step by the inherited bpp and target rows by targetStride.
 */
package com.belvovio.signature.internal.c.a.a.g.colorconv;

import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.imaging.ColorModel2;
import com.belvovio.signature.internal.c.a.a.g.imaging.ColorModel3;

public class YcckToCmyk extends ColorConverter {
    public YcckToCmyk(int width, int height, int components, ColorModel2 sourceModel, ColorModel3 colorModel, ColorModel2 targetModel, int mode) {
        super(width, height, components, sourceModel, colorModel.getSource(), targetModel, mode);
    }

    @Override
    protected void convert(byte[] source, int sourceOffset, int sourceLength, int width, int height, byte[] target, int targetOffset, int targetStride) {
        this.colorModel.validate();
        for (int row = 0; row < height; row++) {
            int rowStart = (this.bpp * row) + sourceOffset;
            int targetIndex = (row * targetStride) + targetOffset;
            int sourceIndex = rowStart;
            for (int column = 0; column < width; column++) {
                byte y = source[sourceIndex++];
                byte cb = source[sourceIndex++];
                byte cr = source[sourceIndex++];
                byte black = source[sourceIndex++];
                // The constants fold the -128 chroma centring into one term each: 179.456 is
                // 1.402*128, 135.45984 is 0.34414*128 + 0.71414*128, and 226.816 is 1.772*128.
                double cyan = 255.0d - ((((double) (y & 255)) + (((double) (cr & 255)) * 1.402d)) - 179.456d);
                double magenta = 255.0d - (((((double) (y & 255)) - (((double) (cb & 255)) * 0.34414d)) - (((double) (cr & 255)) * 0.71414d)) + 135.45984d);
                double yellow = 255.0d - ((((double) (y & 255)) + (((double) (cb & 255)) * 1.7718d)) - 226.816d);
                // Results are clamped to 0..255 and then truncated by the int cast. For example, y
                // = cb = cr = 128 gives values near 127.
                target[targetIndex++] = (byte) ((int) MathHelper.max(0.0d, MathHelper.min(255.0d, cyan)));
                target[targetIndex++] = (byte) ((int) MathHelper.max(0.0d, MathHelper.min(255.0d, magenta)));
                target[targetIndex++] = (byte) ((int) MathHelper.max(0.0d, MathHelper.min(255.0d, yellow)));
                target[targetIndex++] = black;
            }
        }
    }
}
