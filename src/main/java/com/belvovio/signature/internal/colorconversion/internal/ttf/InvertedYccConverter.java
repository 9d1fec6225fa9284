/*
 * Reads 4-byte Y, Cb, Cr, alpha pixels and applies a YCbCr-to-RGB formula to each. It writes 255
 * minus each result, clamped to 0..255 and rounded, followed by the unchanged alpha byte. Rows are
 * located through srcLineSize and destStride, and pixels are packed without gaps within a row.
 */
package com.belvovio.signature.internal.colorconversion.internal.ttf;

import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

/**
 * Converts YCC to CMYK
 */
public class InvertedYccConverter extends ColorConverter {
    @Override
    protected void convertRows(byte[] src, int srcOffset, int srcX, int width, int height, byte[] dest, int destOffset, int destStride) {
        int rowIdx = 0;
        while (rowIdx < height) {
            int readIdx;
            int writeIdx;
            int currentSrcPos = srcOffset + (srcLineSize * rowIdx);
            int currentDestPos = (rowIdx * destStride) + destOffset;
            readIdx = currentSrcPos;
            writeIdx = currentDestPos;
            int colIdx = 0;
            while (colIdx < width) {
                byte yVal = src[readIdx++];
                byte cbVal = src[readIdx++];
                byte crVal = src[readIdx++];
                byte alpha = src[readIdx++];

                // The constant folds in the 128 offset of Cr, since 1.402 * 128 = 179.456; so Y
                // 100 with Cr 128 gives 100, and the output byte is 155.
                double r = 255.0 - (((yVal & 255) + ((crVal & 255) * 1.402)) - 179.456);
                // Likewise 135.45984 is (0.34414 + 0.71414) * 128.
                double g = 255.0 - ((((yVal & 255) - (0.34414 * (cbVal & 255)))
                        - (0.71414 * (crVal & 255))) + 135.45984);
                // 226.816 is 1.772 * 128.
                double b = 255.0 - (((yVal & 255) + (1.7718 * (cbVal & 255))) - 226.816);

                // Each value is limited to 0..255 before it is rounded into a byte.
                dest[writeIdx++] = TypeHelper.roundToByte(
                        Double.valueOf(MathUtil.max(0.0, MathUtil.min(255.0, r))), 14);
                dest[writeIdx++] = TypeHelper.roundToByte(
                        Double.valueOf(MathUtil.max(0.0, MathUtil.min(255.0, g))), 14);
                dest[writeIdx++] = TypeHelper.roundToByte(
                        Double.valueOf(MathUtil.max(0.0, MathUtil.min(255.0, b))), 14);
                dest[writeIdx++] = alpha;

                colIdx++;
            }
            rowIdx++;
        }
    }
}
