/*
 * Swaps the first and third bytes of each three-byte pixel, so blue-green-red input becomes
 * red-green-blue output. Bytes are copied unchanged, with no arithmetic.
 */
package com.belvovio.signature.internal.c.a.a.g.colorconv;

import com.belvovio.signature.internal.c.a.a.g.imaging.ColorModel2;
import com.belvovio.signature.internal.c.a.a.g.imaging.ColorModel3;

public class BgrToRgb extends ColorConverter {
    public BgrToRgb(int width, int height, int srcStride, ColorModel2 srcModel, ColorModel3 model, ColorModel2 destModel,
                    int destStride) {
        super(width, height, srcStride, srcModel, model.getModel(), destModel, destStride);
    }

    //                                        R        G        B
    @Override
    protected void convert(byte[] src, int srcIndex, int srcStride, int width, int height, byte[] dst, int destIndex,
                           int destStride) {
        int row;
        int col;
        int x;
        byte b;
        byte g;
        byte r;
        int srcRowIndex;
        int destRowIndex;
        for (row = 0; row < height; row++) {
            // Each row starts at its own offset from srcIndex and destIndex, so bytes past the
            // last pixel of a row are neither read nor written. Within a row, both sides advance
            // three bytes per pixel.
            srcRowIndex = srcIndex + sourceStride * row;
            destRowIndex = destIndex + row * destStride;
            for (x = 0, col = srcRowIndex; x < width; x++) {
                b = src[col++];
                g = src[col++];
                r = src[col++];
                dst[destRowIndex++] = r;
                dst[destRowIndex++] = g;
                dst[destRowIndex++] = b;
            }
        }
    }
}
