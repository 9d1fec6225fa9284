/*
 * Turns packed three-byte pixels into two-byte gray-plus-alpha pixels, with the alpha always fully
 * opaque. Source rows are found through the inherited lineSize and target rows through
 * targetStride, so each target row needs room for 2 × width bytes.
 */
package com.belvovio.signature.internal.c.a.pd.internal.l70u.color;

import com.belvovio.signature.internal.c.a.pd.internal.imaging4.ColorModel3;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.Rectangle2;

public class Rgb24ToGrayAlpha extends BitPackingConverter {
    public Rgb24ToGrayAlpha(int width, int height, int depth, ColorModel3 sourceModel, Rectangle2 bounds, ColorModel3 targetModel, int targetDepth) {
        super(width, height, depth, sourceModel, bounds.copy(), targetModel, targetDepth);
    }

    @Override
    protected void convertLine(byte[] source, int sourceOffset, int sourceX, int width, int height, byte[] target, int targetOffset, int targetStride) {
        for (int row = 0; row < height; row++) {
            int rowStart = sourceOffset + this.lineSize * row;
            int targetIndex = row * targetStride + targetOffset;
            int sourceIndex = rowStart;
            for (int column = 0; column < width; column++) {
                byte c = source[sourceIndex++];
                byte m = source[sourceIndex++];
                byte y = source[sourceIndex++];
                // Weights 0.0722, 0.7152 and 0.2126 apply to the first, second and third source
                // byte. The sum is truncated, so bytes 10, 20, 30 give 21.404, stored as 21.
                target[targetIndex++] = (byte)(0.2126 * (y & 0xFF) + 0.7152 * (m & 0xFF) + 0.0722 * (c & 0xFF));
                target[targetIndex++] = (byte) 0xff;
            }
        }
    }
}
