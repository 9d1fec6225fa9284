/*
 * Drops the fourth byte of each four-byte pixel and copies the first three in their original
 * order.
 */
package com.belvovio.signature.internal.c.a.a.g.colorconv;

import com.belvovio.signature.internal.c.a.a.g.imaging.ColorModel2;
import com.belvovio.signature.internal.c.a.a.g.imaging.ColorModel3;

public class RgbaToRgb extends ColorConverter {
    public RgbaToRgb(int width, int height, int srcStride, ColorModel2 srcModel, ColorModel3 model,
                     ColorModel2 destModel,
                     int destStride) {
        super(width, height, srcStride, srcModel, model.getModel(), destModel, destStride);
    }

    @Override
    protected void convert(byte[] src, int srcIndex, int srcStride, int width, int height, byte[] dst, int destIndex,
                           int destStride) {
        int row, col, x;
        byte b, g, r;
        int srcRowIndex;
        int destRowIndex;

        for (row = 0; row < height; row++) {
            srcRowIndex = srcIndex + sourceStride * row;
            destRowIndex = destIndex + row * destStride;

            // The source steps four bytes per pixel, with the fourth skipped by col++, while the
            // destination steps three. The destination row therefore needs width*3 bytes.
            for (col = srcRowIndex, x = 0; x < width; x++) {
                b = src[col++];
                g = src[col++];
                r = src[col++];
                col++;

                dst[destRowIndex++] = b;
                dst[destRowIndex++] = g;
                dst[destRowIndex++] = r;
            }
        }
    }
}
