/*
 * Widens three-byte pixels to four bytes by copying the three bytes in order and appending 0xFF.
 * Rows are read sourceLineSize bytes apart from nRowStart and written rawStride bytes apart from
 * nResultStart.
 */
package com.belvovio.signature.internal.pixelconvert2;

import com.belvovio.signature.internal.shaded.imaging.lib.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ColorSpaceType;
import com.belvovio.signature.internal.shaded.imaging.lib.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.Rectangle2;

/**
 * Converts 24-bit pixels to 32-bit pixels with an opaque alpha byte.
 */
public class Rgb24ToRgba32Converter extends PixelConverter {

    private static final int bytesPerPixel = 3;

    public Rgb24ToRgba32Converter(int nImgWidth, int nImgHeight, int nSrcBPP, ColorSpaceType pixFormat, Rectangle2 destRect, ColorSpaceType destPixelFormat, int nDestBPP) {
        super(nImgWidth, nImgHeight, nSrcBPP, pixFormat, destRect.copy(), destPixelFormat, nDestBPP);
    }

    @Override
    protected void convertRow(byte[] aSrcRows, int nRowStart, int nSrcAlignShift, int nColCount, int nRowsCount,
                              byte[] aResult, int nResultStart, int rawStride) {
        byte r, g, b;

        for (int i = 0; i < nRowsCount; i++) {
            final int rowStart = nRowStart + i * sourceLineSize;
            // Each destination row receives 4 * nColCount bytes, so rawStride must be at least
            // that for rows not to overlap.
            int rowDestStart = i * rawStride + nResultStart;
            int pos = rowStart;

            for (int j = 0; j < nColCount; j++) {
                // Source pixels are packed three bytes apart with no padding. For example, 0x10,
                // 0x20, 0x30 become 0x10, 0x20, 0x30, 0xFF.
                r = aSrcRows[pos++];
                g = aSrcRows[pos++];
                b = aSrcRows[pos++];

                // color bytes keep their order
                aResult[rowDestStart++] = r;
                aResult[rowDestStart++] = g;
                aResult[rowDestStart++] = b;

                aResult[rowDestStart++] = (byte) 0xFF; // opaque alpha
            }
        }
    }
}
